/*
 * Hosts a PPT player page and drives it through JavaScript calls on window objects. A feature
 * switch picks the mode. In one mode, a loader HTML page wraps the requested URL; that page is
 * either a copy downloaded into app storage when the server's Last-Modified is newer, or the
 * bundled asset. In the other mode, a bundled script is evaluated into each page until the page
 * echoes its own URL back. Readiness needs two flags: hadEvaluateJS, set by injection or by the
 * page calling onPptReady, and hadLoaded, set once a 100 ms poll sees a slide index above -1.
 * handlePptRequest stores a PptAction that is replayed once loading finishes, or applies it at
 * once when the same URL is already ready.
 */
package com.fendadex.obberen.pad.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mmkv.MMKV

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import app.log2.DtLog
import shared.app.config.common.option.feature.FeatureSwitch
import app.common.support.JsonHelper

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * PPT WebView
 */
class PptWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LollipopFixedWebView(context, attrs, defStyleAttr) {

    internal val TAG = "PptWebView"
    /**
     * Created only when the pptLoader switch is off. While it is null, every injectJs call below
     * does nothing, and readiness depends on the page calling onPptReady.
     */
    private var jsInjector: JsInjector? = null
    /**
     * Main-looper handler shared by the slide-index poller and the injection retries, so their
     * delayed work runs on the UI thread where WebView calls belong.
     */
    private val handler = Handler(Looper.getMainLooper())

    // ppt 资源加载完成后的回调
    var mInjectListener: PptWebView.InjectListener? = null

    // 页面 url 是否加载完毕
    internal var hadLoaded = false
    
    // 切换 PPT 相关成员变量
    private var mSwitchPptListener: SwitchPptListener? = null
    var currentPptUrl: String? = null  // 当前加载的 PPT URL
        private set
    /**
     * Counts injection results that did not echo the page URL. It is reset to 0 in onPageStarted,
     * and once it reaches 3 no further retry is scheduled.
     */
    private var retryTime = 0
    /**
     * True once the bridge is known to exist: either the injected script returned the page URL, or
     * the page called onPptReady. It is cleared on every page start and on every new PPT load, and
     * it makes injectJs return early.
     */
    private var hadEvaluateJS = false

    // 待执行的 PPT 动作
    private var pendingPptAction: PptAction? = null
    
    // 用于 HEAD 版本检查的 OkHttpClient
    private val okHttpClient = OkHttpClient()
    
    // JS事件监听器
    var jsEventListener: JsEventListener? = null

    // 协程作用域
    private val coroutineScope = CoroutineScope(Dispatchers.Default + Job())
    
    // MMKV 实例
    private val mmkv = MMKV.mmkvWithID("PptWebViewPrefs")
    
    // pptLoader-androidV2.html 文件
    private val pptLoaderFile = File(context.filesDir, "pptLoader-androidV2.html")

    init {
        // The switch is read here to choose the mode, and loadUrl reads it again on every load to
        // choose the URL it actually opens.
        if(FeatureSwitch.isPptLoaderEnabled()){
            DtLog.infoTagged(TAG, "JsInjector pptLoader方案")

            // 启动时检查版本
            checkAndDownloadVersion()
        } else {
            jsInjector = JsInjector(this, "playerInject.js")
            DtLog.infoTagged(TAG, "JsInjector playerInject.js")
        }
        // Settings and clients are applied after the version check is launched. The check runs on
        // a background dispatcher, so the first load can still use the older file or the bundled
        // asset.
        setupWebView()
    }

