/*
 * Sends log entries to an Aliyun Log Service logstore through a LogProducerClient and keeps its
 * temporary credentials fresh. Callers set the AliyunConfig (and optionally a listener), then call
 * initLogStrategy, which builds the producer config, builds the client on it and requests an STS
 * token. Each send result reaches the producer callback. A result code of 6 raises authFailCount
 * and, through bizAuthFail, schedules a token refresh with a growing delay. The volatile flags
 * isUpdateToken and isFailRetryTime are shared by the callback, timer and network threads, so only
 * one refresh is pending or running at a time.
 */
package com.i61.dlonelog.strategy.aliyunLog

import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.i61.dlonelog.AbstractStrategy
import com.i61.dlaliyunoss.data.StsTokenBean
import com.i61.dlaliyunoss.data.StsTokenResponse
import com.i61.dlonelog.interface_.OneLogListener
import app.network.StsClient
import com.i61.dlonelog.strategy.config.AliyunConfig
import app.crypto.EncryptUtil
import com.i61.dlonelog.utils.OLog
import com.i61.dlonelog.utils.OneLogUtils
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  阿里云日志接入
 */
class AliyunLog : AbstractStrategy() {

    private var TAG = "AliyunLog"

    /**
     * Must be set before initLogStrategy, since buildConfig and updateToken read the endpoint,
     * project, logstore and app fields from it.
     */
    private var aliyunConfig: AliyunConfig? = null
    private var stsTokenBean: StsTokenBean? = null

    private var config: LogProducerConfig? = null
    private var client: LogProducerClient? = null
    private var mInitCompleteListener: OneLogListener? = null

    /**
     * True from the start of a token request until either network callback returns; while set,
     * further refresh attempts are dropped.
     */
    @Volatile
    private var isUpdateToken = false
    @Volatile
    private var authFailCount: Int = 0

    /**
     * True while a delayed refresh is waiting; it is cleared again when updateToken starts.
     */
    @Volatile
    private var isFailRetryTime = false
    private var clientTag = ""

    /**
     * Order matters: the config must exist before buildClient, and the token request comes last so
     * the client's config can receive the credentials.
     */
    override fun initLogStrategy(clientTag: String) {
        super.initLogStrategy(clientTag)
        this.clientTag = clientTag

        buildConfig()
        buildClient()
        updateToken()
    }

    private fun buildConfig() {
        val c = LogProducerConfig(
            OneLogUtils.context,
            aliyunConfig?.aliyun_endpoint, // 线上公网地址。
            aliyunConfig?.aliyun_project, // 工程名
            aliyunConfig?.aliyun_logstore // Logstore名
        )
        c.topic = "aliyun_log_point"
        c.addTag(TAG, "aliyun_log_point")
        c.packetLogBytes = (1024 * 1024) // 每个数据包的大小，默认为1M，不能超过5M
        c.packetLogCount = 1024 // 每个数据包的日志数量，默认为1024
        c.packetTimeout = 3000 // 每个数据包的超时时间，默认为3秒
        c.maxBufferLimit = (64 * 1024 * 1024)  // 缓存最大为64MB。
        c.sendThreadCount = 1 // 线程池线程个数，默认为1
        c.isPersistent = 1  // 是否使用持久化缓存
        // Throws if OneLogUtils.context is null, so the context must be set before init.
        c.setPersistentFilePath(getLogPointPath()) //持久化表文件位置
        c.isPersistentForceFlush = 1 // 是否每次写文件缓存，非线程安全
        c.persistentMaxFileCount = 10 // 最多保存文件个数
        c.persistentMaxFileSize = (1024 * 1024) // 默认为1MB
        c.persistentMaxLogCount = (64 * 1024) // 本地最多缓存的日志条数
        c.setCallbackFromSenderThread(false)
        c.setDropDelayLog(0)
        c.setDropUnauthorizedLog(0)
        setConfig(c)
    }

    private fun buildClient() {
        // Keeps the first client, so a repeated init does not replace it.
        if (null == client && null != config) {
            client =
                LogProducerClient(config, object : LogProducerCallback {
                    override fun onCall(
                        resultCode: Int,
                        reqId: String?,
                        errorMessage: String?,
                        logBytes: Int,
                        compressedBytes: Int
                    ) {
                        OLog.e(
                            TAG,
                            clientTag + ":" + "resultCode---" + resultCode + " reqId--" + reqId + "   errorMessage--" + errorMessage
                                    + " logBytes-" + logBytes + "  compressedBytes--" + compressedBytes
                        )

                        // The listener hears every send result, including failures, before any
                        // token handling.
                        mInitCompleteListener?.onUploadComplete(resultCode, clientTag)

                        // 6：无权发送，需要刷新token
                        if (resultCode == 6) {
                            // A code-6 result that arrives during a refresh or a waiting delay is
                            // logged and ignored, and authFailCount does not grow.
                            if (isUpdateToken) {
                                OLog.e(TAG, "$clientTag:正在请求token--")
                                return
                            }

                            if (isFailRetryTime) {
                                OLog.e(TAG, clientTag + ":当前正在重试时间周期--" + authFailCount)
                                return
                            }

                            // Incremented before bizAuthFail, so the first failure reaches it as 1
                            // and refreshes at once. The second waits 1s, and the ninth or later
                            // waits 13s.
                            authFailCount++
                            bizAuthFail()
                        } else {
                            authFailCount = 0
                        }
                    }
                })
        }
    }

