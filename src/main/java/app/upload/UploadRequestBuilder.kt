/*
 * Collects a config and a listener, and build copies both into a new factory-made log strategy.
 * This must happen before tagging, because tagging builds the producer from that config.
 */
package app.upload

import com.i61.dlaliyunoss.strategy.config.AliyunConfig

import app.upload.listener.UploadListener
import app.upload.strategy.StrategyFactory
import app.upload.strategy.log.LogUploadStrategy

class UploadRequestBuilder {
  // 上传配置
  var config: AliyunConfig = AliyunConfig("", "", "", "", "")
  // 上传监听器
  var listener: UploadListener? = null

  fun build(): LogUploadStrategy {
    val strategy = StrategyFactory.createStrategy()
    strategy.setAliyunConfig(config)
    strategy.setListener(listener)
    return strategy
  }
}
