package coroutine.trace

/**
 * 调试探针的边界代码
 */
class TraceMarker // 无作用
