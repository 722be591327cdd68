/*
 * Single-method callback that hands a string result to its receiver.
 */
package cn.obberen.wonderparent.pro.jsbridge;

/**
 * JS回调方法给Native接口
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