    /**
     *  鉴权失败后按失败次数延时刷新token
     *  0-1次：立即刷新
     *  2-3次：1秒后
     *  4次：2秒后；5次：3秒后；6次：5秒后；7次：8秒后
     *  其余：13秒后
     */
    private fun bizAuthFail() {
        if (isFailRetryTime) {
            OLog.e(TAG, "当前正在重试时间周期：$authFailCount")
            return
        }

        // Set before the branch so later failures wait. If scheduling throws, it is cleared so a
        // later failure can try again.
        isFailRetryTime = true
        try {
            when (authFailCount) {
                0, 1 -> updateToken()
                2, 3 -> getCountDownTimer(1000)
                4 -> getCountDownTimer(2000)
                5 -> getCountDownTimer(3000)
                6 -> getCountDownTimer(5000)
                7 -> getCountDownTimer(8000)
                else -> getCountDownTimer(13000)
            }
        } catch (e: Exception) {
            isFailRetryTime = false
        }
    }

    /**
     * Each call starts a new Timer that runs updateToken once after millis.
     */
    private fun getCountDownTimer(millis: Long) {
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                updateToken()
            }
        }

        val timer = Timer()
        timer.schedule(task, millis)
    }

    private fun getLogPointPath(): String {
        if (OneLogUtils.context == null) throw Exception("please set context!")
        // The cache file is named per client tag. For example, tag "main" gives filesDir +
        // "/logmain.dat", so clients with different tags keep separate files.
        return OneLogUtils.context!!.filesDir.toString() + "/log" + clientTag + ".dat"
    }

    private fun updateToken() {
        // Clearing this first ends the delay period even when a request is already running and
        // this call returns early.
        isFailRetryTime = false
        if (isUpdateToken) return

        isUpdateToken = true
        StsClient.getInstance()
            .getService()
            .applyStsToken(
                aliyunConfig?.aliyun_appcode,
                aliyunConfig?.app_ver,
                aliyunConfig?.aliyun_logstore,
                EncryptUtil.decrypt(stsTokenBean?.accessKeyId, stsTokenBean?.requestId),
                aliyunConfig?.aliyun_project
            )
            .enqueue(object : Callback<StsTokenResponse> {
                // A failed request is not retried here. A later code-6 result starts the next
                // attempt.
                override fun onFailure(call: Call<StsTokenResponse>, t: Throwable) {
                    OLog.i(TAG, "$clientTag:sts-token接口调用失败--${t.message}")
                    isUpdateToken = false
                    isFailRetryTime = false
                }

                override fun onResponse(
                    call: Call<StsTokenResponse>,
                    response: Response<StsTokenResponse>
                ) {
                    OLog.i(TAG, "$clientTag:sts-token接口成功-获取token")

                    val body = response.body()
                    OLog.e(TAG, "$clientTag:response.body()--$body")
                    // A response without a body or data leaves the old credentials in place, but
                    // the flags are still cleared below.
                    if (null != body && null != body.data) {
                        setStsTokenBean(body.data!!)
                        updateStrategyConfig()
                    }
                    isUpdateToken = false
                    isFailRetryTime = false
                }
            })
    }

    /**
     * initLogStrategy overwrites this with its own argument.
     */
    fun setClientTag(logTag: String): AliyunLog {
        this.clientTag = logTag
        return this
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setConfig(config: LogProducerConfig?): AliyunLog {
        this.config = config
        return this
    }

    fun setInitCompleteListener(mInitCompleteListener: OneLogListener?): AliyunLog {
        this.mInitCompleteListener = mInitCompleteListener
        return this
    }

    fun setAliyunConfig(aliyunConfig: AliyunConfig?): AliyunLog {
        this.aliyunConfig = aliyunConfig
        return this
    }

    fun setStsTokenBean(stsTokenBean: StsTokenBean?): AliyunLog {
        this.stsTokenBean = stsTokenBean
        return this
    }

    override fun updateStrategyConfig() {
        super.updateStrategyConfig()
        // Does nothing until both a token and a producer config exist. Each of the three fields is
        // decrypted with the token's requestId before being passed to resetSecurityToken.
        if (null == stsTokenBean || null == config) return

        config!!.resetSecurityToken(
            EncryptUtil.decrypt(stsTokenBean?.accessKeyId, stsTokenBean?.requestId),
            EncryptUtil.decrypt(stsTokenBean?.accessKeySecret, stsTokenBean?.requestId),
            EncryptUtil.decrypt(stsTokenBean?.securityToken, stsTokenBean?.requestId)
        )
    }

    /**
     * Returns null before the client is built. The argument must be a producer Log, or the cast
     * throws.
     */
    override fun report(log: Any): LogProducerResult? =
        client?.addLog(log as Log)
}