    /**
     * Downloads the loader page only when the server's Last-Modified time is strictly newer than
     * the time stored in MMKV. Example: with nothing stored (0) and a parsed server time of 5000
     * ms, the file is downloaded and 5000 saved; on the next launch, 5000 <= 5000, so the GET is
     * skipped.
     */
    private fun checkAndDownloadVersion() {
        // Runs on Dispatchers.Default, so the blocking execute() calls below stay off the main
        // thread; destroy cancels this scope.
        coroutineScope.launch {
            DtLog.infoTagged(TAG, "Starting version check for pptLoader-android.html")
            // runCatching turns any network, parse or file exception into the single error log
            // below. The return@launch exits leave the whole coroutine, so they also skip the
            // completion log.
            runCatching {
                // 使用 HEAD 请求检查版本
                val url ="https://loader.example/pptLoader-androidV2.html"

                DtLog.infoTagged(TAG, "Sending HEAD request to: $url")
                val request = Request.Builder()
                    .url(url)
                    .head()
                    .build()

                // A HEAD request fetches only headers, so the body is fetched only when the
                // timestamp comparison calls for it.
                val response = okHttpClient.newCall(request).execute()
                // A failed HEAD leaves the existing file and the stored time untouched.
                if (!response.isSuccessful) {
                    DtLog.taggedError(TAG, "HEAD request failed with code: ${response.code()}")
                    return@launch
                }

                // 获取 Last-Modified 响应头
                (response.header("Last-Modified")
                    ?: run {
                        // Without the header nothing is downloaded, and whatever loadUrl already
                        // picks stays in use.
                        DtLog.taggedError(TAG, "No Last-Modified header received, using local version")
                        return@launch
                    }).also { lastModified ->
                        DtLog.infoTagged(TAG, "Server Last-Modified: $lastModified")
                        // 比较版本时间（假设服务器返回的时间为 Last-Modified）
                        val serverTime = parseServerTime(lastModified) ?: return@launch
                        // Zero is the default when nothing is saved, so any positive server time
                        // counts as newer on first run. A parse that yields 0 can never trigger a
                        // download.
                        val localTime = mmkv?.getLong(LAST_MODIFIED_KEY, 0L) ?: 0L
                        DtLog.infoTagged(TAG, "Local Last-Modified time: $localTime")

                        // Equal times mean the saved file is current; only a strictly later server
                        // time goes on to the GET.
                        if (serverTime <= localTime) {
                            DtLog.infoTagged(TAG, "No new version, serverTime: $serverTime <= localTime: $localTime, using cached or local")
                            return@launch
                        }

                        // 发起 GET 请求下载新版本
                        DtLog.infoTagged(TAG, "New version detected, initiating download")
                        val getRequest = Request.Builder()
                            .url(url)
                            .build()
                        val getResponse = okHttpClient.newCall(getRequest).execute()
                        DtLog.infoTagged(TAG, "Download response code: ${getResponse.code()}")
                        if (getResponse.isSuccessful) {
                            getResponse.body()?.let { body ->
                                body.byteStream().use { input ->
                                    val tmpFile = File(pptLoaderFile.path + ".tmp")
                                    // The body is written to a sibling .tmp file and renamed over
                                    // pptLoaderFile only after the copy finishes, so this path
                                    // never leaves a half-written target file.
                                    FileOutputStream(tmpFile).use { output ->
                                        DtLog.infoTagged(TAG, "Saving file to: ${pptLoaderFile.absolutePath}")
                                        input.copyTo(output)
                                    }
                                    // When the rename fails, the timestamp is not saved, so the
                                    // next launch still sees the server copy as newer and tries
                                    // again.
                                    if (!tmpFile.renameTo(pptLoaderFile)) {
                                        DtLog.taggedError(TAG, "Failed to replace ${pptLoaderFile.absolutePath}")
                                        return@launch
                                    }
                                    // 保存服务器返回的 Last-Modified 时间
                                    mmkv?.putLong(LAST_MODIFIED_KEY, serverTime)
                                    DtLog.infoTagged(TAG, "Downloaded new pptLoader-android.html, Last-Modified: $lastModified, Saved time: $serverTime")
                                }
                            } ?: DtLog.taggedError(TAG, "Download response body is null")
                        } else {
                            DtLog.taggedError(TAG, "Download failed with code: ${getResponse.code()}")
                        }
                    }
            }.onFailure { e ->
                DtLog.taggedError(TAG, "Version check error: ${e.message}, stackTrace: ${e.stackTraceToString()}")
            }
            DtLog.infoTagged(TAG, "Version check completed")
        }
    }

