/*
 * Builds stack frames named "_COROUTINE.<marker>" with method "_", which keep the file name and
 * line number of the throwable's top frame.
 */
package coroutine.trace

/**
 * kotlin coroutine 调试探针
 */
internal val COROUTINE_TAG = "_COROUTINE"

internal fun createTraceElement(e: Throwable, markerSimpleName: String): StackTraceElement =
    buildTraceElement(e, markerSimpleName)

internal fun buildTraceElement(e: Throwable, markerSimpleName: String): StackTraceElement =
    e.stackTrace[0].run {
        StackTraceElement("$COROUTINE_TAG.$markerSimpleName", "_", fileName, lineNumber)
    }
