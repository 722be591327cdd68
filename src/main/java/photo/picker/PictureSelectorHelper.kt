/*
 * Wraps the PictureSelector library in a fluent builder. Callers chain setters that store the
 * mode, counts, duration, preview flag and callback in private fields, then call
 * startWithPermission. That method asks for the camera permission only in camera mode.
 * startSelector then creates the shared style once, builds either the camera model from
 * buildSimpleSelector or the gallery model from buildFullSelector, and launches it with the stored
 * callback or a fixed request code. Nested classes plug into the library's hooks: UCrop editing
 * with Glide loading, Luban compression, sandbox copying, minimum-count toasts and a settings
 * dialog on permission denial. The companion object picks the usable file path from a returned
 * LocalMedia.
 */
package photo.picker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selvolin.imageloader.R
import com.luck.picture.lib.entity.LocalMedia
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelectionCameraModel
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.dialog.RemindDialog
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.permissions.PermissionConfig
import com.luck.picture.lib.permissions.PermissionUtil
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.yalantis.ucrop.UCropImageEngine
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.StyleUtils
import com.yalantis.ucrop.UCrop
import app.toast2.ToastUtils2
import java.io.File

/**
 * One instance holds one configuration. The fields are read only when startSelector builds a
 * model, so every setter has to be called before startWithPermission to take effect.
 */
internal class PictureSelectorHelper {
    /**
     * Null until one of the four mode setters runs; both builders replace null with
     * SelectMimeType.ofAll() and write that back here.
     */
    private var chooseMode: Int? = null
    /**
     * Values of 1 or less give the gallery setSelectionMode(1), larger values give
     * setSelectionMode(2). buildFullSelector also passes this value to setMaxSelectNum and
     * setMaxVideoSelectNum.
     */
    private var selectionMode: Int = 1
    /**
     * Created by startSelector on the first launch and reused after that. buildCropOptions returns
     * bare UCrop options while this is still null.
     */
    private var selectorStyle: PictureSelectorStyle? = null
    /**
     * No method in this class assigns it, so the gallery build always passes its initial value to
     * setQuerySortOrder.
     */
    private var customFileName: String = ""

    /**
     * 是否启用相机模式
     */
    private var isCameraMode = false

    /**
     * 是否GIF
     */
    private var isGifEnabled = false

    /**
     * 是否裁剪
     */
    private var isCropEnabled = false

    /**
     * 是否自由尺寸
     */
    private var isFreeStyleCrop = false

    /**
     * 是否压缩
     */
    private var isCompressEnabled = false

    /**
     * 视频时长，单位秒
     */
    private var maxVideoDuration: Int = 60 * 60

    /**
     * 选择回调
     */
    private var resultCallback: OnResultCallbackListener<LocalMedia>? = null

    /**
     * Both builders pass this to the minimum recording seconds, and the gallery build also passes
     * it to the minimum filter seconds. No method here reassigns it.
     */
    private var minSelectNum = 1
    /**
     * Passed to setMinSelectNum in the gallery build. No method here reassigns it, so the library
     * receives 0.
     */
    private var maxCount: Int = 0
    /**
     * Set by setPreviewEnabled and passed to isPreviewImage in the gallery build only; the camera
     * build ignores it.
     */
    private var enablePreview: Boolean = true


