/*
 * Passes messages to android.util.Log under a fixed tag, but only while the shared isDebug flag is
 * true. The flag starts false, so nothing is logged until it is set.
 */
package com.i61.dlonelog.utils

import android.util.Log

class OLog {
    companion object {
        private const val TAG = "OneLog"
        var isDebug = false; //是否调试模式
        fun d(message: String) {
            if (isDebug) {
                Log.d(TAG, message)
            }
        }

        fun e(message: String) {
            if (isDebug) {
                Log.e(TAG, message)
            }
        }

        fun i(message: String) {
            if (isDebug) {
                Log.i(TAG, message)
            }
        }

        fun w(message: String) {
            if (isDebug) {
                Log.w(TAG, message)
            }
        }

        /**
         * These tag-taking overloads skip the fixed TAG but still check isDebug.
         */
        fun e(tag: String, message: String) {
            if (isDebug) {
                Log.e(tag, message)
            }
        }

        fun i(tag: String, message: String) {
            if (isDebug) {
                Log.i(tag, message)
            }
        }
    }
}