    /**
     * Installs the chrome client, the page client and the AndroidInterface bridge. The page
     * callbacks reset the flags and drive injection, while the bridge methods report readiness,
     * playback and step changes back to Kotlin.
     */
    private fun configureWebClients() {
        webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                DtLog.infoTagged(
                    TAG,
                    "onConsoleMessage: ${consoleMessage.message()} at ${consoleMessage.sourceId()} line ${consoleMessage.lineNumber()} level ${consoleMessage.messageLevel()}"
                )
                // Returning true marks the console message as handled once it has been copied into
                // the app log.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                DtLog.infoTagged(
                    TAG,
                    "onProgressChanged url=${view?.url}, progress=$newProgress, hadJS=$hadEvaluateJS"
                )
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                DtLog.infoTagged(
                    TAG,
                    "onReceivedTitle url=${view?.url}, title=$title, hadJS=$hadEvaluateJS"
                )
                // One of several injection triggers. injectJs returns early once hadEvaluateJS is
                // true, so repeated triggers do not evaluate the script again.
                jsInjector?.injectJs(view)
            }
        }

        // WebViewClient 配置
        webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                DtLog.infoTagged(TAG, "onLoadResource url=${url} ${System.currentTimeMillis()}")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                DtLog.infoTagged(TAG, "onPageFinished url=${url}")

                // Last injection attempt after the page finishes, skipped when the page already
                // reported its bridge.
                if (!hadEvaluateJS) jsInjector?.injectJs(view)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DtLog.infoTagged(TAG, "onPageStarted url=${view.url}, hadJS=$hadEvaluateJS")
                // Each navigation starts clean: both readiness flags and the retry budget are
                // reset before the first injection attempt.
                hadEvaluateJS = false
                hadLoaded = false
                retryTime = 0

                jsInjector?.injectJs(view)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                DtLog.taggedError(TAG, "onReceivedError request=${request?.url}")
                
                // Only main-frame failures are reported as a PPT load failure; failed subresources
                // are only logged.
                if (request?.isForMainFrame == true) {
                    handlePptLoadError()
                }
            }

            override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                // Cancelling the handler stops this load; no listener is notified from here.
                sslErrorHandler?.cancel() // 证书错误时中止加载
                DtLog.taggedError(TAG, "onReceivedSslError error=${error?.primaryError}")
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                DtLog.infoTagged(TAG, "onScaleChanged oldScale=$oldScale, newScale=$newScale")
            }
        }

        // 添加 JavaScript 接口
        addJavascriptInterface(object {
            // Called by the page script once its player is set up. It marks the bridge as present
            // and starts the slide-index poll that eventually sets hadLoaded.
            @JavascriptInterface
            fun onPptReady() {
                DtLog.debugTagged(TAG, "PPT Ready received!")
                DtLog.infoTagged(TAG, "js 注入成功，开始监听 url 资源是否完成加载")

                hadEvaluateJS = true

                // 执行完成，先轮询加载资源
                startResourceLoadingCheck()
            }

            @JavascriptInterface
            fun log(message: String) {
                DtLog.infoTagged("$TAG-log", message)
            }

            // Expects a JSON object with string fields status and src. Missing fields become empty
            // strings, unknown status values are ignored, and malformed JSON is caught and logged.
            // Example: {"status":"pause","src":"a.mp3"} leads to onAudioPause("a.mp3").
            @JavascriptInterface
            fun playAudio(data: String) {
                try {
                    val json = GsonUtils.fromJson(data, JsonObject::class.java)
                    val status = json.get("status")?.asString ?: ""
                    val src = json.get("src")?.asString ?: ""
                    
                    DtLog.infoTagged(TAG, "JsInterface playAudio called: status=$status, src=$src")
                    // JavascriptInterface methods are invoked off the main thread, so listener
                    // calls are moved onto the UI thread.
                    ThreadUtils.runOnUiThread {
                        when (status) {
                            "end" -> {
                                DtLog.infoTagged(TAG, "JsInterface 视频结束: $src")
                                jsEventListener?.onAudioEnded()
                            }
                            "pause" -> {
                                DtLog.infoTagged(TAG, "JsInterface 暂停音频: $src")
                                jsEventListener?.onAudioPause(src)
                            }
                            "play" -> {
                                DtLog.infoTagged(TAG, "JsInterface 开始播放音频: $src")
                                jsEventListener?.onAudioPlay(src)
                            }
                        }
                    }
                } catch (e: Exception) {
                    DtLog.taggedError(TAG, "JsInterface playAudio error: ${e.message}")
                }
            }

            // Same contract as playAudio, routed to the video callbacks of jsEventListener.
            @JavascriptInterface
            fun playVideo(data: String) {
                try {
                    val json = GsonUtils.fromJson(data, JsonObject::class.java)
                    val status = json.get("status")?.asString ?: ""
                    val src = json.get("src")?.asString ?: ""
                    
                    DtLog.infoTagged(TAG, "JsInterface playVideo called: status=$status, src=$src")
                    ThreadUtils.runOnUiThread {
                        when (status) {
                            "end" -> {
                                DtLog.infoTagged(TAG, "JsInterface 视频结束: $src")
                                jsEventListener?.onVideoEnded()
                            }
                            "pause" -> {
                                DtLog.infoTagged(TAG, "JsInterface 暂停视频: $src")
                                jsEventListener?.onVideoPause(src)
                            }
                            "play" -> {
                                DtLog.infoTagged(TAG, "JsInterface 开始播放视频: $src")
                                jsEventListener?.onVideoPlay(src)
                            }
                        }
                    }
                } catch (e: Exception) {
                    DtLog.taggedError(TAG, "JsInterface playVideo error: ${e.message}")
                }
            }

            // Reads integer stepIndex and slideIndex, each defaulting to 0 when absent. A value
            // that cannot be read as an int throws and is only logged. The listener receives the
            // step first, then the slide.
            @JavascriptInterface
            fun stepChange(data: String) {
                try {
                    val json = GsonUtils.fromJson(data, JsonObject::class.java)
                    val stepIndex = json.get("stepIndex")?.asInt ?: 0
                    val slideIndex = json.get("slideIndex")?.asInt ?: 0

                    DtLog.infoTagged(TAG, "JsInterface stepChange called: stepIndex=$stepIndex, slideIndex=$slideIndex")
                    ThreadUtils.runOnUiThread {
                        mSwitchPptListener?.onStepChanged(stepIndex, slideIndex)
                    }
                } catch (e: Exception) {
                    DtLog.taggedError(TAG, "JsInterface stepChange error: ${e.message}")
                }
            }
        }, "AndroidInterface")
    }

    // 执行待处理的动作
    internal fun executePendingAction() {
        // Replays the stored target once the poller confirms loading: one gotoTimestamp call,
        // then, when clickBtn is set, a video play 500 ms later. pendingPptAction stays set, so
        // every later successful poll replays the same action.
        pendingPptAction?.let { action ->
            DtLog.infoTagged(TAG, "Executing pending action: $action")
            gotoTimestamp(action.slideIndex, action.stepIndex, action.timeOffset, action.autoPlay)
            if (action.clickBtn) {
                // View.postDelayed runs the play call on the UI thread after half a second.
                postDelayed({
                    playVideo()
                }, 500)
            }
            // 切换完成后回调
            mSwitchPptListener?.onSwitchCompleted(action.slideIndex, action.stepIndex)
        }
    }

    /**
     * Only notifies the switch listener; the flags and currentPptUrl are not touched here.
     */
    private fun handlePptLoadError() {
        DtLog.taggedError(TAG, "PPT load error")
        // 通知加载失败
        mSwitchPptListener?.onLoadFailed("Failed to load PPT")
    }

    private fun isPptLoaderFileReady(): Boolean {
        // A file counts as usable only above 10 bytes; a missing or smaller file makes loadUrl use
        // the bundled asset instead.
        val ready = pptLoaderFile.exists() && pptLoaderFile.length() > 10
        DtLog.infoTagged(TAG, "isPptLoaderFileReady exist:${pptLoaderFile.exists()} size:${pptLoaderFile.length()}")

        return ready
    }

    /**
     * Parses an HTTP date with the RFC 1123 pattern in Locale.US, so English day and month names
     * match whatever the device language. A thrown exception returns null, which ends the check; a
     * null parse result becomes 0, which never beats the stored time.
     */
    private fun parseServerTime(lastModified: String): Long? {
        return try {
            val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
            val time = dateFormat.parse(lastModified)?.time
            time?.also {
                DtLog.infoTagged(TAG, "Parsed server time: $it")
            } ?: 0L
        } catch (e: Exception) {
            DtLog.taggedError(TAG, "Failed to parse Last-Modified: ${e.message}")
            null
        }
    }

    // 执行JavaScript
    private fun runJs(js: String, callback: ResultCallback? = null) {
        // Builds the call by plain concatenation. For example, SLIDE_INDEX becomes
        // javascript:window.playbackController.clock().timestamp().slideIndex(); and the callback
        // receives the JSON-encoded result, such as 3 or null.
        DtLog.infoTagged(TAG, "runJs $js")
        evaluateJavascript("javascript:window.playbackController$js") { response ->
            DtLog.infoTagged(TAG, "javascript:window.playbackController$js : response $response")
            callback?.onResult(response)
        }
    }

    /**
     * Evaluates against window itself, so js must name the global function and carry its own call
     * syntax, as in handlePPTActionSequence(...);.
     */
    private fun runJsWindow(js: String, callback: ResultCallback? = null) {
        DtLog.infoTagged(TAG, "runJsWindow $js")
        evaluateJavascript("javascript:window.$js") { response ->
            DtLog.infoTagged(TAG, "javascript:window.$js : response data from js $response")
            callback?.onResult(response)
        }
    }

    /**
     * Same as runJs but targets window.videoController, so the shared PAUSE and PLAY fragments act
     * on the video object.
     */
    private fun runVideoJs(js: String, callback: ResultCallback? = null) {
        DtLog.infoTagged(TAG, "runVideoJs $js")
        evaluateJavascript("javascript:window.videoController$js") { response ->
            DtLog.infoTagged(TAG, "runVideoJs response: $response")
            callback?.onResult(response)
        }
    }

    // WebView 设置
    private fun setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = false
            allowFileAccess = true
            // Cached resources are used whenever present, even if expired; the network is used
            // only on a cache miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowContentAccess = true
            allowUniversalAccessFromFileURLs = true
            allowFileAccessFromFileURLs = true
            // Keeps text scaling at 100% so the system font size does not change the slide layout.
            textZoom = 100
        }

        // 客户端配置
        configureWebClients()
    }

    /**
     * Asks the page for its current slide index. The callback reposts this same runnable every 100
     * ms until the index is a number above -1, with no limit on attempts.
     */
    private class SlideIndexPoller(private val view: PptWebView) : Runnable {
        private val self = this  // 使用 this 直接引用自身
        override fun run() {
            // 检查页面资源是否加载完成
            view.getSlideIndex(SlideIndexCallback(view, self))
        }

        private class SlideIndexCallback(
            private val view: PptWebView,
            private val poller: SlideIndexPoller
        ) : ResultCallback {
            override fun onResult(value: String) {
                // evaluateJavascript reports an undefined or null result as the string null, which
                // here means the player is not ready yet.
                if (value == "null") {
                    // 资源未加载完成，继续轮询
                    DtLog.infoTagged(view.TAG, "Resource not loaded yet, continuing check")
                    view.handler.postDelayed(poller.self, 100)  // 100ms 检查间隔
                    return
                }
                try {
                    // Example: "2" parses to 2 and completes loading, "-1" reposts the poll, and a
                    // quoted or non-numeric result throws and reposts.
                    val slideIndex = value.toInt()
                    if (slideIndex > -1) {
                        DtLog.infoTagged(view.TAG,"Resource loaded successfully")
                        // hadLoaded is set before the listener and the pending action run, so
                        // isPageReady is already true inside them.
                        view.hadLoaded = true
                        view.mInjectListener?.onPptInjected()

                        // 执行待处理中的事件
                        view.executePendingAction()
                    } else {
                        DtLog.infoTagged(view.TAG, "Resource not loaded yet, continuing check")
                        view.handler.postDelayed(poller.self, 100)
                    }
                } catch (e : Exception) {
                    DtLog.taggedError(view.TAG, "Error parsing slide index: $e")
                    DtLog.infoTagged(view.TAG, "Resource not loaded yet, continuing check")
                    view.handler.postDelayed(poller.self, 100)
                }

            }
        }
    }

    // 开始轮询资源加载状态
    private fun startResourceLoadingCheck() {
        // Each call creates its own poller instance and schedules its first check 100 ms later.
        handler.postDelayed(SlideIndexPoller(this), 100) // 首次延迟 100ms，后续每 100ms 轮询
    }

    override fun destroy() {
        super.destroy()
        // Also cancels the coroutine scope used by the version check.
        coroutineScope.cancel()
    }

    /**
     * @description: 获取视频播放信息
     */
    fun fetchVideoInfo(callback: ResultCallback?) {
        // Reduces the video info to a boolean string. The callback gets "true" only when
        // JsonHelper yields a non-empty src, and "false" for an empty src or any parse error.
        runVideoJs(FETCH_VIDEO_INFO, object : ResultCallback {
            override fun onResult(value: String) {
                val isVideoExist = try {
                    val veInfoObject = JsonHelper.parseJsonObject(value)
                    val src = JsonHelper.getString(veInfoObject, "src")
                    src.isNotEmpty()
                } catch (e: Throwable) {
                    DtLog.taggedError(TAG, "fetchVideoInfo error: ${e.message}")
                    false
                }
                callback?.onResult(isVideoExist.toString())
            }
        })
    }

    // 获取slide步骤数量
    fun getAnimationSteps(callback: ResultCallback?) {
        runJs(ANIMATION_STEPS, callback)
    }

    // 获取第一个slide的索引
    fun getFirstSlideIndex(callback: ResultCallback?) {
        runJs(FIRST_SLIDE_INDEX, callback)
    }

    // 获取最后一个slide的索引
    fun getLastSlideIndex(callback: ResultCallback?) {
        runJs(LAST_SLIDE_INDEX, callback)
    }

    // 获取当前slide的索引
    fun getSlideIndex(callback: ResultCallback?) {
        runJs(SLIDE_INDEX, callback)
    }

    // 获取当前step的索引
    fun getStepIndex(callback: ResultCallback?) {
        runJs(STEP_INDEX, callback)
    }

    // 获取当前时间偏移
    fun getTimeOffset(callback: ResultCallback?) {
        runJs(TIME_OFFSET, callback)
    }

    // 跳转到指定slide
    fun goToSlide(slideIndex: Int = 1) {
        // Produces, for example, window.playbackController.gotoSlide(4); the index is inserted as
        // a literal.
        runJs(".gotoSlide($slideIndex);")
    }

    // 跳转到下一个slide
    fun gotoNextSlide() {
        runJs(NEXT_SLIDE)
    }

    // 跳转到下一个step
    fun gotoNextStep() {
        runJs(GOTO_NEXT_STEP)
    }

    // 跳转到上一个slide
    fun gotoPreviousSlide() {
        runJs(PRE_SLIDE)
    }

    // 跳转到上一个step
    fun gotoPreviousStep() {
        runJs(GOTO_PREVIOUS_STEP)
    }

    // 跳转到指定时间戳
    fun gotoTimestamp(slideIndex: Int, stepIndex: Int, timeOffset: Int = 0, autoPlay: Boolean = true) {
        // Produces, for example, .gotoTimestamp(3, 2, 0, true); on playbackController. Kotlin's
        // Boolean text matches the JavaScript literals true and false.
        runJs(".gotoTimestamp($slideIndex, $stepIndex, $timeOffset, $autoPlay);")
    }

    fun handlePPTActionSequence(params: String) {
        // params is inserted verbatim between the parentheses, so the caller must pass text that
        // is already valid JavaScript arguments.
        runJsWindow("handlePPTActionSequence($params);")
    }

    interface ResultCallback {
        fun onResult(data: String)
    }

    interface InjectListener {
        fun onPptInjected()
    }

    interface SwitchPptListener {
        fun onLoadFailed(reason: String? = null)
        fun onSwitchCompleted(slideIndex: Int, stepIndex: Int)
        /**
         * Arguments arrive step first, then slide, which is the reverse of onSwitchCompleted.
         */
        fun onStepChanged(stepIndex: Int, slideIndex: Int)
    }

    fun handlePptRequest(pptUrl: String) {
        // Opens at slide 0, step 0 and offset 0, with autoplay and no delay.
        handlePptRequest(pptUrl, 0, 0, 0, true)
    }

    fun handlePptRequest(
        pptUrl: String,
        slideIndex: Int,
        stepIndex: Int,
        timeOffset: Int,
        autoPlay: Boolean = true,
        loadDelay: Long = 0
    ) {
        // Forwards with clickBtn set to false.
        handlePptRequest(pptUrl, slideIndex, stepIndex, timeOffset, autoPlay, false, loadDelay)
    }

    // handlePptRequest 方法
    fun handlePptRequest(
        pptUrl: String,
        slideIndex: Int,
        stepIndex: Int,
        timeOffset: Int,
        autoPlay: Boolean = true,
        clickBtn: Boolean = false,
        loadDelay: Long = 0
    ) {
        // An empty URL is rejected before any state changes, so the previous pending action and
        // URL remain.
        if (pptUrl.isEmpty()) {
            DtLog.taggedError(TAG, "PPT url is empty")
            return
        }

        DtLog.infoTagged(TAG, "handlePptRequest: url=$pptUrl, slide=$slideIndex, step=$stepIndex")

        // 保存目标状态
        pendingPptAction = PptAction(slideIndex, stepIndex, timeOffset, autoPlay, clickBtn)

        // 如果是同一个 PPT 且页面已加载
        if (isPageReady() && pptUrl == currentPptUrl) {
            DtLog.infoTagged(TAG, "Same PPT already loaded, switching to page directly")
            // When the same URL is ready, the player first resets to slide 0, step 0 at the
            // requested offset. If a later step is wanted, it then moves to step 0 of the target
            // slide, and finally to the target with autoplay. Example: slide 3, step 2 issues
            // (0,0), (3,0), (3,2); step 0 skips the middle call.
            gotoTimestamp(0, 0, timeOffset, false)
            if (stepIndex > 0) {
                gotoTimestamp(slideIndex, 0, 0, false)
            }
            gotoTimestamp(slideIndex, stepIndex, timeOffset, autoPlay)
            // The listener is called right after the scripts are queued, not after the page
            // reports completion.
            mSwitchPptListener?.onSwitchCompleted(slideIndex, stepIndex)
        } else {
            // 加载新的 PPT
            DtLog.infoTagged(TAG, "Loading new PPT: $pptUrl")
            // The URL is recorded and both flags are cleared before the delayed load, so
            // isPageReady is false during loadDelay, and a repeat request for this URL takes this
            // branch again.
            currentPptUrl = pptUrl
            hadLoaded = false
            hadEvaluateJS = false
            postDelayed({
                // This is the override below, so the loader wrapping applies to the delayed load
                // as well.
                loadUrl(pptUrl)
                JSHookAop.loadUrl(this, pptUrl)
            }, loadDelay)
        }
    }

    // 检查页面是否就绪
    fun isPageReady(): Boolean {
        // Both are needed: the bridge is present, and the poll has seen a slide index above -1.
        return hadLoaded && hadEvaluateJS
    }

    // 启用 pptLoader 方案时，改为通过 pptLoader-androidV2.html 加载
    override fun loadUrl(url: String) {
        // Uses the downloaded loader when the switch is on and the file holds more than 10 bytes,
        // the bundled asset loader when the switch is on otherwise, and the raw URL when it is
        // off. Example: URL P becomes ...pptLoader-androidV2.html?ppt=P, with P appended as-is.
        val finalUrl = when {
            FeatureSwitch.isPptLoaderEnabled() && isPptLoaderFileReady() -> {
                DtLog.infoTagged(TAG, "Intercepted pptLoader-androidV2.html request: $url")
                "file:///${pptLoaderFile.absolutePath}?ppt=$url"
            }
            FeatureSwitch.isPptLoaderEnabled() -> {
                "file:///android_asset/pptLoader-androidV2.html?ppt=$url"
            }
            else -> url
        }

        DtLog.debugTagged(TAG, "loadUrl for URL=$finalUrl")
        super.loadUrl(finalUrl)
    }

    // 暂停
    fun pause() {
        runJs(PAUSE)
    }

    // 暂停视频
    fun pauseVideo() {
        // PAUSE is shared with pause(); here it goes to videoController instead of
        // playbackController.
        runVideoJs(PAUSE)
    }

    // 开始播放
    fun play() {
        runJs(PLAY)
    }

    // 播放视频
    fun playVideo() {
        runVideoJs(PLAY)
    }

    // pptMediaController.init
    fun pptMediaControllerInit() {
        // Calls the global pptMediaController.init() on window, not on playbackController.
        runJsWindow("pptMediaController.init();")
    }

    fun setOnInjectListener(listener: PptWebView.InjectListener) {
        mInjectListener = listener
    }

    fun setOnSwitchPptListener(listener: SwitchPptListener) {
        mSwitchPptListener = listener
    }

    // JS 音视频事件监听
    interface JsEventListener {
        /**
         * The end callbacks carry no src, unlike play and pause.
         */
        fun onAudioPlay(src: String)
        fun onAudioPause(src: String)
        fun onAudioEnded()
        fun onVideoPlay(src: String)
        fun onVideoPause(src: String)
        fun onVideoEnded()
    }

    /**
     * Declared inner so it can read and update the outer hadEvaluateJS, retryTime and handler. It
     * holds the script text and runs the retry loop.
     */
    inner class JsInjector(val webView: WebView, val jsFileName: String) {

        /**
         * Read from assets once, on first use. A read failure keeps whatever text was gathered,
         * possibly empty, for the life of the injector.
         */
        val jsSource: String by lazy { getJsFromAsset(jsFileName) }

        /**
         * The outer flag is read at call time, so a retry that is still pending does nothing once
         * the bridge has been confirmed.
         */
        fun injectJs(view: WebView?) {
            val hadBridge = hadEvaluateJS
            if (hadBridge)
                return
            // The script's completion value is compared with the page URL in onJsInjectResult.
            view?.evaluateJavascript(jsSource) {
                val currentUrl = view.url
                onJsInjectResult(view, currentUrl, it)
            }
        }

        private fun onJsInjectResult(view: WebView, currentUrl: String?, result: String?) {
            DtLog.infoTagged(TAG, "JsInjector tryInjectJs result: $result")

            // 检查返回结果是否包含当前URL（带引号或不带引号）
            val bridgeStatus = (result == currentUrl || result == "\"$currentUrl\"")
            // evaluateJavascript returns JSON, so a string result arrives wrapped in double
            // quotes. Both the raw and the quoted URL count as success. Example: page URL U
            // succeeds with the result "U".
            if (bridgeStatus) {
                hadEvaluateJS = true
                DtLog.infoTagged(TAG, "JsInjector tryInjectJs successful")
            } else {
                // Every mismatch counts, including those from the title, page-start and
                // page-finish triggers. Starting from 0, mismatches 1 and 2 schedule a retry 200
                // ms later; the third stops retrying until the next onPageStarted.
                retryTime += 1
                if (retryTime < 3 && !hadEvaluateJS) {
                    // 延迟重试
                    DtLog.infoTagged(TAG, "JsInjector tryInjectJs, attempt $retryTime")
                    handler.postDelayed(
                        { retryInjectJs(view) }, 200L
                    )
                }
            }
        }

        private fun retryInjectJs(view: WebView) {
            injectJs(view)
        }

        /**
         * Reads the asset line by line and adds a newline after each line, so the result always
         * ends with a newline.
         */
        private fun getJsFromAsset(fileName: String): String {
            val stringBuilder = StringBuilder()
            try {
                context.assets.open(fileName).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            stringBuilder.append(line).append('\n')
                        }
                    }
                }
            } catch (e: Exception) {
                DtLog.taggedError(TAG, "JsInjector getJsFromAsset error: $e")
            }
            return stringBuilder.toString()
        }
    }

    companion object {

        private const val BASE_WINDOW = "window."
        private const val BASE_OBJECT = "${BASE_WINDOW}playbackController" // ppt 操作相关
        private const val BASE_VIDEO_OBJECT = "${BASE_WINDOW}videoController"
        private const val JS_BASE = "javascript:"

        // 视频控制相关
        const val PAUSE = ".pause();"
        /**
         * These fragments are appended right after an object expression, so each starts with a dot
         * and ends with a semicolon.
         */
        const val PLAY = ".play();"
        const val FETCH_VIDEO_INFO = ".fetchVideoInfo();"

        // 前进相关
        const val ANIMATION_STEPS = ".currentSlide().animationSteps().count();"
        const val FIRST_SLIDE_INDEX = ".firstSlideIndex();"
        const val GOTO_NEXT_STEP = ".gotoNextStep();"
        const val GOTO_PREVIOUS_STEP = ".gotoPreviousStep();"
        const val LAST_SLIDE_INDEX = ".lastSlideIndex();"
        const val NEXT_SLIDE = ".gotoNextSlide(true);"
        const val PRE_SLIDE = ".gotoPreviousSlide(true);"
        /**
         * These three read fields of the player's current timestamp; SLIDE_INDEX is also what the
         * loading poll uses.
         */
        const val SLIDE_INDEX = ".clock().timestamp().slideIndex();"
        const val STEP_INDEX = ".clock().timestamp().stepIndex();"
        const val TIME_OFFSET = ".clock().timestamp().timeOffset();"

        private const val PROGRESS_FINISH_THRESHOLD = 50

        /**
         * MMKV key for the Last-Modified time, in epoch milliseconds, of the last loader file that
         * was saved and renamed successfully.
         */
        private val LAST_MODIFIED_KEY = "last_modified_time"
    }

    // PPT 动作数据类
    data class PptAction(
        val slideIndex: Int,
        val stepIndex: Int,
        val timeOffset: Int,
        val autoPlay: Boolean,
        val clickBtn: Boolean
    )
}
