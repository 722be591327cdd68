/*
 * Base for strategies that report to a log producer. setClientTag and reset do nothing unless
 * overridden.
 */
package app.upload

import com.aliyun.sls.android.producer.LogProducerResult

// 抽象的日志上传策略基类
abstract class UploadStrategy() : AbstractReporter<LogProducerResult?>() {
  open fun setClientTag(clientTag: String) {
  }
  // 重置上传凭证
  open fun reset() {}
}
