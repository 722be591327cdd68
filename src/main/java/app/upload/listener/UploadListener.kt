package app.upload.listener

/**
 * resultCode is the log producer's send result; callers match clientTag to their client.
 */
interface UploadListener {
  /**
   * 回调
   * [resultCode] 错误码
   * [clientTag] 客户端标识，用于区分不同的客户端
   */
  fun onUploadComplete(resultCode: Int, clientTag: String)

}
