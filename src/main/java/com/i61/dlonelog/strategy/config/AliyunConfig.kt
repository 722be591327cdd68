package com.i61.dlonelog.strategy.config

/**
 * des  阿里云日志配置项
 */
data class AliyunConfig(
    var aliyun_appcode: String?,
    var aliyun_endpoint: String?,
    var aliyun_project: String?,
    var aliyun_logstore: String?,
    var app_ver: String?
)
