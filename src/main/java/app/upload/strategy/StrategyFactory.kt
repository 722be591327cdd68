/*
 * Returns a new, unconfigured log upload strategy on every call.
 */
package app.upload.strategy

import app.upload.strategy.log.LogUploadStrategy

object StrategyFactory {

  // 创建用于上传日志的LogUploadStrategy
  fun createStrategy(): LogUploadStrategy {
    return LogUploadStrategy()
  }
}
