/*
 * Collects settings for showing a custom toast: placement, duration, layout and message text.
 */
package com.selvolin.toast.custom

import android.view.Gravity
import android.view.View
import androidx.annotation.Keep

/**
 * Defaults center the toast with no offset, while layoutResId and msgResId stay null unless set.
 */
@Keep
data class ToastParams(
    var anchorView: View? = null,
    var gravity: Int = Gravity.CENTER,
    var xOffset: Int = 0,
    var yOffset: Int = 0,
    var duration: Int = 0,
    var layoutResId: Int? = null,
    var message: String = "",
    var msgResId: Int? = null
)
