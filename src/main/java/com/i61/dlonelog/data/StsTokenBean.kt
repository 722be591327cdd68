/*
 * Holds the temporary STS credentials and their expiry, carried in StsTokenResponse.data.
 */
package com.i61.dlonelog.data

data class StsTokenBean (
    var requestId: String,
    var accessKeyId: String,
    var accessKeySecret: String,
    var securityToken: String,
    var expiration: Long
)
