/*
 * Mutable, Serializable bundle of playback page settings. Each field defaults to zero, an empty
 * string or false, but its type still allows null.
 */
package com.fendadex.obberen.pad.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PlaybackPageData(
    var dtAvGame: Int? = 0,
    var recordTimeDifference: Int? = 0,
    var courseResourceId: String? = "",
    var chapterName: String? = "",
    var chapterId: String? = "",
    var backgroundImg: String? = "",
    var liveType: Int? = 0,
    var hiddenStudentVideo: Boolean? = false,
) : Serializable
