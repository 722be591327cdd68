/*
 * Immutable description of one video to save, identified by key; saveOriginVideo defaults to
 * false.
 */
package com.fendadex.obberen.pad.bean

data class SaveVideoBean(
    val afterVideo: AfterVideo?,
    val key: String,
    val originVideo: String?,
    val type: String,
    val saveOriginVideo: Boolean = false,
)
