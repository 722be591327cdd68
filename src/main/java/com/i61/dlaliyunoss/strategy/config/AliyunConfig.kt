/*
 * Holds the nullable settings for one Aliyun log target; @Keep stops shrinking from removing or
 * renaming it.
 */
package com.i61.dlaliyunoss.strategy.config

import androidx.annotation.Keep

@Keep
data class AliyunConfig(
    //这个是 AppCode
    var aliyun_appcode: String?,
    var aliyun_endpoint: String?,
    var aliyun_project: String?,
    var aliyun_logstore: String?,
    var app_ver: String?
)
