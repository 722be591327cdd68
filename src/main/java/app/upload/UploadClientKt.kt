/*
 * upload runs a builder lambda, builds a log strategy from it and passes it to submit. submit
 * forwards to execute, so the strategy gets the client tag before it is returned.
 */
@file:JvmName("UploadClientKt")

package app.upload

import app.upload.strategy.log.LogUploadStrategy

// 构建和提交日志上传请求到 UploadClient 实例
inline fun UploadClient.upload(
  init: UploadRequestBuilder.() -> Unit
): LogUploadStrategy {
  // 创建一个UploadRequestBuilder实例，用于构建上传请求
  val builder = UploadRequestBuilder()
  // 通过传入的lambda表达式来初始化上传请求
  builder.init()
  // 构建上传请求并返回
  return submit(builder.build())
}

inline fun <T : UploadStrategy> UploadClient.submit(method: T): T {
  // 开始日志上传
  return execute(method)
}
