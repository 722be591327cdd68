/*
 * Sends string data across the bridge, optionally awaiting a reply.
 */
package cn.obberen.wonderparent.pro.jsbridge;

/**
 * js与APP交互需要使用的方法
 */
public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
