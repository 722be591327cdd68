/*
 * Wraps Android logcat error and info calls behind one static switch, so nothing is written until
 * debugEnabled is set true.
 */
package app.crypto

import android.util.Log

class LogHelper {
    companion object {
        var debugEnabled: Boolean = false
        fun isDebugEnabled() = debugEnabled
        fun logError(tag: String, msg: String) {
            if (isDebugEnabled()) {
                Log.e(tag, msg)
            }
        }
        fun logInfo(tag: String, msg: String) {
            if (isDebugEnabled()) {
                Log.i(tag, msg)
            }
        }
    }
}
