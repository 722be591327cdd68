/*
 * Holds one logout-query flag, which is false unless set otherwise.
 */
package cn.obberen.wonderparent.pro.bean

import androidx.annotation.Keep

@Keep
data class QueryLogout(
    var isLoginOut: Boolean = false
)
