/*
 * Receives the outcome of a share, with each method given the name of the platform used.
 */
package app.share

interface ShareCallback {

    fun onError(shareChannel: String?, throwable: Throwable?)

    fun onComplete(shareChannel: String?, hashMap: Map<String, Any>?)

    fun onCancel(shareChannel: String?)
}
