/*
 * Callback a native handler implements to take JavaScript data and reply.
 */
package cn.obberen.wonderparent.pro.jsbridge;

/**
 * JS方法回调接口
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
