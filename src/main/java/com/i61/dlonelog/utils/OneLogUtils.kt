/*
 * Holds one process-wide, nullable Context in its companion; it stays null until something assigns
 * it.
 */
package com.i61.dlonelog.utils

import android.content.Context

class OneLogUtils {

    companion object {
        var context: Context? = null
    }
}
