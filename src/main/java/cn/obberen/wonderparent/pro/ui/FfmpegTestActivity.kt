/*
 * Test screen that drives VideoHandler over files in the app cache directory, with one button per
 * step. State is shared through three fields. sourceVideoPath starts as video.mp4 in the cache and
 * is replaced by a finished download or rotation. mediaInfo is filled by the media-info button,
 * and outputPath by the generate button. Generate reads mediaInfo and merge reads both paths, so
 * their inputs depend on which buttons ran earlier. Heavy work runs in coroutines on
 * Dispatchers.IO, and progress only reaches Logcat.
 */
package cn.obberen.wonderparent.pro.ui

import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.okdownload.DownloadTask as DownloadResult
import download.callback.DownloadListener
import download.core.DownloadManager
import app.toast2.ToastUtils2
import app.video.VideoHandler
import cn.obberen.wonderparent.pro.R
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FfmpegTestActivity: AppCompatActivity(), CoroutineScope {

    private val ffmpegRunner = VideoHandler( this )

    // 编解码的视频
    private lateinit var sourceVideoPath: String

    // 输出的视频
    private var outputPath: String? = null

    // 媒体信息
    private var mediaInfo: Pair<Int, Int>? = null

    /**
     * Launched jobs are children of this SupervisorJob, so one failing job does not cancel the
     * others. Main is the default dispatcher, and each launch below overrides it with IO.
     */
    private val activityJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + activityJob

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_ffmpeg_test )


        // This local string shadows the Activity's cacheDir property, so every path below is built
        // from this absolute path.
        val cacheDir = cacheDir.absolutePath
        // 下载的视频
        sourceVideoPath = "$cacheDir/video.mp4"
        // 添加gif图片
        val gifPath = "$cacheDir/input.gif"
        // 添加水印
        val waterPath = "$cacheDir/watermark.png"
        // 二维码图片
        val qrCodePath = "$cacheDir/qrcode.png"

        // 获取媒体信息
        findViewById<Button>(R.id.btn_get_media_info)!!.setOnClickListener {
            // Runs synchronously on the main thread. The Pair is kept for generate's size argument
            // and stays null until this button is pressed.
            mediaInfo = ffmpegRunner.getResolution( sourceVideoPath )
            ToastUtils2.show( "$mediaInfo" )
        }

        // 旋转视频
        findViewById<Button>(R.id.btn_rotate)!!.setOnClickListener {
            launch(Dispatchers.IO) {

                // The timestamped name keeps each rotation from overwriting the last. After the
                // call returns, sourceVideoPath points at the rotated file, so later info, merge
                // or rotation steps work on it.
                val rotatePath = "$cacheDir/rotate_${System.currentTimeMillis()}"
                ffmpegRunner.rotateVideo(
                    sourceVideoPath,
                    rotatePath,
                    progressCallback = { percentage ->
                        Log.e( "test", "$percentage" )
                    }
                )
                Log.e( "test", "" )
                sourceVideoPath = rotatePath
            }
        }

        // 生成视频
        findViewById<Button>(R.id.btn_generate)!!.setOnClickListener {

            launch(Dispatchers.IO) {
                outputPath = "$cacheDir/output_${System.currentTimeMillis()}"
                // The GIF in the cache directory is passed as the source, with the watermark and
                // QR images overlaid. size is whatever mediaInfo holds, which may be null.
                ffmpegRunner.addQrOverlay(
                    size = mediaInfo,
                    outputPath = outputPath!!,
                    sourceVideoPath = gifPath,
                    bottomImagePath = waterPath,
                    qrImagePath = qrCodePath,
                    progressCallback = { percentage ->
                        Log.e( "test", "生成进度更新：${percentage}" )
                    }
                )
                Log.e( "test", "生成进度更新 继续执行" )
            }
        }

        // 下载视频
        findViewById<Button>(R.id.btn_download)!!.setOnClickListener {
            // The current time in milliseconds names the downloaded file, and onSuccess rebuilds
            // the same cache path to make that file the new source.
            val fileName = "${System.currentTimeMillis()}"
            val downloadUrl = "https://test-bucket.example/ap-guangzhou/center/50000/teacher-student/20231227/55267ac3a8e74691b9ad3cb16fdfb905.mp4"

            DownloadManager.getInstance().getDispatcher().enqueue(
                downloadUrl,
                cacheDir,
                fileName,
                object : DownloadListener<DownloadResult>(){
                    override fun onError(throwable: Throwable?, context: Any?) {
                        Log.e( "ffmpegTest onError", "$throwable" )
                    }

                    override fun onSuccess(data: DownloadResult?) {
                        Log.e( "ffmpegTest onSuccess", "$data" )
                        ToastUtils2.show( "$data" )
                        sourceVideoPath = "${cacheDir}${File.separator}$fileName"
                    }
                }
            )
        }
        // 合并视频
        findViewById<Button>(R.id.btn_merge)!!.setOnClickListener {
            launch(Dispatchers.IO) {
                // Joins the current source with the last generated output. outputPath is null if
                // generate has not run in this activity instance.
                ffmpegRunner.concatVideos(
                    firstVideo = sourceVideoPath,
                    secondVideo = outputPath,
                    outputPath = "$cacheDir/merge_${System.currentTimeMillis()}",
                    progressCallback = { percentage ->
                        Log.e( "test", "生成进度更新：${percentage}" )
                    }
                )
                Log.e( "test", "生成进度更新 继续执行" )
            }
        }
    }
}
