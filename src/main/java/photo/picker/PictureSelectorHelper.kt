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
import g.l.a.i0
import g.w.a.a.c.k_2
import g.w.a.a.i.b0
import g.w.a.a.i.e0
import g.w.a.a.i.m_2
import g.w.a.a.i.n_2
import g.w.a.a.p.PictureSelectorStyle
import g.w.a.a.p.SelectMainStyle
import g.w.a.a.p.TitleBarStyle
import app.toast2.ToastUtils2
import java.io.File

internal class PictureSelectorHelper {
    /**
     * This stays null until a mode setter runs or a build fills in the default.
     */
    private var chooseMode: Int? = null
    private var selectionMode: Int = 1
    private var selectorStyle: PictureSelectorStyle? = null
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
    private var resultCallback: b0<LocalMedia>? = null

    private var minSelectNum = 1
    private var maxCount: Int = 0
    private var enablePreview: Boolean = true


    fun startWithPermission(activity: Activity) {
        // In camera mode the camera permission is requested before anything opens. A denial calls
        // i0.i with the denied permissions and reports onCancel to the result callback.
        if (isCameraMode) {
            i0.l(activity)
                .e(Manifest.permission.CAMERA)
                .h(object : g.l.a.i_2 {
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        i0.i(activity, permissions)
                        resultCallback?.onCancel()
                    }

                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        startSelector(activity)
                    }

                })
            return
        }
        startSelector(activity)
    }

    /**
     * 获取图片裁剪配置项
     */
    private fun buildCropOptions(activity: Activity): g.d0.a.b_2.a {
        // 裁剪主题
        val options = g.d0.a.b_2.a()
        // Without a style the options are returned bare, with none of the settings below applied.
        // In practice startSelector sets the style first, so this path only matters if the builder
        // is called on its own.
        val ps = selectorStyle ?: return options
        options.i(true)
        options.h(true)
        options.k(true)
        options.l(!isFreeStyleCrop)
        options.f(isFreeStyleCrop)
        options.q(1f, 1f)
        options.g(activity.getSandboxPath())
        options.b(false)
        options.m(g.w.a.a.d.d_2.s(), g.w.a.a.d.d_2.v())
        options.d(true)
        options.e(true)
        options.j(100f)
        // A zero here means the main style has no colour of its own, so grey and white resource
        // colours are used instead. Each nonzero colour is still checked before use.
        if (ps.c().T() != 0) {
            val cs = ps.c()
            options.c(cs.W())
            if (g.w.a.a.r.s.c(cs.T())) {
                options.n(cs.T())
                options.o(cs.T())
            } else {
                options.n(activity.getColorCompat(R.color.ps_color_grey))
                options.o(activity.getColorCompat(R.color.ps_color_grey))
            }
            if (g.w.a.a.r.s.c(ps.d().q())) {
                val titleBarStyle = ps.d()
                options.p(titleBarStyle.q())
            } else {
                options.p(activity.getColorCompat(R.color.ps_color_white))
            }
        } else {
            options.n(activity.getColorCompat(R.color.ps_color_grey))
            options.o(activity.getColorCompat(R.color.ps_color_grey))
            options.p(activity.getColorCompat(R.color.ps_color_white))
        }
        return options
    }

    /**
     * 构建简单选择模型
     */
    private fun buildSimpleSelector(activity: Activity): g.w.a.a.c.i_2 {
        // If no mode was set, this falls back to e_2.a() and stores it, so later builds reuse that
        // value.
        chooseMode = chooseMode ?: g.w.a.a.d.e_2.a()
        val simpleSelect = k_2.a(activity)
            .d(chooseMode!!)
            .i(maxVideoDuration)
            .j(minSelectNum)
            .d(isGifEnabled)
            .c(isCompressEnabled)
            .f(ImageCompressEngine())
            .l(MediaLimitChecker())
            .h(PermissionDialogHandler())
            .k(SandboxFileEngine())
            .g(-1)
            .e(null)
        return simpleSelect
    }

    /**
     * 获取颜色
     *
     * @param colorId
     */
    private fun Context.getColorCompat(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(this, colorId)
    }


    /**
     * 获取私有目录
     */
    private fun Activity.getSandboxPath(): String {
        // Returns "" when external storage is unavailable. If mkdirs fails the path is still
        // returned, so callers cannot tell from it that the folder exists.
        var externalFilesDir = this.getExternalFilesDir("")
        if (externalFilesDir != null) {
            val customFile = File(
                externalFilesDir.absolutePath, "Sandbox"
            )
            if (!customFile.exists()) {
                customFile.mkdirs()
            }
            // The trailing separator lets callers add a file name directly, for example
            // ".../Sandbox/" + "x.jpg".
            val path = customFile.absolutePath + File.separator
            return path
        }
        return ""
    }


    /**
     * 构建复杂选择模型
     */
    private fun buildFullSelector(activity: Activity): g.w.a.a.c.j_2 {
        chooseMode = chooseMode ?: g.w.a.a.d.e_2.a()
        val msm = k_2.a(activity)
            .e(chooseMode!!)
            .D(PictureMimeType.getInstance())
            .y(ImageCompressEngine())
            .R(MediaLimitChecker())
            .z(CropFileEngine(activity.getSandboxPath(), buildCropOptions(activity)))
            .I(PermissionDialogHandler())
            .P(SandboxFileEngine())
            .O(-1)
            .E(-1)
            .o(true)
            .u(true)
            .C(null)
            .Q(null)
            .k(true)
            .e(false)
            .m(true)
            .h(true)
            .g(true)

            .T(selectorStyle)

            .c(false)
            .j(false)
            .v(false)
            .p(true)
            .J {
                // This always returns false, so the filter passed to J excludes nothing.
                isMediaExcluded(it)
            }
            .L(customFileName)
            .l(false)
            .n(isGifEnabled)
            .f(enablePreview)
            .x(false)
            .r(true)
            .w(true)
            .s(true)
            .t(false)
            .q(false)
            .d(isCompressEnabled)
            .A(maxVideoDuration)
            .B(minSelectNum)
            .M(maxVideoDuration)
            .N(minSelectNum)
            .H(maxCount)
            .F(selectionMode)
            .G(selectionMode)
        // Any mode value of 1 or less maps to 1, and anything larger maps to 2.
        if (selectionMode <= 1) {
            msm.S(1)
        } else {
            msm.S(2)
        }
        msm.i(isCropEnabled)
        // With cropping on, only K is set. With it off, U gets the same two d_2 values used as the
        // crop options' m setting.
        if (isCropEnabled) msm.K(g.w.a.a.d.d_2.s()) else msm.U(
            g.w.a.a.d.d_2.s(), g.w.a.a.d.d_2.v()
        )
        return msm
    }

    companion object {
        private val TAG = PictureSelectorHelper::class.java.simpleName
        /**
         * Paths are tried in a fixed order: original, cropped, compressed, sandbox, real path,
         * then the u() value. A flag alone is not enough; an empty path for a set flag falls
         * through to the next step.
         */
        fun getAvailablePath(localMedia: LocalMedia): String {
            // 原图
            if (localMedia.I()) {
                if (!TextUtils.isEmpty(localMedia.s())) {
                    return localMedia.s()
                }
            }
            // 裁剪
            if (localMedia.E()) {
                if (!TextUtils.isEmpty(localMedia.k())) {
                    return localMedia.k()
                }
            }
            // 压缩
            if (localMedia.D()) {
                if (!TextUtils.isEmpty(localMedia.g())) {
                    return localMedia.g()
                }
            }
            // 沙盒路径
            if (!TextUtils.isEmpty(localMedia.x())) {
                return localMedia.x()
            }
            // 真实路径
            if (localMedia.w().isNotEmpty()) {
                return localMedia.w()
            }
            // This call's result is discarded; the last fallback is u(), and a null there becomes
            // an empty string.
            localMedia.d()
            return localMedia.u() ?: ""
        }

        fun getMediaPath(media: LocalMedia): String {
            return getAvailablePath(media)
        }

        fun isMediaExcluded(media: LocalMedia): Boolean {
            return false
        }
    }

    /**
     * 裁剪回调
     */
    @Suppress("unused")
    class CropFileEngine(private val outputCropPath: String, private val cropOptions: g.d0.a.b_2.a) :
        m_2 {

        override fun a(fragment: Fragment, currentLocalMedia: LocalMedia, requestCode: Int) {
            val currentCropPath = currentLocalMedia.d()
            // If the path passes the d_2.d check it is parsed as a Uri; anything else is treated
            // as a plain file path and wrapped with Uri.fromFile.
            val inputUri = if (g.w.a.a.d.d_2.d(currentCropPath)) Uri.parse(
                currentCropPath
            ) else Uri.fromFile(File(currentCropPath))
            // The output name gets a "CROP_" prefix and always a ".jpeg" extension, whatever the
            // format of the source.
            val destinationUri = Uri.fromFile(
                File(
                    outputCropPath, g.w.a.a.r.f_2.c("CROP_") + ".jpeg"
                )
            )
            val uCrop = g.d0.a.b_2.i(inputUri, destinationUri)
            // The shared options object is changed in place here, so every crop started by this
            // engine uses this setting, whatever buildCropOptions set.
            cropOptions.i(false)
            uCrop.l(cropOptions)
            uCrop.j(GlideImageEngine())
            uCrop.k(fragment.requireActivity(), fragment, requestCode)
        }

        /**
         * 配置裁剪的外部引擎
         */
        class GlideImageEngine : g.d0.a.e_2 {
            override fun a(context: Context, url: String, imageView: ImageView) {
                if (ContextUtils.isContextValid(context)) {
                    g.f.a.b_2.u(context).k(url).U(180, 180)
                        .A0(imageView)
                }
            }

            override fun b(
                context: Context,
                url: Uri,
                width: Int,
                height: Int,
                callback: g.d0.a.e_2.a<Bitmap?>?
            ) {
                g.f.a.b_2.u(context).b().D0(url).U(width, height).x0(object : g.f.a.t.m.c_2<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: g.f.a.t.n.d_2<in Bitmap?>?) {
                        callback?.a(resource)
                    }

                    override fun onLoadCleared(drawable: Drawable?) {
                        callback?.a(null)
                    }
                })
            }
        }
    }

    /**
     * 沙箱文件
     */
    @Suppress("unused")
    class SandboxFileEngine : g.w.a.a.f.j_2 {
        override fun a(context: Context, srcPath: String, mineType: String, l: g.w.a.a.i.l_2?) {
            l?.a(srcPath, g.w.a.a.r.o_2.a(context, srcPath, mineType))
        }
    }

    /**
     * 压缩
     */
    @Suppress("unused")
    class ImageCompressEngine : g.w.a.a.f.b_2 {
        override fun a(context: Context, source: java.util.ArrayList<Uri>, l: g.w.a.a.i.l_2?) {
            q.a.a.f_2.m(context)
                .u(source)
                .n(100)
                .x { fileName ->
                    val index = fileName.indexOf(".")
                    val extension = if (index != -1) {
                        fileName.substring(index)
                    } else {
                        ".jpg"
                    }
                    (g.w.a.a.r.f_2.c("CMP_") + extension)
                }
                .l { filePath ->
                    (g.w.a.a.d.d_2.p(filePath) && !g.w.a.a.d.d_2.i(
                        filePath
                    )) || !g.w.a.a.d.d_2.o(filePath)
                }
                .w(CompressCallback(l))
                .o()
        }

        class CompressCallback(private val l: g.w.a.a.i.l_2?) : q.a.a.i_2 {
            /**
             * On failure the source is reported with a null result. On success a missing file is
             * reported as an empty string, so callers must handle both.
             */
            override fun a(source: String?, e: Throwable) {
                l?.a(source ?: "", null)
            }

            override fun b(source: String?, file: File?) {
                l?.a(source ?: "", file?.absolutePath ?: "")
            }

            override fun onStart() {

            }

        }
    }

    /**
     * 图片、视频、音频限制规则
     */
    @Suppress("unused")
    class MediaLimitChecker : e0 {
        override fun a(
            context: Context, media: LocalMedia?, config: g.w.a.a.d.f_2, limitType: Int
        ): Boolean {
            // Only limit types 5, 7 and 12 show a toast and return true. Every other type returns
            // false. The toast text reads the minimum counts from config fields l, n and o.
            return when (limitType) {
                5 -> {
                    ToastUtils2.show("图片最少不能低于" + config.l + "张")
                    true
                }

                7 -> {
                    ToastUtils2.show("视频最少不能低于" + config.n + "个")
                    true
                }

                12 -> {
                    ToastUtils2.show("音频最少不能低于" + config.o + "个")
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
    class PermissionDialogHandler : n_2 {
        override fun a(
            fragment: Fragment, permissionArray: Array<String>, requestCode: Int, call: g.w.a.a.i.d_2<Boolean>
        ) {
            val title = when {
                // Only the first requested permission picks the message. Anything that is neither
                // the camera entry nor RECORD_AUDIO gets the storage text. An empty array throws
                // here.
                TextUtils.equals(permissionArray[0], g.w.a.a.n.b_2.b[0]) -> {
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
            val dialog = g.w.a.a.e.d_2.a(fragment.context, title)
            dialog.b("去设置")
            dialog.c(0xFF7D7DFF.toInt())
            dialog.d(0xFF333333.toInt())
            // The dialog is closed after g.w.a.a.n.d_2.b runs with the fragment and request code.
            // The call argument is not used in this handler.
            dialog.f { view ->
                g.w.a.a.n.d_2.b(fragment, requestCode)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     *
     * @param callback b0<LocalMedia>
     * @return PictureSelectorHelper
     */
    fun setResultCallback(callback: b0<LocalMedia>): PictureSelectorHelper {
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
        this.selectionMode = mode
        return this
    }

    /**
     * 设置相机模式-拍图片
     *
     * @return PictureSelectorHelper
     */
    fun setCameraImageMode(): PictureSelectorHelper {
        // The camera setters set isCameraMode but nothing resets it. Calling setImageMode or
        // setVideoMode afterwards changes the mode only, and startSelector still takes the camera
        // branch.
        this.chooseMode = g.w.a.a.d.e_2.c()
        this.isCameraMode = true
        return this
    }

    /**
     * 设置相机模式-拍视频
     *
     * @return PictureSelectorHelper
     */
    fun setCameraVideoMode(): PictureSelectorHelper {
        this.chooseMode = g.w.a.a.d.e_2.d()
        this.isCameraMode = true
        return this
    }

    /**
     * 设置图片选择模式
     *
     * @return PictureSelectorHelper
     */
    fun setImageMode(): PictureSelectorHelper {
        this.chooseMode = g.w.a.a.d.e_2.c()
        return this
    }

    /**
     * 设置视频选择模式
     *
     * @return PictureSelectorHelper
     */
    fun setVideoMode(): PictureSelectorHelper {
        this.chooseMode = g.w.a.a.d.e_2.d()
        return this
    }

    /**
     * 创建风格定制
     *
     * @return PictureSelectorStyle
     */
    private fun createSelectorStyle(activity: Activity): PictureSelectorStyle {
        val picSelectorStyle = PictureSelectorStyle()
        val selectMainStyle = SelectMainStyle().also {
            it.t0(true)
            it.j0(false)
            it.g0(true)

            //设置数字样式
            it.o0(R.drawable.ps_default_num_selector)

            //设置图片勾选样式
            it.h0(R.drawable.ps_preview_checkbox_selector)

            //设置底部栏按钮背景样式
            it.q0(R.drawable.ps_select_complete_normal_bg)
            it.s0(activity.getColorCompat(R.color.ps_color_53575e))
            it.r0(R.string.ps_send)
            it.c0(R.drawable.ps_preview_gallery_bg)
            it.d0(g.w.a.a.r.g_2.a(activity, 52f))
            it.l0(R.string.ps_select)
            it.n0(14)
            it.m0(activity.getColorCompat(R.color.ps_color_white))
            it.i0(g.w.a.a.r.g_2.a(activity, 6f))
            it.p0(R.drawable.ps_select_complete_bg)
            it.u0(R.string.ps_send_num)
            it.v0(activity.getColorCompat(R.color.ps_color_white))
            it.f0(activity.getColorCompat(R.color.ps_color_black))
            it.e0(true)
            it.k0(true)
            it.b0(false)
        }
        val titleBarStyle = TitleBarStyle().also {
            it.w(true)
            it.v(true)
            it.y(R.drawable.ps_album_bg)
            it.z(R.mipmap.ps_ic_grey_arrow)
            it.x(R.mipmap.ps_ic_normal_back)
        }

        val previewBarStyle = g.w.a.a.p.b_2().also {
            it.x(activity.getColorCompat(R.color.ps_color_half_grey))
            it.y(R.string.ps_preview)
            it.z(activity.getColorCompat(R.color.ps_color_9b))
            it.A(16)
            it.D(false)
            it.B(R.string.ps_preview_num)
            it.C(activity.getColorCompat(R.color.ps_color_white))
        }
        picSelectorStyle.h(titleBarStyle)
        picSelectorStyle.f(previewBarStyle)
        picSelectorStyle.g(selectMainStyle)
        return picSelectorStyle
    }

    /** 开始选图
     *
     * @param activity Activity
     */
    private fun startSelector(activity: Activity) {
        // The style is built once, on the first start, and reused afterwards; it must exist before
        // the selector builders run, since buildFullSelector passes it on and buildCropOptions
        // reads it.
        if (selectorStyle == null) {
            selectorStyle = createSelectorStyle(activity)
        }
        // Camera mode uses the simple builder and skips the full builder's style, crop and preview
        // settings. With no callback, the result goes to request code 909 in camera mode and 188
        // otherwise.
        if (isCameraMode) {
            val simpleSelect = buildSimpleSelector(activity)
            if (resultCallback != null) {
                simpleSelect.a(resultCallback!!)
            } else {
                simpleSelect.b(909)
            }

        } else {
            val fullSelect = buildFullSelector(activity)
            if (resultCallback != null) {
                fullSelect.b(resultCallback!!)
            } else {
                fullSelect.a(188)
            }
        }
    }

}
