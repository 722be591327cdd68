/*
 * Handles a web bridge message that asks to save a video or to cancel a save: the JSON is parsed,
 * a progress bean keyed by the request is created, and for a save the source video is downloaded
 * with OkDownload on a coroutine. If the request carries after-video data, a QR image is also
 * downloaded, the video is rotated when needed, and a trailer made from a GIF, a watermark and the
 * QR image is built and appended. Otherwise the downloaded file is used unchanged. The result is
 * written to the media store and the temporary files are deleted. Each stage pushes the shared
 * progress bean to the web view as JSON, scaled into 0–100 by phase, and a "CANCELED" result or a
 * zero return from the video handler ends the work quietly.
 */
package cn.obberen.wonderparent.pro.webset.js2java

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import app.common.support.StorageUtil
import app.log2.DtLog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.toast2.ToastUtils2
import app.util.AssetCopier
import app.util.MediaFileUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import app.video.VideoHandler
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction
import cn.obberen.wonderparent.pro.webset.WonderContext
import cn.obberen.wonderparent.pro.webset.java2js.SaveVideoProgress
import com.google.gson.Gson
import com.fendadex.obberen.pad.bean.SaveVideoBean
import com.fendadex.obberen.pad.bean.SaveVideoProgressBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 保存视频
 */

class SaveVideo(val mActivity: AppCompatActivity, val webView: BridgeX5WebView?) : WonderContext(mActivity, webView), CoroutineScope, BridgeHandler,LifecycleObserver {

    private var mSavePath: String? = null
    /**
     * Held so cancel() can stop the download in flight; each call to download replaces it, so only
     * the latest task can be cancelled.
     */
    var downloadTask: DownloadTask? = null
    /**
     * Reset to false at the start of each save and set by cancel(); in processVideo it is only
     * read for logging.
     */
    var isCancel = false
    /**
     * Shared state pushed to the web view; startHandle replaces it for every incoming message, and
     * every progress or result update is skipped while it is null.
     */
    var saveVideoProgress: SaveVideoProgressBean? = null
    private val TAG=SaveVideo::class.java.simpleName

    private val videoHandler by lazy {
        VideoHandler(mActivity)
    }

    /**
     * Download destination for both the source video and the QR image.
     */
    val saveFilePath = context.cacheDir

    val cacheDirPath by lazy {
        mActivity.cacheDir.absolutePath
    }

