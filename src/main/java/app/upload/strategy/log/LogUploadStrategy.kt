/*
 * Sends log records through a buffered, file-backed log producer that authenticates with tokens
 * fetched from a token service. Setting the client tag starts everything: it builds the producer
 * config, creates the client, then requests a token, so the config and listener must already be
 * set. Every send result reaches the client callback, where code 6 starts a backoff retry of the
 * token request. A successful token response is stored, and reset decrypts it into the producer
 * config. Three volatile flags coordinate retries across the send callback, timer and token
 * callbacks.
 */
package app.upload.strategy.log

import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.i61.dlaliyunoss.data.StsTokenBean
import com.i61.dlaliyunoss.data.StsTokenResponse
import com.i61.dlaliyunoss.strategy.config.AliyunConfig

import app.crypto.ContextHolder
import app.crypto.EncryptUtil
import app.crypto.LogHelper
import app.network.StsClient
import app.upload.UploadStrategy
import app.upload.listener.UploadListener

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogUploadStrategy : UploadStrategy() {

  private var aliyunConfig: AliyunConfig? = null
  private var listener: UploadListener? = null
  private var tokenBean: StsTokenBean? = null
  /**
   * Created at most once by createProducerClient. While it is null, report drops logs and returns
   * null.
   */
  var producerClient: LogProducerClient? = null
  var logTag = "AliyunLog"

  private var producerConfig: LogProducerConfig? = null

  @Volatile var retryCount = 0  // 重试次数
  @Volatile var retryScheduled = false // 是否已经安排了重试
  @Volatile var requesting = false // 是否正在请求token
  private var clientTag: String = ""  // 客户端标识，用于区分不同的客户端

  override fun setClientTag(clientTag: String) {
    super.setClientTag(clientTag)
    // The tag is assigned before configureProducer because the cache path embeds it.
    // createProducerClient also needs the config that configureProducer stores.
    this.clientTag = clientTag
    // 配置ProducerConfig
    configureProducer()
    // 创建ProducerClient
    createProducerClient()
    // 获取Sts Token
    requestStsToken()
  }

  override fun reset() {
    super.reset()
    // Does nothing unless both a token and a config exist. Each credential is decrypted with the
    // token's requestId as the second argument.
    if(tokenBean != null && producerConfig != null){
        producerConfig?.resetSecurityToken(
          EncryptUtil.decrypt(tokenBean?.accessKeyId, tokenBean?.requestId),
          EncryptUtil.decrypt(tokenBean?.accessKeySecret, tokenBean?.requestId),
          EncryptUtil.decrypt(tokenBean?.securityToken, tokenBean?.requestId)
        )
    }

  }

  // 重试策略，定义不同重试情况下的处理逻辑
  fun scheduleRetry() {
    // Only one retry may be pending at a time. The flag is cleared when requestStsToken starts,
    // when the token call finishes, or when scheduling throws.
    if (!retryScheduled) {
      // 当前已经安排了重试
      retryScheduled = true
      try {
        // The callback increments retryCount before calling this, so the first failure arrives as
        // 1 and retries at once. For example, counts 2 and 3 wait 1 s, 4 waits 2 s, and 8 or more
        // wait 13 s.
        when (retryCount) {
          in 0..1 -> {
            // 立即重试
            requestStsToken()
          }
          in 2..3 -> {
            // 重试2-3次，延迟1s
            scheduleTask(1000L)
          }
          4 -> {
            // 重试4次，延迟2s
            scheduleTask(2000L)
          }
          5 -> {
            // 重试5次，延迟3s
            scheduleTask(3000L)
          }
          6 -> {
            // 重试6次，延迟5s
            scheduleTask(5000L)
          }
          7 -> {
            // 重试7次，延迟8s
            scheduleTask(8000L)
          }
          else -> {
            // 其余情况，延迟13s
            scheduleTask(13000L)
          }
        }
      } catch (e: Exception) {
        // If the immediate request or the timer setup throws, clearing the flag lets a later
        // failure schedule a retry again.
        retryScheduled = false
      }
    } else {
      LogHelper.logError(logTag, "当前正在重试时间周期：$retryCount")
    }
  }

  // 创建上报客户端
  fun createProducerClient() {
    // Creates the client at most once, and only after configureProducer has stored a config.
    if (producerClient == null && producerConfig != null) {
      producerClient =
        LogProducerClient(
          producerConfig!!
        ) { resultCode: Int, reqId: String, errorMessage: String, logBytes: Int, compressedBytes: Int ->
          LogHelper.logError(logTag, "$clientTag:resultCode---$resultCode reqId--$reqId   errorMessage--$errorMessage logBytes-$logBytes  compressedBytes--$compressedBytes")
          // The listener hears every send result, failures included, before any retry handling.
          listener?.onUploadComplete(resultCode, clientTag)
          // On code 6 the callback skips retrying while a token call is in flight or a retry is
          // pending. Any other code resets the count, so backoff starts again from an immediate
          // retry.
          if (resultCode == 6) {
            // Token失败
            if (requesting) {
              LogHelper.logError(logTag, "$clientTag:正在请求token--")

              return@LogProducerClient
            }
            if (retryScheduled) {
              LogHelper.logError(logTag, "$clientTag:当前正在重试时间周期--$retryCount")
              return@LogProducerClient
            }
            retryCount++
            scheduleRetry()
          } else {
            // 复位重试次数
            retryCount = 0
          }
        }
    }
  }

  // 配置 ProducerConfig
  fun configureProducer() {
    // Endpoint, project and logstore come from aliyunConfig, so setAliyunConfig must be called
    // first.
    val config =
      LogProducerConfig(
        ContextHolder.getAppContext(),
        aliyunConfig?.aliyun_endpoint,
        aliyunConfig?.aliyun_project,
        aliyunConfig?.aliyun_logstore
      )

    config.setTopic("aliyun_log_point")
    config.addTag(logTag, "aliyun_log_point")

    // Packets are capped at 3 MiB or 2048 logs, and the in-memory buffer at 64 MiB.
    config.setPacketLogBytes(3145728) // 每个日志包中日志的最大字节数
    config.setPacketLogCount(2048) // 每个日志包中日志的最大条数
    config.setPacketTimeout(3000) //指定日志包发送的超时时间
    config.setMaxBufferLimit(67108864) //指定生产者链路用于缓存日志内存的最大值
    config.setSendThreadCount(1)
    //开启持久化缓存，发送的日志会先写本地文件缓存
    config.setPersistent(1)
    // Each client tag gets its own cache file. This call throws if no app context is held.
    config.setPersistentFilePath(getPersistentFilePath())
    config.setPersistentForceFlush(0)
    // Allows up to 10 cache files of 5 MiB each, holding at most 65536 logs.
    config.setPersistentMaxFileCount(10)      //指定本地文件缓存的最大文件数量
    config.setPersistentMaxFileSize(1024 * 1024 * 5)      //指定本地缓存文件的大小
    config.setPersistentMaxLogCount(65536)      //本地缓存文件中的最多日志条数
    config.setCallbackFromSenderThread(false) //是否将回调转移到子线程执行
    config.setDropDelayLog(0)
    config.setDropUnauthorizedLog(0)
    setProducerConfig(config)
  }

  // 初始化定时器，用于重试的定时任务调度。
  fun scheduleTask(delay: Long) {
    // Each call creates a new Timer, whose thread runs requestStsToken once after the delay.
    val timerTask: TimerTask = object : TimerTask() {
      override fun run() {
        requestStsToken()
      }
    }
    val timer = Timer()
    timer.schedule(timerTask, delay)
  }

  // 获取持久化缓存文件路径
  fun getPersistentFilePath(): String {
    // For example, with clientTag "web" the path is filesDir followed by /logweb.dat.
    val applicationContext =
      ContextHolder.getAppContext()
        ?: throw Exception("please set context!")
    // 按客户端标识区分不同客户端的缓存文件路径
    return applicationContext.filesDir.toString() + "/log"+ clientTag + ".dat"
  }

  // 实际的日志上报
  override fun report(log: Any): LogProducerResult? {
    if (producerClient != null) {
      // log must be a producer Log; any other type makes the cast throw ClassCastException.
      return producerClient?.addLog(log as Log)
    }
    return null
  }

  /**
   * Setters return this so calls can be chained.
   */
  fun setAliyunConfig(aliyunConfig: AliyunConfig?): LogUploadStrategy {
    this.aliyunConfig = aliyunConfig
    return this
  }

  fun setProducerConfig(producerConfig: LogProducerConfig?): LogUploadStrategy {
    this.producerConfig = producerConfig
    return this
  }


  fun setListener(listener: UploadListener?): LogUploadStrategy {
    this.listener = listener
    return this
  }

  fun setTokenBean(tokenBean: StsTokenBean?): LogUploadStrategy {
    this.tokenBean = tokenBean
    return this
  }


  fun requestStsToken() {
    // Clearing this first lets a timer-fired retry reopen scheduling.
    retryScheduled = false
    // Keeps a single token call in flight; calls made while one is pending do nothing.
    if (!requesting) {
      requesting = true

      // The access key id sent is decrypted from the previously stored token, if any.
      val call = StsClient.getInstance().getService().applyStsToken(aliyunConfig?.aliyun_appcode,
        aliyunConfig?.app_ver,  aliyunConfig?.aliyun_logstore, EncryptUtil.decrypt(tokenBean?.accessKeyId,
          tokenBean?.requestId),
        aliyunConfig?.aliyun_project)

      call.enqueue(object : Callback<StsTokenResponse> {
        // A failed call only clears the flags. The next attempt waits for another code-6 send
        // result.
        override fun onFailure(call: Call<StsTokenResponse>, t: Throwable) {
          LogHelper.logInfo(logTag, "$clientTag:sts-token接口调用失败--" + t.message)
          requesting = false
          retryScheduled = false
        }

        override fun onResponse(call: Call<StsTokenResponse>, response: Response<StsTokenResponse>) {
          LogHelper.logInfo(logTag, "$clientTag:sts-token接口成功-获取token")
          LogHelper.logError(logTag, "$clientTag:response.code()--" + response.code())
          // Credentials are applied only when both body and data are present. Either way the flags
          // are cleared afterwards.
          response.body()?.let { responseBody ->
            responseBody.data?.let { data ->
              setTokenBean(data)
              reset()
            }
          }
          requesting = false
          retryScheduled = false
        }
      })
    }
  }
}
