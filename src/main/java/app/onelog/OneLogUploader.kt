/*
 * Sends log records to Aliyun SLS through a OneLog strategy that is created lazily, and holds
 * records back until markInitialized is called. Before that call, uploadLog only queues records in
 * a synchronized list. Afterwards, the first uploadLog call builds the strategy with
 * ConfigInitializer, and every call reports its new record, then drains and clears the queue. The
 * initialized flag is volatile so that a switch made on one thread is seen by uploadLog on
 * another.
 */
package app.onelog

import app.util.DeviceInfo
import app.log2.DtLog
import com.aliyun.sls.android.producer.Log
import com.i61.dlonelog.AbstractStrategy
import com.i61.dlonelog.CreateConfigBuilder
import com.i61.dlonelog.OneLog
import com.i61.dlonelog.create
import com.i61.dlonelog.interface_.OneLogListener
import com.i61.dlonelog.strategy.config.AliyunConfig
import java.util.Collections

/**
 * OneLog 上报单例
 * 封装阿里云 SLS 日志上报功能
 */
object OneLogUploader {

    private val TAG: String = this.javaClass.simpleName

    // 标记 SDK 是否已初始化
    @Volatile
    private var initialized = false

    // 延迟日志缓存队列
    private val cacheLogs = Collections.synchronizedList(mutableListOf<Log>())

    // OneLog 策略实例
    private var strategy: AbstractStrategy? = null

    /**
     * 配置初始化
     */
    object ConfigInitializer : (CreateConfigBuilder) -> Unit {
        /**
         * Supplies the SLS project settings and the app version, and registers a listener that
         * only logs each upload's status code and client tag.
         */
        override fun invoke(it: CreateConfigBuilder) {
            it.apply {
                aliyunConfig =
                    AliyunConfig(
                        "demo-app",
                        "https://cn-shenzhen.log.aliyuncs.com",
                        "demo-app-logs",
                        "demo-app-monitor",
                        DeviceInfo.getVersionName()
                    )
                oneLogListener = object : OneLogListener {
                    override fun onUploadComplete(status: Int, clientTag: String) {
                        DtLog.debugTagged(
                            TAG,
                            "---uploadLog--- resultCode:${status};clientTag:${clientTag}"
                        )
                    }
                }
            }
        }
    }

    /**
     * 标记 SDK 已初始化
     */
    fun markInitialized() {
        initialized = true
        DtLog.debugTagged(TAG, "OneLog marked as initialized")
    }

    /**
     * 上报日志
     * 如果 SDK 尚未初始化，则缓存日志
     */
    fun uploadLog(log: Log) {
        // Example: three uploadLog calls made before markInitialized leave three queued records.
        // On a fourth call made after it, the new record is reported first, then the three queued
        // ones.
        if (!initialized) {
            // SDK 未初始化，缓存日志
            cacheLogs.add(log)
            DtLog.debugTagged(TAG, "---uploadLog--- SDK not initialized, caching log: ${log.content}")
        } else {
            // SDK 已初始化，直接上报
            val tmpStrategy = strategy
            // Reading strategy once into a local keeps the null check and the report on the same
            // object.
            if(tmpStrategy == null){
                OneLog.build("demo-app").create(
                    ConfigInitializer
                )?.apply {
                    strategy = this
                    report(log)
                }
                DtLog.debugTagged(TAG, "---uploadLog--- 1report: ${log.content}")
            }else{
                tmpStrategy.report(log)
                DtLog.debugTagged(TAG, "---uploadLog--- 2report: ${log.content}")

            }

            // 上报缓存的日志
            if (cacheLogs.isNotEmpty()) {
                DtLog.debugTagged(TAG, "Uploading ${cacheLogs.size} cached logs")
                for (cachedLog in cacheLogs) {
                    strategy?.report(cachedLog)
                    DtLog.debugTagged(TAG, "---uploadLog--- 3report: ${cachedLog.content}")

                }
                // Clearing after the loop stops later calls from reporting the same records again.
                cacheLogs.clear()
            }
        }
    }
}
