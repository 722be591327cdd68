/*
 * Returns a marker frame carrying getCallerLocation's own file and line.
 */
package coroutine.trace

/**
 * 生成指向当前调用位置的标记栈帧
 */
internal class CallerLocator {

    fun getCallerLocation(): StackTraceElement {
        return createTraceElement(Exception(), TraceMarker::class.java.simpleName)
    }

}
