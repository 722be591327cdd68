/*
 * Builds FFmpeg command strings and runs them through FFmpegKit to overlay a banner with a QR
 * image onto a video, to join two clips, or to re-encode a rotated clip, each as a suspend
 * function. Each job wraps FFmpegKit.executeAsync in suspendCancellableCoroutine. The completion
 * callback resumes with 100 on success, 0 on cancel and -1 on failure, and the statistics callback
 * passes a progress value to the caller. Helpers read duration, rotation and resolution through
 * MediaMetadataRetriever and image size through BitmapFactory. The layout helpers turn the target
 * frame size into the scale and margin factors used by the overlay filter graph.
 */
package app.video

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import app.log2.DtLog.debugTagged
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.LogCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class VideoHandler(activity: Activity) {
    companion object {
        private const val TAG = "VideoHandler"
    }

    /**
     * Renders the source into a frame of `size`, puts the QR image on the left of the scaled
     * banner image, places that strip centred near the bottom, and adds a 0.1 s silent audio
     * track. Progress is FFmpeg's statistics time divided by a fixed 3000 rather than by the
     * source duration.
     */
    suspend fun addQrOverlay(
            size: Pair<Int, Int>? = Pair(1980, 1080),
            outputPath: String,
            sourceVideoPath: String,
            bottomImagePath: String,
            qrImagePath: String,
            progressCallback: ((worker: Double) -> Unit)? = null,
            startCallback: (() -> Unit)? = null,
            CallbackTagProvider: (() -> String)? = null
    ): Int {
        return suspendCancellableCoroutine { cont ->
            val scaleRatio = getScaleRatio(size)
            debugTagged(TAG, "scaleSize ${scaleRatio}")

            val margin = 8
            // The QR height follows the banner's scaled height. bottomImagePath must be readable
            // and size non-null, since computeQrOffset uses `!!`.
            val qrSize = computeQrOffset(bottomImagePath, size, margin, scaleRatio)
            // An Int divided by a Float gives a Float offset in pixels: 1080/50 = 21.6 for a
            // landscape frame, and 1920/6 = 320 for a 1080x1920 portrait frame.
            val marginBottom = (size?.second ?: 1080) / getMarginDivisor(size)

            debugTagged(TAG, "marginBottom ${marginBottom}")

            // Input 1 is scaled to size.first*scaleRatio wide with its height kept in proportion,
            // and input 2 is scaled to qrSize high. The QR sits margin px from the banner's left
            // edge, centred vertically. Input 0 is shrunk to fit inside size, keeping its aspect,
            // and padded centred; then the strip is overlaid on it.
            val command =  "-i $sourceVideoPath " +
                    "-i $bottomImagePath " +
                    "-i $qrImagePath " +
                    "-f lavfi -t 0.1 -i anullsrc " + // 空白音轨
                    "-filter_complex " +
                    "[1:v]scale=${size?.first}*$scaleRatio:-1[bottomScaled];" +
                    "[2:v]scale=-1:${qrSize}[qr];[bottomScaled][qr]" +
                    "overlay=${margin}:(main_h-overlay_h)/2[img];" +
                    "[0:v]scale=${size?.first}:${size?.second}:force_original_aspect_ratio=decrease," +
                    "pad=${size?.first}:${size?.second}:(ow-iw)/2:(oh-ih)/2:color=#101C37[v0];" +
                    "[v0][img]" +
                    "overlay=(main_w-overlay_w)/2:(main_h-overlay_h-${marginBottom})[v] " +
                    "-map [v] " +
                    "-map 3:a " + // 使用3:a，指向anullsrc（空音轨）
                    "-c:v libx264 -c:a aac $outputPath" // 确保每个流正确编码

            debugTagged(TAG, "command ${command}")
            // executeAsync returns at once and the callbacks run on FFmpegKit's threads, so the
            // coroutine stays suspended until the completion callback resumes it.
            FFmpegKit.executeAsync(command, FFmpegSessionCompleteCallback { session ->
                debugTagged(TAG, "FFmpegSessionCompleteCallback: " + session)
                // Skips resuming when the coroutine is no longer active, because a continuation
                // may be resumed only once.
                if (!cont.isActive) return@FFmpegSessionCompleteCallback
                if (ReturnCode.isSuccess(session.returnCode)) {
                    cont.resume(100)
                } else if (ReturnCode.isCancel(session.returnCode)) {
                    cont.resume(0)
                } else {
                    cont.resume(-1)
                    Log.d(TAG, String.format(
                            "Command failed with state %s and rc %s.%s",
                            session.state,
                            session.returnCode,
                            session.failStackTrace
                    ))
                }
            }, OverlayLogCallback, StatisticsCallback {statistic ->
                debugTagged(TAG, "StatisticsCallback :" + statistic + " progress: " + statistic.time / 3000)
                if (progressCallback != null) {
                    progressCallback.invoke(statistic.time / 3000)
                }
            })
            // On cancellation this stops FFmpeg through cancel(). The completion callback that
            // follows finds the coroutine inactive and returns early.
            cont.invokeOnCancellation {
                cont.resume(0)
                cancel()
            }

        }
    }

    /**
     * FFmpegKit.cancel() without a session id cancels every running session, so cancelling one job
     * here also stops any other FFmpegKit work in the process.
     */
    fun cancel() {
        debugTagged(TAG, "cancel")
        FFmpegKit.cancel()
    }

    /**
     * Joins the two clips with both video streams resampled to 30 fps, so concat gets matching
     * frame rates. Both inputs need an audio stream, since the filter reads [0:a] and [1:a]. A
     * null or empty secondVideo fails the call with a Throwable instead of returning a code.
     */
    suspend fun concatVideos(
        firstVideo: String,
        secondVideo: String?,
        outputPath: String,
        progressCallback: ((worker: Double) -> Unit)? = null,
        startCallback: (() -> Unit)? = null,
        CallbackTagProvider: (() -> String)? = null
        ): Int {
        return suspendCancellableCoroutine { cont ->

            if (secondVideo.isNullOrEmpty()){
                debugTagged(TAG, "没有片尾视频")
                cont.resumeWithException(Throwable("没有片尾视频"))
                return@suspendCancellableCoroutine
            }

            val commands = "-i $firstVideo -i $secondVideo " +
                    "-filter_complex [0:v]fps=fps=30[v0];[1:v]fps=fps=30[v1];[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[outv][outa] " +
                    "-map [outv] " +
                    "-map [outa] " +
                    "-c:v libx264 -crf 23 -preset medium " +
                    "-c:a aac -b:a 128k $outputPath"

            // The progress denominator is the first clip's duration in milliseconds plus 3000. For
            // example, a 10000 ms first clip gives 13000, so 6500 ms of encoded time reports 0.5.
            // It is 3000 when the metadata is missing.
            val duration = getDuration(firstVideo) + 3000
            debugTagged(TAG, "command ${commands}")
            FFmpegKit.executeAsync(commands, FFmpegSessionCompleteCallback { session ->
                debugTagged(TAG, "FFmpegSessionCompleteCallback: " + session)
                if (!cont.isActive) return@FFmpegSessionCompleteCallback
                if (ReturnCode.isSuccess(session.returnCode)) {
                    cont.resume(100)
                } else if (ReturnCode.isCancel(session.returnCode)) {
                    cont.resume(0)
                } else {
                    cont.resume(-1)
                    // 获取失败的详细信息
                    val logs = session.logs
                    // Adds the last FFmpeg log line to the failure message, or an empty string
                    // when the session logged nothing.
                    val failureReason = if (logs.isNotEmpty()) logs.last().message else ""
                    Log.d(TAG, String.format(
                            "Command failed with state %s and rc %s.%s %s",
                            session.state,
                            session.returnCode,
                            session.failStackTrace,
                            failureReason
                    ))
                }
            }, ConcatLogCallback, StatisticsCallback { statistic ->
                debugTagged(TAG, "StatisticsCallback :" + statistic + " progress: " + statistic.time / (duration))
                if (progressCallback != null) {
                    progressCallback.invoke(statistic.time / (duration))
                }
            })
            cont.invokeOnCancellation {
                cont.resume(0)
                cancel()
            }
        }
    }

    /**
     * Re-encodes with libx264 through the transpose filters only when the file reports a rotation
     * above 0. Otherwise it returns 100 at once, without running FFmpeg or writing outputPath.
     * Progress divides by the clip's metadata duration.
     */
    suspend fun rotateVideo(
            inputPath: String,
            outputPath: String,
            progressCallback: ((worker: Double) -> Unit)? = null,
            startCallback: (() -> Unit)? = null,
            CallbackTagProvider: (() -> String)? = null
    ): Int {
        return suspendCancellableCoroutine { cont ->
            val rotation = getRotation(inputPath)
            // A missing rotation key reads as 0 and takes the branch that skips FFmpeg.
            if (rotation > 0) {
                val duration = getDuration(inputPath)
                val command = "-i $inputPath -vf \"transpose=1,transpose=2\" -c:v libx264 $outputPath"
                debugTagged(TAG, "command ${command}")
                FFmpegKit.executeAsync(command, FFmpegSessionCompleteCallback { session ->
                    debugTagged(TAG, "FFmpegSessionCompleteCallback: " + session)
                    if (!cont.isActive) return@FFmpegSessionCompleteCallback
                    if (ReturnCode.isSuccess(session.returnCode)) {
                        cont.resume(100)
                    } else if (ReturnCode.isCancel(session.returnCode)) {
                        cont.resume(0)
                    } else {
                        cont.resume(-1)
                        Log.d(TAG, String.format(
                                "Command failed with state %s and rc %s.%s",
                                session.state,
                                session.returnCode,
                                session.failStackTrace
                        ))
                    }
                }, RotateLogCallback, StatisticsCallback { statistic ->
                    debugTagged(TAG, "StatisticsCallback :" + statistic + " progress: " + statistic.time / duration)
                    if (progressCallback != null) {
                        progressCallback.invoke(statistic.time / duration)
                    }
                })
            }else{
                debugTagged(TAG, "无需旋转")
                cont.resume(100)
            }
            cont.invokeOnCancellation {
                cont.resume(0)
                cancel()
            }
        }
    }

    /**
     * Forwards each FFmpeg log line of a concat job to the debug log; the overlay and rotate
     * objects below do the same for their jobs.
     */
    private object ConcatLogCallback: LogCallback {
        override fun apply(log: com.arthenica.ffmpegkit.Log) {
            debugTagged(TAG, "LogCallback: " + log.message)
        }
    }

    private object OverlayLogCallback: LogCallback {
        override fun apply(log: com.arthenica.ffmpegkit.Log) {
            debugTagged(TAG, "LogCallback: " + log.message)
        }
    }

    private object RotateLogCallback: LogCallback {
        override fun apply(log: com.arthenica.ffmpegkit.Log) {
            debugTagged(TAG, "LogCallback: " + log.message)
        }
    }

    /**
     * Returns the rotation metadata in degrees, or 0 when the key is absent. Unlike getDuration,
     * nothing here catches an exception from setDataSource.
     */
    fun getRotation(sourceVideoPath: String): Int {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(sourceVideoPath)
        val r = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.let {Integer.parseInt(it)} ?: 0
        mediaMetadataRetriever.release()
        return r
    }

    /**
     * Gives the QR height: the banner's height after scaling its width to
     * orientation.first*scaleRatio, minus margin above and below. For example, with a 1920 frame,
     * a ratio of 0.5 and a 1200x300 banner, sizeScale is 960/1200 = 0.8, the height is 240, and
     * the result is 240 - 16 = 224.
     */
    fun computeQrOffset(imagePath: String?, orientation: Pair<Int, Int>?, margin: Int, scaleRatio: Float): Float {
        val size = getImageSize(imagePath!!)
        val sizeScale = (orientation!!.first.toFloat() * scaleRatio) / size.first.toFloat()
        return size.second * sizeScale - margin * 2
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 when the key is missing or any step
     * throws.
     */
    fun getDuration(sourceVideoPath: String): Int {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(sourceVideoPath)
            val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let {Integer.parseInt(it)} ?: 0
            mediaMetadataRetriever.release()
            return duration
        } catch (e: Exception){
            e.printStackTrace()
            return 0
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
     * bitmap, so reading the size allocates no pixel memory.
     */
    fun getImageSize(filePath: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        return Pair(imageWidth, imageHeight)
    }

    /**
     * Returns the divisor for the bottom margin: 13.5 for null, 50 for landscape or square, and
     * smaller values for taller portrait frames. For example, 720x1600 has a ratio of 2.22 > 2, so
     * the divisor is 5 and the margin is 320.
     */
    fun getMarginDivisor(size: Pair<Int, Int>?): Float {
        return if (size == null) 13.5f
        else if (size.first.toFloat() < size.second.toFloat()) {
            if (size.second.toFloat() / size.first.toFloat() > 2) {
                5f
            } else if (size.second.toFloat() / size.first.toFloat() > 1.75) {
                6f
            } else if (size.second.toFloat() / size.first.toFloat() > 1.5) {
                8f
            } else 10f
        } else {
            50f
        }
    }

    /**
     * Returns the share of frame width the banner takes. Wider landscape frames get a narrower
     * banner: 4:3 (1.33) gives 0.66 and 21:9 (2.33) gives 0.41. Portrait and square frames get
     * 0.9, and null gets 0.5.
     */
    fun getScaleRatio(size: Pair<Int, Int>?): Float {
        return if (size == null) 0.5f
        else if (size.first.toFloat() > size.second.toFloat()) {
            // 横屏
            val ratio = size.first.toFloat() / size.second.toFloat()
            if (ratio > 2) {
                0.41f
            } else if (ratio > 1.75) {
                0.5f
            } else if (ratio > 1.5) {
                0.55f
            } else 0.66f
        } else {
            0.9f
        }
    }

    /**
     * Returns the width and height from metadata, falling back to 1920 and 1080 for each missing
     * key; rotation is not applied to these values.
     */
    fun getResolution(s: String) : Pair<Int, Int> {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(s)
        val videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val w = Integer.parseInt(videoWidth ?: "1920")
        val videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val h = Integer.parseInt(videoHeight ?: "1080")
        mediaMetadataRetriever.release()
        val resolution = Pair(w, h)
        debugTagged(TAG, "resolution:" + resolution)
        return resolution
    }

}
