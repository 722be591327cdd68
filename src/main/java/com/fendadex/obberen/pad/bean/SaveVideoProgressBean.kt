/*
 * Mutable progress record for one video save, identified by key; status starts as "pending" and
 * progress starts at zero.
 */
package com.fendadex.obberen.pad.bean

data class SaveVideoProgressBean(
    var failType: Int? = 0,           // 失败类型
    val key: String,
    var localFullVideo: String? = "",   // 本地合成好的视频
    var localOriginVideo: String? = "", // 本地源文件
    var progress: Int = 0,            // 进度
    var status: String? = "pending",  // 状态
)
