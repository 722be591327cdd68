/*
 * Copies loosely typed map values into a ShareSDK Platform.ShareParams, one field per function. A
 * field is written only when the value has the expected type and params is non-null; otherwise it
 * is left unchanged and nothing throws.
 */
package app.share

import cn.sharesdk.framework.Platform

internal object ShareParamsSetter {

    fun applyFilePath(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.filePath = o
        }
    }

    fun applyImagePath(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.imagePath = o
        }
    }

    fun applyImageUrl(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.imageUrl = o
        }
    }

    fun applyText(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.text = o
        }
    }

    fun applyTitle(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.title = o
        }
    }

    fun applyUrl(params: Platform.ShareParams?, o: Any?) {
        if (o is String) {
            params?.url = o
        }
    }

    fun applyVideoPaths(params: Platform.ShareParams?, o: Any?) {
        // Both the array type and its String element type are checked before the cast.
        if (o is Array<*> && o.isArrayOf<String>()) {
            params?.videoPathArray = o as Array<String>?
        }
    }
}
