/*
 * Carries a temporary access key pair, security token, request id and expiration.
 */
package com.i61.dlaliyunoss.data

import androidx.annotation.Keep

@Keep
data class StsTokenBean(
    var requestId: String,
    var accessKeyId: String,
    var accessKeySecret: String,
    var securityToken: String,
    var expiration: Long
)
