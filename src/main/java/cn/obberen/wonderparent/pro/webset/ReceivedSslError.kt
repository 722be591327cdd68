/*
 * Handles TLS certificate failures from two web view engines, the X5 kernel's SslError and the
 * platform android.webkit one, with the same steps. It shows a long toast, logs a reason with the
 * failing URL under the "SSL Error" tag, and then cancels the load. The two handlers differ only
 * in the error types they accept and in how primaryError is matched. log adds a prefix that names
 * the kernel, so the X5 handler passes true and the platform handler passes false.
 */
package cn.obberen.wonderparent.pro.webset

import app.log2.DtLog
import app.toast2.ToastUtils2
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

/**
 * Ssl验证错误提示
 */
object ReceivedSslError {
    @JvmStatic
    fun log(x5: Boolean, msg: String) {
        DtLog.taggedError("SSL Error", (if (x5) "内核X5, " else "内核Chrome, ") + msg)
    }

    @JvmStatic
    fun onReceivedSslError(handler: SslErrorHandler, error: SslError) {
        ToastUtils2.showLong("当前网络环境或链接有异常，建议使用手机管家查杀一下再次重试")
        val code = error.primaryError // 错误代码
        val url = error.url // 错误链接
        // X5 codes are matched as raw integers. The logged text is the only meaning given for each
        // code here, and any code that is not matched still logs its URL.
        when (code) {
            1 -> log(true, "表示 SSL 握手或证书验证过程中发生了一些问题，通常是证书链无效等问题, url: $url")
            2 -> log(true, "证书无效或格式不正确。可能是由于服务器证书已损坏或不符合标准导致的错误, url: $url")
            3 -> log(true, "证书未被信任的证书颁发机构（CA）签发。通常是由于证书未在受信任的 CA 列表中, url: $url")
            4 -> log(true, "证书已过期。即 SSL 证书的有效期已经结束, url: $url")
            5 -> log(true, "证书尚未生效。即 SSL 证书的有效期开始时间晚于当前时间, url: $url")
            6 -> log(true, "证书的主机名与访问的 URL 的主机名不匹配。 url: $url")
            7 -> log(true, "证书的日期无效。即证书的生效日期或过期日期存在问题, url: $url")
            else -> log(true, "Unknown SSL error, url: $url")
        }
        // cancel runs after every code, including unknown ones, so a page with a failed
        // certificate never continues loading.
        handler.cancel()// 收到SSL错误后是继续加载还是取消加载
    }

    @JvmStatic
    fun onReceivedSslError2(
        handler: android.webkit.SslErrorHandler,
        error: android.net.http.SslError
    ) {
        ToastUtils2.showLong("当前网络环境或链接有异常，建议使用手机管家查杀一下再次重试")
        val code = error.primaryError // 错误代码
        val url = error.url // 错误链接
        // Codes are matched against the platform's named constants. Any code not listed here logs
        // as unknown but is still cancelled.
        when (code) {
            android.net.http.SslError.SSL_IDMISMATCH -> log(false, "域名不匹配, url: $url")
            android.net.http.SslError.SSL_NOTYETVALID -> log(false, "证书未生效, url: $url")
            android.net.http.SslError.SSL_EXPIRED -> log(false, "证书过期, url: $url")
            android.net.http.SslError.SSL_DATE_INVALID -> log(false, "证书日期无效, url: $url")
            android.net.http.SslError.SSL_UNTRUSTED -> log(false, "证书不受信任, url: $url")
            else -> log(false, "Unknown SSL error, url: $url")
        }
        handler.cancel()// 收到SSL错误后是继续加载还是取消加载
    }
}
