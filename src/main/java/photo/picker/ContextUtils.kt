/*
 * Tells whether a context may still load images, using PictureSelector's ActivityCompatHelper
 * check; GlideEngine calls it before each load.
 */
package photo.picker

import android.content.Context
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 * 判断Context是否还能加载图片（Activity未销毁）
 */
object ContextUtils {
    fun isContextValid(context: Context): Boolean = ActivityCompatHelper.assertValidRequest(context)
}
