package com.i61.dlonelog.interface_

/**
 * Receives the result of each upload batch; resultCode 0 means success, any other value a failure,
 * and clientTag names the log client.
 */
interface OneLogListener {
    /**
     *
     *  @param resultCode 0：上传成功；其他：上传失败
     *  @param clientTag 当前日志客户端的标识
     *
     */
    fun onUploadComplete(resultCode: Int, clientTag: String)
}
