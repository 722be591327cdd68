/*
 * A test screen whose four buttons drive the share SDK in different ways. The first button fetches
 * ShareService through ARouter and runs its share(), which grants consent and initializes the SDK,
 * so it has to be pressed before the others. Two buttons build Platform.ShareParams by hand for
 * the Facebook platform: one uses a saved local launcher icon and a hashtag, and the other uses
 * text and a remote image URL. Both attach listeners that only log. The remaining button uses
 * ShareHelper with a plain map, reloads the icon from a fixed cache path, and shares to platform
 * code 26.
 */
package com.selvolin.share.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.log2.DtLog
import app.share.SharePlatformMapper
import app.share.ShareCallback
import app.share.ShareHelper
import app.util.BitmapUtils
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.alibaba.android.arouter.launcher.ARouter
import com.selvolin.share.R
import com.selvolin.share_export.service.ShareService
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import java.util.HashMap

class ShareDemoActivity : AppCompatActivity() {
    
    private val tag = ShareDemoActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.share_demo_activity)
        // Each lookup assumes the layout defines the id. If a view is missing, the !! throws
        // during onCreate.
        findViewById<Button>(R.id.btn_init)!!.setOnClickListener {
            ARouter.getInstance().navigation(ShareService::class.java).share()
        }
        findViewById<Button>(R.id.btn_wechat)!!.setOnClickListener {
            shareToWhatsApp()
        }
        findViewById<Button>(R.id.btn_facebook)!!.setOnClickListener {
            shareTextAndImageUrl()
        }
        findViewById<Button>(R.id.btn_facebook_client)!!.setOnClickListener {
            shareLocalImage()
        }
    }

    /**
     * 分享本地图片及话题标签
     */
    fun shareLocalImage() {
        // isClientValid is only logged, and sharing goes ahead whatever its value.
        val facebook = ShareSDK.getPlatform(Facebook.NAME)
        DtLog.infoTagged(tag, "isClientValid: ${facebook.isClientValid}")

        val shareParams = Platform.ShareParams()
        val bitmap: Bitmap? =
            BitmapUtils.loadResourceBitmap(this, R.mipmap.ic_launcher)

        // If the icon can't be decoded or the file can't be saved, imagePath stays unset and the
        // share still goes out with only the hashtag and the SHARE_IMAGE type.
        if (bitmap != null) {
            // This returns a File or null, as the null check shows. The third argument is true in
            // every call in this class.
            val bannerFile = ShareHelper.saveBitmapToFile(this, bitmap, true)
            if (bannerFile != null) {
                shareParams.imagePath = bannerFile.absolutePath
            }
        }
        shareParams.hashtag = "Test Share Image HashTag"
        shareParams.shareType = Platform.SHARE_IMAGE
        DtLog.infoTagged(tag, "shareParams: $shareParams")
        // The listener is set before share() so that this share's callbacks reach it. All three
        // callbacks only log.
        facebook.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform?, action: Int) {
                DtLog.taggedError(tag, "onCancel p1: $action")
            }

            override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                DtLog.infoTagged(tag, "onComplete")
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                DtLog.taggedError(tag, "onError p1: $action , p2: ${throwable?.message}")
            }
        }

        facebook.share(shareParams)
    }

    /**
     * 分享文本及图片URL
     */
    fun shareTextAndImageUrl() {
        val facebook = ShareSDK.getPlatform(Facebook.NAME)
        val shareParams = Platform.ShareParams()
        // The image here comes only from imageUrl, with no local imagePath, unlike
        // shareLocalImage.
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.text = "elseelsetestesdfsdttwetwe"
        shareParams.imageUrl = "https://pic28.photophoto.cn/20130818/0020033143720852_b.jpg"
        facebook.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform?, action: Int) {
                DtLog.taggedError(tag, "onCancel p1: $action")
            }

            override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                DtLog.infoTagged(tag, "onComplete")
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                DtLog.taggedError(tag, "onError p1: $action , p2: ${throwable?.message}")
            }
        }

        facebook.share(shareParams)
    }

    /**
     * 分享到指定（WhatsApp）平台
     */
    fun shareToWhatsApp() {
        val shareData: MutableMap<String, Any?> = HashMap()
        val bitmap: Bitmap? = BitmapUtils.loadResourceBitmap(this, R.mipmap.ic_launcher)
        // The returned File is discarded, and the steps below work from a fixed cache path
        // instead. That path is checked as an image, as existing and as a file, and each result is
        // only logged.
        if (bitmap != null) {
            ShareHelper.saveBitmapToFile(this, bitmap, true)
        }

        val isImage = ImageUtils.isImage("/data/user/0/cn.obberen.wonderparent.pro/cache/share/weChatShare.png")
        DtLog.debugTagged(tag, "isImage: $isImage")

        val isExist = FileUtils.isFileExists("/data/user/0/cn.obberen.wonderparent.pro/cache/share/weChatShare.png")
        DtLog.debugTagged(tag, "isFileExists: $isExist")

        val isFile = FileUtils.isFile("/data/user/0/cn.obberen.wonderparent.pro/cache/share/weChatShare.png")
        DtLog.debugTagged(tag, "isFile: $isFile")

        // The file is decoded again and saved a second time. Only when both steps succeed does
        // shareData get an imagePath; otherwise only the text and title are shared.
        val file2Bitmap =
            BitmapUtils.fileToBitmap("/data/user/0/cn.obberen.wonderparent.pro/cache/share/weChatShare.png")
        if (file2Bitmap != null) {
            DtLog.debugTagged(tag, "file2Bitmap: $file2Bitmap")

            val bitmapToFile =
                ShareHelper.saveBitmapToFile(this, file2Bitmap, true)
            if (bitmapToFile != null) {
                shareData["imagePath"] = bitmapToFile.absolutePath
                DtLog.debugTagged(tag, "bitmapToFile: ${bitmapToFile.absolutePath}")
            }
        }

        shareData["text"] = "content text"
        shareData["title"] = "title"

        // 26 对应 WhatsApp 平台
        val fromCode = SharePlatformMapper.fromCode(26)
        // fromCode turns the numeric code into the platform value ShareHelper takes. The map keys
        // imagePath, text and title are passed with the SHARE_IMAGE type.
        ShareHelper.share(
            this,
            fromCode,
            Platform.SHARE_IMAGE,
            shareData,
            object : ShareCallback {
                // ShareCallback reports the platform as a string, and all three outcomes only log
                // it.
                override fun onCancel(platform: String?) {
                    DtLog.debugTagged(tag, "platform: $platform")
                }

                override fun onComplete(platform: String?, map: Map<String, Any>?) {
                    DtLog.debugTagged(tag, "platform: $platform, map: $map")
                }

                override fun onError(platform: String?, throwable: Throwable?) {
                    DtLog.taggedError(
                        tag,
                        "platform: $platform, Throwable: ${throwable?.message}"
                    )
                }
            })
    }

}
