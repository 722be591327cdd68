/*
 * Process-wide static slot holding an application Context that callers set and later read.
 */
package app.crypto

import android.content.Context

class ContextHolder {
    companion object {
        @JvmField var appContext: Context? = null
        fun getAppContext(): Context? = appContext
    }
}
