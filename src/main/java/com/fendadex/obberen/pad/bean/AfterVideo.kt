/*
 * Immutable holder for one QR code URL, nested in SaveVideoBean.
 */
package com.fendadex.obberen.pad.bean

data class AfterVideo(
    val qrCodeUrl: String
)