    /**
     * In gallery mode this calls startSelector directly. Permission denials that happen inside the
     * selector are sent to the PermissionDialogHandler that both builders register.
     */
    fun startWithPermission(activity: Activity) {
        // In camera mode the camera permission is requested before anything opens. A denial calls
        // XXPermissions.startPermissionActivity with the denied permissions and reports onCancel to the result callback.
        if (isCameraMode) {
            XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA)
                .request(object : OnPermissionCallback {
                    // The never flag is ignored, so the settings page opens whether or not the
                    // denial is permanent.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        XXPermissions.startPermissionActivity(activity, permissions)
                        resultCallback?.onCancel()
                    }

                    // The selector starts on any call to onGranted, whatever the all flag says.
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        startSelector(activity)
                    }

                })
            // This return makes sure the selector starts only from the grant callback and never
            // before the user answers.
            return
        }
        startSelector(activity)
    }

    /**
     * 获取图片裁剪配置项
     */
    private fun buildCropOptions(activity: Activity): UCrop.Options {
        // 裁剪主题
        val options = UCrop.Options()
        // With no style there are no colours to read, so the default options come back without any
        // of the settings below, including the output directory.
        val ps = selectorStyle ?: return options
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(true)
        options.setShowCropFrame(true)
        // The grid is shown only when free-style is off; free-style shows a circular dimmed layer
        // instead. setFreeStyleCropEnabled is true in both cases.
        options.setShowCropGrid(!isFreeStyleCrop)
        options.setCircleDimmedLayer(isFreeStyleCrop)
        options.withAspectRatio(1f, 1f)
        // The directory comes from getSandboxPath, which makes the Sandbox folder if it does not
        // exist.
        options.setCropOutputPathDir(activity.getSandboxPath())
        options.isCropDragSmoothToCenter(false)
        // GIF and WebP are listed as skipped types here and forbidden by the next call, so
        // animated images are never cropped.
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
        options.isForbidCropGifWebp(true)
        options.isForbidSkipMultipleCrop(true)
        options.setMaxScaleMultiplier(100f)
        // A status bar colour of 0 counts as unset. In that case the else branch applies grey bars
        // with white widgets.
        if (ps.selectMainStyle.statusBarColor != 0) {
            val cs = ps.selectMainStyle
            options.isDarkStatusBarBlack(cs.isDarkStatusBarBlack)
            if (StyleUtils.checkStyleValidity(cs.statusBarColor)) {
                options.setStatusBarColor(cs.statusBarColor)
                options.setToolbarColor(cs.statusBarColor)
            } else {
                options.setStatusBarColor(activity.getColorCompat(R.color.ps_color_grey))
                options.setToolbarColor(activity.getColorCompat(R.color.ps_color_grey))
            }
            // The title bar's text colour becomes UCrop's toolbar widget colour; white is the
            // fallback when it is not valid.
            if (StyleUtils.checkStyleValidity(ps.titleBarStyle.titleTextColor)) {
                val titleBarStyle = ps.titleBarStyle
                options.setToolbarWidgetColor(titleBarStyle.titleTextColor)
            } else {
                options.setToolbarWidgetColor(activity.getColorCompat(R.color.ps_color_white))
            }
        } else {
            options.setStatusBarColor(activity.getColorCompat(R.color.ps_color_grey))
            options.setToolbarColor(activity.getColorCompat(R.color.ps_color_grey))
            options.setToolbarWidgetColor(activity.getColorCompat(R.color.ps_color_white))
        }
        return options
    }

    /**
     * 构建简单选择模型
     */
    private fun buildSimpleSelector(activity: Activity): PictureSelectionCameraModel {
        // If no mode was set, this falls back to SelectMimeType.ofAll() and stores it, so later builds reuse that
        // value.
        chooseMode = chooseMode ?: SelectMimeType.ofAll()
        // Opens the camera instead of the gallery. It attaches the same compression, limit-tip,
        // permission and sandbox engines as the gallery build, but no image engine, style or crop
        // listener.
        val simpleSelect = PictureSelector.create(activity)
            .openCamera(chooseMode!!)
            .setRecordVideoMaxSecond(maxVideoDuration)
            .setRecordVideoMinSecond(minSelectNum)
            .isCameraForegroundService(isGifEnabled)
            .isCameraAroundState(isCompressEnabled)
            .setCompressEngine(ImageCompressEngine())
            .setSelectLimitTipsListener(MediaLimitChecker())
            .setPermissionDeniedListener(PermissionDialogHandler())
            .setSandboxFileEngine(SandboxFileEngine())
            .setLanguage(-1)
            .setCameraInterceptListener(null)
        // Returned without launching; startSelector chooses between forResult with the listener
        // and forResultActivity.
        return simpleSelect
    }

    /**
     * 获取颜色
     *
     * @param colorId
     */
    private fun Context.getColorCompat(@ColorRes colorId: Int): Int {
        // ContextCompat.getColor gives one call that works across API levels, using this context's
        // theme where the platform supports it.
        return ContextCompat.getColor(this, colorId)
    }


    /**
     * 获取私有目录
     */
    private fun Activity.getSandboxPath(): String {
        // getExternalFilesDir returns null when shared storage is not available. In that case no
        // folder is made and the method returns an empty string.
        var externalFilesDir = this.getExternalFilesDir("")
        if (externalFilesDir != null) {
            // The folder is "Sandbox" under the app's external files directory; it is created the
            // first time it is needed.
            val customFile = File(
                externalFilesDir.absolutePath, "Sandbox"
            )
            if (!customFile.exists()) {
                customFile.mkdirs()
            }
            // The path is returned with a trailing separator.
            val path = customFile.absolutePath + File.separator
            return path
        }
        return ""
    }


    /**
     * 构建复杂选择模型
     */
    private fun buildFullSelector(activity: Activity): PictureSelectionModel {
        // Same ofAll() fallback as the camera build, so whichever builder runs first fixes the
        // mode for later builds.
        chooseMode = chooseMode ?: SelectMimeType.ofAll()
        // Gallery model. buildCropOptions is evaluated here and captured by CropFileEngine, so
        // selectorStyle must already be set or the crop screen gets bare options. startSelector
        // guarantees this.
        val msm = PictureSelector.create(activity)
            .openGallery(chooseMode!!)
            .setImageEngine(GlideEngine)
            .setCompressEngine(ImageCompressEngine())
            .setSelectLimitTipsListener(MediaLimitChecker())
            .setEditMediaInterceptListener(CropFileEngine(activity.getSandboxPath(), buildCropOptions(activity)))
            .setPermissionDeniedListener(PermissionDialogHandler())
            .setSandboxFileEngine(SandboxFileEngine())
            .setRecyclerAnimationMode(-1)
            .setLanguage(-1)
            .isPageStrategy(true)
            .isSelectZoomAnim(true)
            .setGridItemSelectAnimListener(null)
            .setSelectAnimListener(null)
            .isEnableVideoSize(true)
            .isCameraForegroundService(false)
            .isFilterSizeDuration(true)
            .isDisplayCamera(true)
            .isDirectReturnSingle(true)

            .setSelectorUIStyle(selectorStyle)

            .isAutoVideoPlay(false)
            .isEmptyResultReturn(false)
            .isVideoPauseResumePlay(false)
            .isPageSyncAlbumCount(true)
            .setQueryFilterListener {
                // This always returns false, so the filter passed to setQueryFilterListener excludes nothing.
                isMediaExcluded(it)
            }
            .setQuerySortOrder(customFileName)
            .isFastSlidingSelect(false)
            .isGif(isGifEnabled)
            .isCameraRotateImage(true)
            .isWithSelectVideoImage(false)
            .isPreviewFullScreenMode(true)
            .isWebp(true)
            .isPreviewImage(enablePreview)
            .isQuickCapture(false)
            .isPreloadFirst(false)
            .isCameraAroundState(isCompressEnabled)
            .setFilterVideoMaxSecond(maxVideoDuration)
            .setFilterVideoMinSecond(minSelectNum)
            .setRecordVideoMaxSecond(maxVideoDuration)
            .setRecordVideoMinSecond(minSelectNum)
            .setMinSelectNum(maxCount)
            .setMaxSelectNum(selectionMode)
            .setMaxVideoSelectNum(selectionMode)
        // Example: setSelectionMode(9) gives a maximum of 9 and multiple mode, while 0 or a
        // negative value gives single mode.
        if (selectionMode <= 1) {
            msm.setSelectionMode(1)
        } else {
            msm.setSelectionMode(2)
        }
        msm.isDisplayTimeAxis(isCropEnabled)
        // With cropping on, only setQueryOnlyMimeType is set. With it off, setSkipCropMimeType gets the same two
        // PictureMimeType values used as the crop options' setSkipCropMimeType setting.
        if (isCropEnabled) msm.setQueryOnlyMimeType(PictureMimeType.ofGIF()) else msm.setSkipCropMimeType(
            PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()
        )
        // Returned without launching, like the camera model.
        return msm
    }

    companion object {
        private val TAG = PictureSelectorHelper::class.java.simpleName
        /**
         * Paths are tried in a fixed order: original, cropped, compressed, sandbox, real path,
         * then the getPath() value. A flag alone is not enough; an empty path for a set flag falls
         * through to the next step.
         */
        fun getAvailablePath(localMedia: LocalMedia): String {
            // 原图
            if (localMedia.isOriginal) {
                // TextUtils.isEmpty is true for both null and "", so isOriginal with no
                // originalPath falls through to the crop check.
                if (!TextUtils.isEmpty(localMedia.originalPath)) {
                    return localMedia.originalPath
                }
            }
            // 裁剪
            if (localMedia.isCut) {
                if (!TextUtils.isEmpty(localMedia.cutPath)) {
                    return localMedia.cutPath
                }
            }
            // 压缩
            if (localMedia.isCompressed) {
                // Example: isCut true with an empty cutPath and isCompressed true with
                // compressPath set returns compressPath.
                if (!TextUtils.isEmpty(localMedia.compressPath)) {
                    return localMedia.compressPath
                }
            }
            // 沙盒路径
            if (!TextUtils.isEmpty(localMedia.sandboxPath)) {
                // The sandbox path is returned whenever it is non-empty; no flag is checked first.
                return localMedia.sandboxPath
            }
            // 真实路径
            if (localMedia.realPath.isNotEmpty()) {
                return localMedia.realPath
            }
            // This call's result is discarded; the last fallback is getPath(), and a null there becomes
            // an empty string.
            localMedia.availablePath
            return localMedia.path ?: ""
        }

        /**
         * Same result as getAvailablePath, with the same order and fallbacks.
         */
        fun getMediaPath(media: LocalMedia): String {
            return getAvailablePath(media)
        }

        /**
         * Ignores its argument; see the query filter in buildFullSelector.
         */
        fun isMediaExcluded(media: LocalMedia): Boolean {
            return false
        }
    }

    /**
     * 裁剪回调
     */
    @Suppress("unused")
    class CropFileEngine(private val outputCropPath: String, private val cropOptions: UCrop.Options) :
        OnMediaEditInterceptListener {

        /**
         * The selector calls this when the user edits an item. It builds a UCrop request from the
         * item's path to a new file in outputCropPath and starts it with this fragment and
         * requestCode, so the crop result comes back to that fragment.
         */
        override fun onStartMediaEdit(fragment: Fragment, currentLocalMedia: LocalMedia, requestCode: Int) {
            val currentCropPath = currentLocalMedia.availablePath
            // If the path passes the PictureMimeType.isContent check it is parsed as a Uri; anything else is treated
            // as a plain file path and wrapped with Uri.fromFile.
            val inputUri = if (PictureMimeType.isContent(currentCropPath)) Uri.parse(
                currentCropPath
            ) else Uri.fromFile(File(currentCropPath))
            // The name comes from DateUtils.getCreateFileName("CROP_") plus ".jpeg", so each crop
            // writes a new file and the source is left untouched.
            val destinationUri = Uri.fromFile(
                File(
                    outputCropPath, DateUtils.getCreateFileName("CROP_") + ".jpeg"
                )
            )
            val uCrop = UCrop.of(inputUri, destinationUri)
            // This changes the same options object that buildFullSelector passed in, turning the
            // bottom controls back on after buildCropOptions hid them. The change stays on that
            // instance for later edits.
            cropOptions.setHideBottomControls(false)
            uCrop.withOptions(cropOptions)
            // UCrop loads its preview images through the nested GlideImageEngine.
            uCrop.setImageEngine(GlideImageEngine())
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            uCrop.startEdit(fragment.requireActivity(), fragment, requestCode)
        }

        /**
         * 配置裁剪的外部引擎
         */
        class GlideImageEngine : UCropImageEngine {
            /**
             * Loads a fixed 180×180 override into the view, only when ContextUtils.isContextValid
             * returns true.
             */
            override fun loadImage(context: Context, url: String, imageView: ImageView) {
                if (ContextUtils.isContextValid(context)) {
                    com.bumptech.glide.Glide.with(context).load(url).override(180, 180)
                        .into(imageView)
                }
            }

            /**
             * Decodes a bitmap at the size UCrop asks for and passes it to the callback. When the
             * target is cleared the callback gets null.
             */
            override fun loadImage(
                context: Context,
                url: Uri,
                width: Int,
                height: Int,
                callback: UCropImageEngine.OnCallbackListener<Bitmap?>?
            ) {
                com.bumptech.glide.Glide.with(context).asBitmap().load(url).override(width, height).into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        callback?.onCall(resource)
                    }

                    override fun onLoadCleared(drawable: Drawable?) {
                        callback?.onCall(null)
                    }
                })
            }
        }
    }

    /**
     * 沙箱文件
     */
    @Suppress("unused")
    class SandboxFileEngine : UriToFileTransformEngine {
        /**
         * Copies srcPath into the sandbox with SandboxTransformUtils. The result is reported on
         * the calling thread, keyed by srcPath, so the selector can match each copy to its source.
         */
        override fun onUriToFileAsyncTransform(context: Context, srcPath: String, mineType: String, l: OnKeyValueResultCallbackListener?) {
            l?.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
        }
    }

    /**
     * 压缩
     */
    @Suppress("unused")
    class ImageCompressEngine : CompressFileEngine {
        /**
         * Luban compresses each Uri, and ignoreBy(100) leaves files under Luban's 100 KB threshold
         * as they are. The filter lets a path through when it is a non-http image URL or is not a
         * GIF. Results reach the selector through CompressCallback.
         */
        override fun onStartCompress(context: Context, source: java.util.ArrayList<Uri>, l: OnKeyValueResultCallbackListener?) {
            Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setRenameListener { fileName ->
                    val index = fileName.indexOf(".")
                    // The extension is cut from the first dot, so "a.b.png" keeps ".b.png" and a
                    // name with no dot gets ".jpg". Example: "IMG.png" becomes the
                    // getCreateFileName("CMP_") name followed by ".png".
                    val extension = if (index != -1) {
                        fileName.substring(index)
                    } else {
                        ".jpg"
                    }
                    (DateUtils.getCreateFileName("CMP_") + extension)
                }
                .filter { filePath ->
                    (PictureMimeType.isUrlHasImage(filePath) && !PictureMimeType.isHasHttp(
                        filePath
                    )) || !PictureMimeType.isUrlHasGif(filePath)
                }
                .setCompressListener(CompressCallback(l))
                .launch()
        }

        /**
         * Each result is sent to the selector keyed by the source path. A failure sends null as
         * the value; a success sends the output path, or an empty string when Luban returns no
         * file.
         */
        class CompressCallback(private val l: OnKeyValueResultCallbackListener?) : OnNewCompressListener {
            override fun onError(source: String?, e: Throwable) {
                l?.onCallback(source ?: "", null)
            }

            override fun onSuccess(source: String?, file: File?) {
                l?.onCallback(source ?: "", file?.absolutePath ?: "")
            }

            /**
             * Nothing needs to happen when compression starts.
             */
            override fun onStart() {

            }

        }
    }

    /**
     * 图片、视频、音频限制规则
     */
    @Suppress("unused")
    class MediaLimitChecker : OnSelectLimitTipsListener {
        override fun onSelectLimitTips(
            context: Context, media: LocalMedia?, config: SelectorConfig, limitType: Int
        ): Boolean {
            // Only limit types 5, 7 and 12 show a toast and return true. Every other type returns
            // false. The toast text reads the minimum counts from config fields minSelectNum, minVideoSelectNum and minAudioSelectNum.
            return when (limitType) {
                5 -> {
                    // The count comes from the library config, which in the gallery build received
                    // maxCount through setMinSelectNum.
                    ToastUtils2.show("图片最少不能低于" + config.minSelectNum + "张")
                    true
                }

                7 -> {
                    // Neither builder here sets a minimum video count, so the library's own value
                    // is shown.
                    ToastUtils2.show("视频最少不能低于" + config.minVideoSelectNum + "个")
                    true
                }

                12 -> {
                    ToastUtils2.show("音频最少不能低于" + config.minAudioSelectNum + "个")
                    true
                }
                else -> false
            }
        }
    }

    /**
     * 权限对话框弹出
     */
    @Suppress("unused")
    class PermissionDialogHandler : OnPermissionDeniedListener {
        /**
         * The dialog text depends only on the first denied permission: camera first, then audio,
         * and storage for anything else.
         */
        override fun onDenied(
            fragment: Fragment, permissionArray: Array<String>, requestCode: Int, call: OnCallbackListener<Boolean>
        ) {
            val title = when {
                // Reads index 0 without a size check, so permissionArray must contain at least one
                // entry.
                TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0]) -> {
                    "缺少相机权限\n可能会导致不能使用摄像头功能"
                }
                TextUtils.equals(
                    permissionArray[0],
                    Manifest.permission.RECORD_AUDIO
                ) -> {
                    "缺少录音权限\n访问您设备上的音频、媒体内容和文件"
                }
                else -> {
                    "缺少存储权限\n访问您设备上的照片、媒体内容和文件"
                }
            }
            val dialog = RemindDialog.buildDialog(fragment.context, title)
            dialog.setButtonText("去设置")
            // 0xFF7D7DFF is a Long literal because it is larger than Int.MAX_VALUE. toInt keeps
            // the low 32 bits, which is the packed ARGB value with full alpha.
            dialog.setButtonTextColor(0xFF7D7DFF.toInt())
            dialog.setContentTextColor(0xFF333333.toInt())
            // The dialog is closed after PermissionUtil.goIntentSetting runs with the fragment and request code.
            // The call argument is not used in this handler.
            dialog.setOnDialogClickListener { view ->
                PermissionUtil.goIntentSetting(fragment, requestCode)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     *
     * @param callback OnResultCallbackListener<LocalMedia>
     * @return PictureSelectorHelper
     */
    fun setResultCallback(callback: OnResultCallbackListener<LocalMedia>): PictureSelectorHelper {
        // startSelector launches with this listener when it is set. It also receives onCancel when
        // the camera permission is denied.
        this.resultCallback = callback
        return this
    }

    /**
     * 设置是否启用预览
     *
     * @param enable 是否启用
     */
    fun setPreviewEnabled(enable: Boolean): PictureSelectorHelper {
        this.enablePreview = enable
        return this
    }

    /**
     * 设置视频时长 单位秒
     * @param maxDuration Int
     * @return PictureSelectorHelper
     */
    fun setMaxVideoDuration(maxDuration: Int): PictureSelectorHelper {
        // The value is in seconds, and the default is 3600 (60 × 60). The gallery build uses it as
        // both the maximum recording length and the maximum filter length.
        this.maxVideoDuration = maxDuration
        return this
    }

    /**
     * 设置选择模式
     *
     * @param mode 1.SELECT_MODE_SINGLE 单图; 2.SELECT_MODE_MULTIPLE 多图
     * @return PictureSelectorHelper
     */
    fun setSelectionMode(mode: Int): PictureSelectorHelper {
        // The value is not range-checked; see the selectionMode field for how it maps to single or
        // multiple selection.
        this.selectionMode = mode
        return this
    }

    /**
     * 设置相机模式-拍图片
     *
     * @return PictureSelectorHelper
     */
    fun setCameraImageMode(): PictureSelectorHelper {
        this.chooseMode = SelectMimeType.ofImage()
        // No method clears this flag, so once a camera setter has run this helper always opens the
        // camera.
        this.isCameraMode = true
        return this
    }

    /**
     * 设置相机模式-拍视频
     *
     * @return PictureSelectorHelper
     */
    fun setCameraVideoMode(): PictureSelectorHelper {
        this.chooseMode = SelectMimeType.ofVideo()
        this.isCameraMode = true
        return this
    }

    /**
     * 设置图片选择模式
     *
     * @return PictureSelectorHelper
     */
    fun setImageMode(): PictureSelectorHelper {
        // isCameraMode is left as it is, so calling this after setCameraVideoMode switches the
        // camera to images instead of opening the gallery.
        this.chooseMode = SelectMimeType.ofImage()
        return this
    }

    /**
     * 设置视频选择模式
     *
     * @return PictureSelectorHelper
     */
    fun setVideoMode(): PictureSelectorHelper {
        this.chooseMode = SelectMimeType.ofVideo()
        return this
    }

    /**
     * 创建风格定制
     *
     * @return PictureSelectorStyle
     */
    private fun createSelectorStyle(activity: Activity): PictureSelectorStyle {
        // startSelector caches the result in selectorStyle, so this runs at most once per helper.
        val picSelectorStyle = PictureSelectorStyle()
        val selectMainStyle = SelectMainStyle().also {
            it.setSelectNumberStyle(true)
            it.setPreviewSelectNumberStyle(false)
            it.setPreviewDisplaySelectGallery(true)

            //设置数字样式
            it.setSelectBackground(R.drawable.ps_default_num_selector)

            //设置图片勾选样式
            it.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector)

            //设置底部栏按钮背景样式
            it.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg)
            it.setSelectNormalTextColor(activity.getColorCompat(R.color.ps_color_53575e))
            it.setSelectNormalText(R.string.ps_send)
            it.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg)
            // The 52 dp value is converted for this activity's density, for example 52 × 3.0 + 0.5
            // rounds down to 156 px.
            it.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(activity, 52f))
            it.setPreviewSelectText(R.string.ps_select)
            it.setPreviewSelectTextSize(14)
            it.setPreviewSelectTextColor(activity.getColorCompat(R.color.ps_color_white))
            // Example: 6 dp at density 3.0 gives 18 px of right margin.
            it.setPreviewSelectMarginRight(DensityUtil.dip2px(activity, 6f))
            it.setSelectBackgroundResources(R.drawable.ps_select_complete_bg)
            it.setSelectText(R.string.ps_send_num)
            it.setSelectTextColor(activity.getColorCompat(R.color.ps_color_white))
            it.setMainListBackgroundColor(activity.getColorCompat(R.color.ps_color_black))
            it.setCompleteSelectRelativeTop(true)
            it.setPreviewSelectRelativeBottom(true)
            it.setAdapterItemIncludeEdge(false)
        }
        val titleBarStyle = TitleBarStyle().also {
            it.setHideCancelButton(true)
            it.setAlbumTitleRelativeLeft(true)
            it.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg)
            it.setTitleDrawableRightResource(R.mipmap.ps_ic_grey_arrow)
            it.setPreviewTitleLeftBackResource(R.mipmap.ps_ic_normal_back)
        }

        val previewBarStyle = BottomNavBarStyle().also {
            it.setBottomNarBarBackgroundColor(activity.getColorCompat(R.color.ps_color_half_grey))
            it.setBottomPreviewNormalText(R.string.ps_preview)
            it.setBottomPreviewNormalTextColor(activity.getColorCompat(R.color.ps_color_9b))
            it.setBottomPreviewNormalTextSize(16)
            it.setCompleteCountTips(false)
            it.setBottomPreviewSelectText(R.string.ps_preview_num)
            it.setBottomPreviewSelectTextColor(activity.getColorCompat(R.color.ps_color_white))
        }
        // All three sub-styles must be attached here, because buildCropOptions reads
        // selectMainStyle and titleBarStyle from this object.
        picSelectorStyle.setTitleBarStyle(titleBarStyle)
        picSelectorStyle.setBottomBarStyle(previewBarStyle)
        picSelectorStyle.setSelectMainStyle(selectMainStyle)
        return picSelectorStyle
    }

    /** 开始选图
     *
     * @param activity Activity
     */
    private fun startSelector(activity: Activity) {
        // This must run before either builder: buildFullSelector reads selectorStyle for the UI
        // style and for the crop options.
        if (selectorStyle == null) {
            selectorStyle = createSelectorStyle(activity)
        }
        if (isCameraMode) {
            val simpleSelect = buildSimpleSelector(activity)
            if (resultCallback != null) {
                simpleSelect.forResult(resultCallback!!)
            } else {
                // With no listener set, the camera result goes to the activity's result handler
                // under request code 909.
                simpleSelect.forResultActivity(909)
            }

        } else {
            val fullSelect = buildFullSelector(activity)
            if (resultCallback != null) {
                fullSelect.forResult(resultCallback!!)
            } else {
                // The gallery result goes the same way, under request code 188.
                fullSelect.forResult(188)
            }
        }
    }

}