     /**
      * Parent of the coroutine launched by handleSaveVideo; cancelling a save works through
      * downloadTask, videoHandler and isCancel rather than through this job.
      */
     private val job = Job()
     override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Called only for a "cancel" message; a cancelled download ends download() with the "CANCELED"
     * result, and video handler steps count as cancelled when they return 0.
     */
    private  fun cancel(){
        downloadTask?.cancel()
        videoHandler.cancel()
        isCancel=true

    }
    /**
     * Turns OkDownload's callback API into a suspend call: the coroutine resumes once in taskEnd,
     * with the full file path on completion, the literal "CANCELED" when the task was cancelled,
     * or an exception for any other end cause, using the real cause when there is one. Progress
     * arrives at most every 30 ms as a fraction from 0.0 to 1.0, and
     * setPassIfAlreadyCompleted(false) makes a file already on disk download again.
     */
    private suspend fun download(url:String,saveFilePath:File,saveFileName: String, progressCallback: ((progress: Double) -> Unit)? = null): String =suspendCoroutine{
        continuation ->
        downloadTask = DownloadTask.Builder(url, saveFilePath).setFilename(saveFileName).setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false).build()
        downloadTask?.execute(object : DownloadListener1(){
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                DtLog.debugMessage("taskStart")
            }
            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                DtLog.debugMessage("connected")
            }
            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                DtLog.debugMessage("progress:" + currentOffset / totalLength)
                progressCallback?.invoke(currentOffset.toDouble() / totalLength.toDouble())
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                DtLog.debugMessage("retry")
            }
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                task.cancel()
                DtLog.debugMessage("taskEnd")
                if (cause == EndCause.COMPLETED) { // 下载完成，返回文件路径
                    continuation.resume(saveFilePath.absolutePath + File.separator + saveFileName)
                }else if(cause==EndCause.CANCELED){
                    continuation.resume("CANCELED")
                }  else {
                    continuation.resumeWithException(realCause ?: IOException("Download failed"))
                }
            }
        })
    }
    /**
     * 下载视频，进度区间 0-30
     */
    private suspend fun downloadVideo(url: String,saveFilePath: File,saveFileName: String): String {
        // DOWNLOAD_PHASE maps the fraction straight onto 0–30, so half the file reports 15.
        return download(url,saveFilePath,saveFileName) { progress ->
            updateProgress(DOWNLOAD_PHASE, progress)
        }
    }

    /**
     * 视频有旋转角度时先旋转，进度区间 30-45
     */
    private suspend fun rotateVideoIfNeeded(originalPath: String): String {
        val rotation = videoHandler.getRotation(originalPath)

        // A rotation of 0 or less needs no re-encode; the original path is returned and progress
        // jumps from 30 to the generate phase.
        if (rotation <= 0) return originalPath

        // The timestamp in the name keeps repeated saves from overwriting an earlier rotate
        // output.
        val outputPath =
            "$cacheDirPath${File.separator}rotate_${System.currentTimeMillis()}.mp4"

        val result = videoHandler.rotateVideo(
            originalPath, outputPath
        , progressCallback = { progress ->
            updateProgress(ROTATE_PHASE, progress)
        })

        // Only a positive result counts as success; otherwise the empty string is returned, which
        // processVideo treats as failure.
        if (result > 0) {
            return outputPath
        }else {
            handleFailure(-1,"\u89c6\u9891\u7f16\u7801\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5")
            return ""
        }
    }

    /**
     * 生成视频
     */
    private fun handleSaveVideo(bean: SaveVideoBean){
        isCancel=false
       // At least 1024*100*1000 = 102,400,000 bytes must be free on external storage before any
       // download starts; fail type 2 marks lack of space.
       if( StorageUtil.getExternalFreeBytes()<1024*100*1000){
           handleFailure(2,"\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3")
           return
       }
        val videoUrl = bean.originVideo
        if (TextUtils.isEmpty(videoUrl)) {
            handleFailure(-1,"\u89c6\u9891\u5730\u5740\u4e3a\u7a7a")
            return
        }

        // Runs on Dispatchers.Default under job, so everything below, including the media store
        // writes in handleSuccess, runs off the main thread; updateProgress() moves the pushes
        // back to the UI thread.
        launch (coroutineContext){
            DtLog.debugMessage("\u5f00\u59cb download")
            val downFileName ="xls_" + System.currentTimeMillis()+".mp4"
            // Only IOException is mapped to fail type 1 here; the timestamped name keeps each
            // download apart from earlier ones.
            val result =try {
                 downloadVideo(videoUrl!!, saveFilePath, downFileName)
            }catch ( e: IOException) {
                handleFailure(1,"\u4e0b\u8f7d\u89c6\u9891\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5")
                return@launch
            }
            if(result=="CANCELED"){
                DtLog.debugMessage("\u53d6\u6d88\u4e0b\u8f7d")
                return@launch}
            DtLog.debugMessage("\u4e0b\u8f7d\u5b8c\u6210$result")
            val afterVideo = bean.afterVideo
            // Without afterVideo the downloaded file is saved unchanged, so progress goes from the
            // download range straight to 99 in handleSuccess.
            val videoPath=if(afterVideo!=null) {
                // Any failure of the QR download becomes the empty string, which makes
                // processVideo use the bundled qrcode asset instead.
                val qrCodePath = try {
                    download(
                        afterVideo.qrCodeUrl, saveFilePath, "qrcode.png"
                    )
                } catch (e: Exception) {
                    ""
                }
                if (qrCodePath == "CANCELED") {
                    DtLog.debugMessage("\u53d6\u6d88\u4e0b\u8f7d")
                    return@launch}
                DtLog.debugMessage("processVideo$result")
                val newPath="$cacheDirPath${File.separator}merge_${System.currentTimeMillis()}.mp4"
                processVideo(result, newPath, qrCodePath)
            }else{
                result
            }
            // processVideo returns null both for failures and for cancelled stages, and both lead
            // here to fail type -1.
            if (videoPath.isNullOrBlank()) {
                handleFailure(-1,"\u751f\u6210\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5")
            }else{
                DtLog.debugMessage("\u4fdd\u5b58\u5b8c\u6210$videoPath")
                // result, the downloaded file, is passed as the original so handleSuccess can
                // optionally keep it and then delete it.
                handleSuccess(bean.saveOriginVideo,result,videoPath)
            }
        }
    }

    /**
     * 旋转视频、生成片尾并与原视频合成
     */
    private suspend fun processVideo(videoPath: String, newPath: String,qrCodePath: String?): String? {
        //旋转视频
        val rotateVideoPath = rotateVideoIfNeeded(videoPath)
        if(rotateVideoPath.isNullOrEmpty())
        {
            handleFailure(-1,"\u65cb\u8f6c\u89c6\u9891\u5931\u8d25\u4e86")
            return null
        }
        // The trailer is built at the resolution of the rotated file, not of the download.
        val resolution=videoHandler.getResolution(rotateVideoPath)
        //片尾素材：动画、水印、二维码
        val gifPath=getFilePath("input.gif", "xls_share/input.gif", "\u751f\u6210\u7247\u5c3e\u5931\u8d25 \u65e0\u52a8\u753b")?:return null
        val watermarkPath=getFilePath("watermark.png", "xls_share/watermark.png", "\u751f\u6210\u7247\u5c3e\u5931\u8d25 \u7f3a\u7d20\u6750")?:return null
        // A downloaded QR image wins; the bundled one is used only when the download gave the
        // empty string.
        val mQrCodePath =  if(qrCodePath.isNullOrEmpty()) getFilePath("qrcode.png",
                "xls_share/qrcode.png",  "\u751f\u6210\u7247\u5c3e\u5931\u8d25 \u7f3a\u7d20\u6750") else qrCodePath
        if(mQrCodePath==null){return null}
        val addQrResult:Int
        if (isCancel) {
            DtLog.debugMessage("\u53d6\u6d88\u4e0b\u8f7d")
        }
        val endVideoUrl = "$cacheDirPath/trailer_${System.currentTimeMillis()}.mp4"
        // Return codes: 0 counts as cancellation, negative as failure and positive as success;
        // progress fills 45–50, so a fraction of 0.4 reports 47.
        addQrResult = videoHandler.addQrOverlay(resolution, endVideoUrl,gifPath,watermarkPath,mQrCodePath, progressCallback = { progress ->
            updateProgress(GENERATE_PHASE, progress)
        })
            if(addQrResult==0) {
                DtLog.debugMessage("\u53d6\u6d88\u4e0b\u8f7d")
                return null
            }else if(addQrResult<0){
                handleFailure(-1,"\u751f\u6210\u7247\u5c3e\u8fdb\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5")
                return  null
            }

        // Appends the trailer after the rotated video, with the same 0, negative and positive
        // convention; the 50–100 range means a fraction of 0.5 reports 75.
        val mergeResult = videoHandler.concatVideos(rotateVideoPath, endVideoUrl, newPath, progressCallback = { progress ->
            updateProgress(MERGE_PHASE, progress)
        })
        if(mergeResult==0) {
            DtLog.debugMessage("\u53d6\u6d88\u4e0b\u8f7d")
            return null
        }else if(mergeResult>0){
            return  newPath
        }else{
            handleFailure(-1,"\u89c6\u9891\u5408\u6210\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5")
            return  null
        }
    }

    /**
     * Prefers a file already in filesDir and otherwise copies the asset; a null copy result shows
     * errorTip and returns null.
     */
    private fun getFilePath(fileName:String,assetPath:String,errorTip:String): String? {
      return   File(context.filesDir.absolutePath+File.separator+fileName).let {
            (if(!it.exists()) {
                AssetCopier(mActivity).copyAssetToFile(assetPath,fileName)?.absolutePath
            }  else{   it.absolutePath})
          ?:let {
              ToastUtils2.showShort(errorTip)
                null
            }
        }
    }
    /**
     * The order matters: the full video's temp file is deleted only when it differs from the
     * original, because with no trailer both paths are the same file, and that file must survive
     * until it is optionally saved and finally deleted.
     */
    private fun handleSuccess(saveOriginVideo:Boolean,originVideoPath: String,fullVideoPath: String){
        saveVideoProgress?.let {
            // 99 is sent first so the page shows near completion while the media store copies run.
            it.progress=99
            updateProgress()
        }
        //保存完整视频
        var uri=MediaFileUtils.saveVideo(context,fullVideoPath)
        val fullVideoUrl=MediaFileUtils.getRealPath(mActivity, uri)
        if (fullVideoPath != originVideoPath) FileUtils.delete(fullVideoPath)
        // When the original is not kept, localOriginVideo is the empty string.
        val originVideoUrl= if(saveOriginVideo){
            //保存原始视频
            uri=MediaFileUtils.saveVideo(context,originVideoPath)
            MediaFileUtils.getRealPath(mActivity, uri)}else ""
        FileUtils.delete(originVideoPath)
        saveVideoProgress?.let {
            it.localFullVideo=fullVideoUrl
            it.localOriginVideo=originVideoUrl
            it.progress=100
            it.status="success"
            updateProgress()
        }
    }
    /**
     * Marks the shared bean failed with the given type and pushes it; errorTip itself goes only to
     * the log, not to the page.
     */
    private fun handleFailure(failType:Int,errorTip:String){
        saveVideoProgress?.let {
            it.failType=failType
            it.status="fail"
            updateProgress()
        }
        DtLog.taggedError(TAG,errorTip)
    }

    /**
     * 处理前端传来的数据
     *
     * @param data  前端传递的数据
     */
    private fun startHandle(data: String) {
        val saveVideoBean: SaveVideoBean = Gson().fromJson(data, SaveVideoBean::class.java)
        // Every message, cancel included, replaces the bean, so a save that is still running
        // writes its later progress into the bean built for the newest message.
        saveVideoProgress= SaveVideoProgressBean( key = saveVideoBean.key)
        if (saveVideoBean.type.isEmpty()) {
            ToastUtils2.showShort("\u534f\u8bae\u7c7b\u578b\u6709\u8bef")
        }else if(saveVideoBean.type.contentEquals("save")){
            // Android 10 以下需要先申请存储权限
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                requestStoragePermission{
                    if(it){
                        handleSaveVideo(saveVideoBean)
                    }else{
                        handleFailure(-1,"\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u5931\u8d25")
                    }
                }
            }else{
                handleSaveVideo(saveVideoBean)
            }
        }else if(saveVideoBean.type.contentEquals("cancel")){
            cancel()
        }else{
            ToastUtils2.showShort("\u672a\u77e5\u7684\u534f\u8bae\u7c7b\u578b")
        }
    }



    /**
     * Asks for both legacy storage permissions; the callback receives true only when all of them
     * were granted, and a permanent denial opens the permission settings without calling back.
     */
    private fun requestStoragePermission(call:((isGranted:Boolean)->Unit)){
        XXPermissions.with(mActivity)
            .permission(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object:OnPermissionCallback{
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        ToastUtils2.showShort("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u5b58\u50a8\u6743\u9650")
                        XXPermissions.startPermissionActivity(mActivity, permissions)
                    } else {
                        call(false)
                    }
                }
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    call(all)
                }
            })
    }

    fun updateProgress(phase: Int,progress: Double){
        // Each phase constant is also its width in percent, and each offset is the sum of the
        // widths before it: download 0–30, rotate 30–45, generate 45–50, merge 50–100. For
        // example, ROTATE_PHASE at 0.4 gives 0.4*15+30 = 36.
        var progressAll=when (phase) {
            DOWNLOAD_PHASE -> progress * DOWNLOAD_PHASE
            ROTATE_PHASE -> progress * ROTATE_PHASE + 30
            GENERATE_PHASE -> progress * GENERATE_PHASE + 45
            MERGE_PHASE -> progress * MERGE_PHASE + 50
            else -> progress
        }
        saveVideoProgress?.let {
            // Truncated toward zero, so 0.999 of the merge phase gives 99.95 and shows 99.
            it.progress= progressAll.toInt()
            updateProgress()
            DtLog.debugTagged(TAG,"\u8fdb\u5ea6\u66f4\u65b0\uff1a${it.progress}")
        }
    }
    /**
     * Sends the whole current progress bean as JSON through ThreadUtils.runOnUiThread. It does nothing
     * useful if no request has created the bean yet.
     */
    private fun updateProgress(){
        ThreadUtils.runOnUiThread {
            SaveVideoProgress.SaveVideoProgress(webView, GsonUtils.toJson(saveVideoProgress))
        }
    }
    @SuppressLint("CheckResult")
    override fun handler(data: String, function: CallBackFunction) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function)
        // The bridge call is answered at once with an empty string; results reach the page later
        // as progress pushes, not through this callback.
        function.onCallBack("")
        if (TextUtils.isEmpty(data)) {
            ToastUtils2.showShort("\u89c6\u9891\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5")
        }else{
            startHandle(data)
        }
    }

    companion object {
        /**
         * The four widths add up to 100.
         */
        const val DOWNLOAD_PHASE = 30
        const val  ROTATE_PHASE = 15
        const val  GENERATE_PHASE = 5
        const val  MERGE_PHASE = 50
    }

}
