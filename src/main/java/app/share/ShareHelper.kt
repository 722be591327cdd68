/*
 * Sends content to other installed apps through ShareSDK, and saves bitmaps as PNG files for
 * sharing. share is the main path. It checks that the target app's package is installed and reads
 * loosely typed values from the caller's map. It copies the values that suit the platform and
 * share type into a Platform.ShareParams through ShareParamsSetter, then passes the SDK platform
 * to doShare. doShare attaches a ShareActionListener, which logs each SDK outcome and forwards it
 * to the caller's ShareCallback along with the platform name. saveBitmapToFile and
 * getAvailablePlatforms work on their own and share no state with share.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import cn.sharesdk.douyin.Douyin
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.line.Line
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.whatsapp.WhatsApp
import com.selvolin.share.R
import com.blankj.utilcode.util.AppUtils
import app.log2.DtLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Sharing strategy
 */
object ShareHelper {
    /**
     * Log tag used by every DtLog call in this object, including the calls made from
     * ShareActionListener.
     */
    val TAG = ShareHelper::class.java.simpleName

    /**
     * Save the bitmap to a file
     * @param cache true, save in cache folder, false: save to local gallery
     */
    @JvmStatic
    fun saveBitmapToFile(context: Context, bitmap: Bitmap?, cache: Boolean): File? {
        // A null bitmap returns null before any folder is touched, so callers must handle a null
        // result both here and after an I/O failure.
        if (bitmap == null) {
            return null
        }
        // dir holds the target file. With cache=true it is
        // <externalCacheDir>/share/<currentTimeMillis>.png; with cache=false it is the same
        // relative path under the app's external Pictures folder.
        val dir: File
        if (cache) {
            dir = File(context.externalCacheDir, "share/" + System.currentTimeMillis() + ".png")
        } else {
            dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share/" + System.currentTimeMillis() + ".png")
        }
        var fileOutputStream: FileOutputStream? = null
        try {
            // A leftover file with the same millisecond name is deleted first. The share folder is
            // then created if missing, and an empty file is created, so the stream below opens on
            // a fresh file.
            if (dir.exists()) {
                dir.delete()
            }
            val ifMedia = dir.parentFile
            if (!ifMedia.exists()) {
                ifMedia.mkdirs()
            }
            if (!dir.exists()) {
                dir.createNewFile()
            }
            fileOutputStream = FileOutputStream(dir)
            // The image is written as PNG at quality 100. The stream is flushed only when compress
            // reports success, but the return value below does not depend on that result.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush()
            }
            // Only gallery copies are passed to the media scanner, so they appear in media
            // queries; cache copies are never scanned.
            if (!cache) {
                MediaScannerConnection.scanFile(context, Array<String>(1) { dir.path }, null, null)
            }
            return dir
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * Returns all social media apk available on this device
     */
    @JvmStatic
    fun getAvailablePlatforms(): ArrayList<String> {

        // Codes are added in the order of the checks below, not in numeric order. With WeChat and
        // Douyin installed the result is ["0", "1", "5", "4"]; with none installed it is empty.
        // The installed check uses AppUtils rather than isPackageInstalled, so no Context is
        // needed.
        val list = ArrayList<String>()

        if (AppUtils.isAppInstalled(SharePlatform.WECHAT.getPackageName())) {
            list.add("0")
            list.add("1")
            list.add("5")
        }

        if (AppUtils.isAppInstalled(SharePlatform.FACEBOOK.getPackageName())) {
            list.add("2")
        }

        if (AppUtils.isAppInstalled(SharePlatform.WHATSAPP.getPackageName())) {
            list.add("3")
        }

        if (AppUtils.isAppInstalled(SharePlatform.DOUYIN.getPackageName())) {
            list.add("4")
        }

        return list
    }

    /**
     * Asks isPackageInstalled about the package name the platform reports.
     */
    @JvmStatic
    fun isPlatformInstalled(context: Context, platform: SharePlatform): Boolean {
        return isPackageInstalled(context, platform.getPackageName())
    }

    /**
     * type is one of ShareSDK's Platform.SHARE_* constants. Each value in parameters is used only
     * if its runtime type matches; otherwise it is skipped rather than rejected. A type that a
     * platform's branch does not handle still reaches the SDK, with only shareType set.
     */
    @JvmStatic
    fun share(context: Context, platform: SharePlatform, type: Int,
              parameters: MutableMap<String, Any?>?, callback: ShareCallback?) {
        // A missing app is reported through onError with a NameNotFoundException carrying a fixed
        // message, and ShareSDK is never called.
        if (!isPlatformInstalled(context, platform)) {
            if (callback != null) {
                callback.onError(platform.name,
                        NameNotFoundException("\u6ca1\u6709\u5b89\u88c5"))
            }
            return
        }

        val params = Platform.ShareParams()
        // sn receives the ShareSDK platform name chosen below. It stays null only in the else
        // branch, which ends the call with no SDK call and no callback.
        val sn: String?
        val text = parameters?.get("text")
        // Every key is read up front as Any?. A null parameters map makes every value null, so
        // nothing is copied and the SDK receives only shareType.
        val title = parameters?.get("title")
        val url = parameters?.get("url")
        val imageUrl = parameters?.get("imageUrl")
        val imagePath = parameters?.get("imagePath")
        val filePath = parameters?.get("filePath")

        when (platform) {
            SharePlatform.WECHAT -> {
                sn = Wechat.NAME
                when (type) {
                    Platform.SHARE_TEXT -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                    }
                    // imagePath takes priority over imageUrl. Once the imagePath key is present,
                    // imageUrl is not applied, even if the path value is not a String and is
                    // dropped as well.
                    Platform.SHARE_IMAGE -> if (imagePath == null)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                    else
                        ShareParamsSetter.applyImagePath(params, imagePath)
                    Platform.SHARE_WEBPAGE -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        if (imagePath == null)
                            ShareParamsSetter.applyImageUrl(params, imageUrl)
                        else
                            ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                    // Music shares copy both imagePath and imageUrl when both are given, with no
                    // priority between them; the mini-program branch does the same.
                    Platform.SHARE_MUSIC -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                    // Video shares to WeChat friends take only imageUrl for the picture; imagePath
                    // is not read here.
                    Platform.SHARE_VIDEO -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                    // Mini-program extras are copied only when their runtime types match:
                    // imageData must be a Bitmap, userName and path must be Strings, and envType
                    // must be an Int. For example, an envType of "0" passed as a String is
                    // ignored.
                    Platform.SHARE_WXMINIPROGRAM -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        ShareParamsSetter.applyUrl(params, url)
                        ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                        val imageData = parameters?.get("imageData")
                        if (imageData is Bitmap) {
                            params.imageData = imageData
                        }
                        if (parameters != null) {
                            parameters["userName"]?.run {
                                if (this is String) params.wxUserName = this
                            }
                            parameters["path"]?.run {
                                if (this is String) params.wxPath = this
                            }
                            parameters["envType"]?.run {
                                if (this is Int) params.wxMiniProgramType = this
                            }
                        }
                    }
                }
            }
            SharePlatform.CIRCLE -> {
                sn = WechatMoments.NAME
                when (type) {
                    Platform.SHARE_TEXT -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                    }
                    Platform.SHARE_IMAGE -> if (imagePath == null)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                    else
                        ShareParamsSetter.applyImagePath(params, imagePath)
                    Platform.SHARE_WEBPAGE -> {
                        // Moments webpage shares also copy filePath and a Bitmap imageData, which
                        // the WeChat friend webpage branch does not.
                        ShareParamsSetter.applyFilePath(params, filePath)
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        if (imagePath == null)
                            ShareParamsSetter.applyImageUrl(params, imageUrl)
                        else
                            ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyUrl(params, url)
                        val imageData = parameters?.get("imageData")
                        if (imageData is Bitmap) {
                            params.imageData = imageData
                        }
                    }
                    Platform.SHARE_MUSIC -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                    Platform.SHARE_VIDEO -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        if (imagePath == null)
                            ShareParamsSetter.applyImageUrl(params, imageUrl)
                        else
                            ShareParamsSetter.applyImagePath(params, imagePath)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                }
            }
            SharePlatform.QQ -> {
                sn = QQ.NAME
                // QQ webpage shares take the link from titleUrl; the url key is not read in this
                // branch.
                if (type == Platform.SHARE_WEBPAGE) {
                    ShareParamsSetter.applyText(params, text)
                    ShareParamsSetter.applyTitle(params, title)
                    parameters?.get("titleUrl")?.run {
                        if (this is String) {
                            params.titleUrl = this
                        }
                    }
                } else if (type == Platform.SHARE_IMAGE) {
                    if (imagePath == null)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                    else
                        ShareParamsSetter.applyImagePath(params, imagePath)
                } else if (type == Platform.SHARE_MUSIC) {
                    ShareParamsSetter.applyText(params, text)
                    ShareParamsSetter.applyTitle(params, title)
                    parameters?.get("titleUrl")?.run {
                        if (this is String) {
                            params.titleUrl = this
                        }
                    }
                    ShareParamsSetter.applyImagePath(params, imagePath)
                    ShareParamsSetter.applyImageUrl(params, imageUrl)
                    // For QQ music shares, the url key is written to musicUrl rather than url.
                    url?.run {
                        if (this is String) {
                            params.musicUrl = this
                        }
                    }
                }
            }
            SharePlatform.QZONE -> {
                sn = QZone.NAME
                when (type) {
                    Platform.SHARE_TEXT ->
                        ShareParamsSetter.applyText(params, text)
                    Platform.SHARE_IMAGE -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                        ShareParamsSetter.applyImagePath(params, imagePath)
                        // Any Array passes this check and is cast to Array<String> without its
                        // elements being checked, so callers must put only Strings under
                        // imageArray.
                        parameters?.get("imageArray")?.run {
                            if (this is Array<*>) {
                                params.imageArray = this as Array<String>?
                            }
                        }
                    }
                    Platform.SHARE_WEBPAGE -> {
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyTitle(params, title)
                        ShareParamsSetter.applyUrl(params, url)
                    }
                    // QZone video shares copy filePath, text and imageUrl.
                    Platform.SHARE_VIDEO -> {
                        ShareParamsSetter.applyFilePath(params, filePath)
                        ShareParamsSetter.applyText(params, text)
                        ShareParamsSetter.applyImageUrl(params, imageUrl)
                    }
                }
            }
            SharePlatform.FACEBOOK -> {
                // A missing hashTag becomes an empty String, so each of the three type branches
                // below sets hashtag, to "" when none was given. A value that is not a String is
                // skipped.
                val hashTag = parameters?.get("hashTag") ?:""
                DtLog.debugTagged(TAG, "hashTag: $hashTag")
                sn = Facebook.NAME
                if (type == Platform.SHARE_IMAGE) {
                    ShareParamsSetter.applyImagePath(params, imagePath)
                    if (hashTag is String) {
                        params.hashtag = hashTag
                    }
                } else if (type == Platform.SHARE_WEBPAGE) {
                    // quote is copied only for webpage shares, where the url key carries the link.
                    parameters?.get("quote")?.run {
                        if (this is String) {
                            params.quote = this
                        }
                    }
                    ShareParamsSetter.applyUrl(params, url)
                    if (hashTag is String) {
                        params.hashtag = hashTag
                    }
                } else if (type == Platform.SHARE_VIDEO) {
                    // For Facebook video shares, the url key is written to videoUrl.
                    if (url is String) {
                        params.videoUrl = url
                    }
                    if (hashTag is String) {
                        params.hashtag = hashTag
                    }
                }
            }
            SharePlatform.TWITTER -> {
                sn = Twitter.NAME
                if (type == Platform.SHARE_TEXT) {
                    ShareParamsSetter.applyText(params, text)
                } else if (type == Platform.SHARE_IMAGE) {
                    ShareParamsSetter.applyText(params, text)
                    // As in the QZone branch, only the array type is checked before the cast to
                    // Array<String>.
                    parameters?.get("imageArray")?.run {
                        if (this is Array<*>) {
                            params.imageArray = this as Array<String>?
                        }
                    }
                }
            }
            SharePlatform.WHATSAPP -> {
                sn = WhatsApp.NAME
                if (type == Platform.SHARE_TEXT) {
                    ShareParamsSetter.applyText(params, text)
                } else if (type == Platform.SHARE_IMAGE) {
                    ShareParamsSetter.applyText(params, text)
                    ShareParamsSetter.applyImagePath(params, imagePath)
                } else if (type == Platform.SHARE_WEBPAGE) {
                    // Webpage shares to WhatsApp are sent as plain text. A non-empty text wins,
                    // then a non-empty url, then an empty string. For example, text "" with url
                    // set to a link string sends that link as the text.
                    var textTemp: CharSequence? = if (text is String) text else null
                    val urlTemp: CharSequence? = if (url is String) url else null
                    textTemp = if (!textTemp.isNullOrEmpty()) {
                        textTemp
                    } else if (!urlTemp.isNullOrEmpty()) {
                        urlTemp
                    } else {
                        ""
                    }
                    ShareParamsSetter.applyText(params, textTemp)
                } else if (type == Platform.SHARE_VIDEO) {
                    // WhatsApp video shares are sent through filePath only.
                    ShareParamsSetter.applyFilePath(params, filePath)
                }
            }
            SharePlatform.LINE -> {
                sn = Line.NAME
                if (type == Platform.SHARE_TEXT) {
                    ShareParamsSetter.applyText(params, text)
                } else if (type == Platform.SHARE_IMAGE) {
                    // Line image shares copy imageUrl and imagePath together, with no priority
                    // between them.
                    ShareParamsSetter.applyImageUrl(params, imageUrl)
                    ShareParamsSetter.applyImagePath(params, imagePath)
                }
            }
            SharePlatform.DOUYIN -> {
                sn = Douyin.NAME
                // Douyin fills content only for video shares; other types reach the SDK with
                // nothing but shareType set.
                if (type == Platform.SHARE_VIDEO) {
                    val videoArray = parameters?.get("videoArray")
                    ShareParamsSetter.applyVideoPaths(params, videoArray)
                    // context must be an Activity for Douyin video shares. Otherwise this cast
                    // throws ClassCastException before ShareSDK is reached, and no callback fires.
                    params.activity = context as Activity
                    params.hashtags = arrayOf("1", "2")
                }
            }
            else -> sn = null
        }
        // shareType is set only after the branch above has filled the content fields. If
        // ShareSDK.getPlatform returns null, the problem is logged and reported through onError
        // with a message taken from resources, instead of being thrown.
        if (sn != null) {
            params.shareType = type
            val sharePlat = ShareSDK.getPlatform(sn)
            if (sharePlat != null) {
                doShare(sharePlat, params, callback)
            } else {
                val errorInfo = context.getString(R.string.share_mob_sdk_forbidden)
                DtLog.taggedError(TAG, errorInfo)
                if (callback != null) {
                    callback.onError(platform.name,
                            NameNotFoundException(errorInfo))
                }
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package it cannot find. That exception
     * is printed and turned into false, so a missing package never propagates as an error.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        var hasInstalled = false
        try {
            context.packageManager.getApplicationInfo(packageName, 0)
            hasInstalled = true
        } catch (e: NameNotFoundException) {
            e.printStackTrace()
        }

        return hasInstalled
    }

    /**
     * The listener is assigned before share is called, so the SDK's result reaches callback. Each
     * call assigns a new ShareActionListener. A null plat does nothing and never calls callback.
     */
    fun doShare(plat: Platform?, params: Platform.ShareParams, callback: ShareCallback?) {
        plat?.platformActionListener = ShareActionListener(callback)
        plat?.share(params)
    }

    /**
     * Bridges ShareSDK's PlatformActionListener to ShareCallback. Each event is logged together
     * with the SDK's integer code, which is not forwarded, and is then passed on with the
     * platform's name. With a null callback, events are only logged.
     */
    private class ShareActionListener(private val callback: ShareCallback?) : PlatformActionListener {

        override fun onCancel(platform: Platform?, i: Int) {
            DtLog.taggedError(TAG, "shareInternal onCancel platform: "
                    + platform + ", p1: " + i)
            callback?.onCancel(platform?.name)
        }

        /**
         * The SDK's result map is passed to the callback as it arrives, typed as Map.
         */
        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            DtLog.infoTagged(TAG, "shareInternal onComplete platform: "
                    + platform + ", p1: " + i + ", p2: "
                    + hashMap?.toString())
            callback?.onComplete(platform?.name, hashMap)
        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            DtLog.taggedError(TAG, "shareInternal onError platform: "
                    + platform + ", p1: " + i + ", p2: "
                    + throwable?.message)
            callback?.onError(platform?.name, throwable)
        }
    }
}
