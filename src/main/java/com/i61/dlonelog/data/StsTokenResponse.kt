package com.i61.dlonelog.data

/**
 * 描述: sts token 实体类
 */
data class StsTokenResponse(
    var succeed: Boolean,
    var data: StsTokenBean,
    var code: Int,
    var msg: String
) {
    /**
     * 请求结果是否成功
     *
     * @return true / false
     */
    val isSuccess: Boolean
        get() = code == 200
}
