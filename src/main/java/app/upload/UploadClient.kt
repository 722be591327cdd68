/*
 * Holds a client tag and stamps it onto each strategy passed to execute. It returns the same
 * strategy, so callers keep its concrete type.
 */
package app.upload

class UploadClient private constructor (val clientTag: String) {

  fun <T : UploadStrategy> execute(strategy: T): T {
    strategy.setClientTag(clientTag) // 设置客户端标识，用于区分不同客户端的上传请求
    return strategy
  }

  companion object {
    // 创建 UploadClient 实例，通过 clientTag 区分不同客户端的上传请求
    fun create(clientTag: String): UploadClient {
      return UploadClient(clientTag)
    }
  }
}
