/*
 * Stores the language type sent by H5 in shared preferences under "lang_type", and ignores the
 * value unless it is a positive integer.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.PreferenceUtils;

import app.log2.DtLog;

import org.json.JSONObject;

/**
 * 处理 语言设置
 */
public class LanguageChanged extends WonderContext implements BridgeHandler{
    private String TAG = LanguageChanged.class.getSimpleName();
    private Context mContext;
    public LanguageChanged(Context context, BridgeX5WebView webView) {
        super(context, webView);
        this.mContext = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG,"handler data: "+data+", function: "+function);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when "langType" is missing or not a number, so {} or
            // {"langType":"x"} leaves the stored value unchanged, while {"langType":2} writes 2.
            int langType = jsonObject.optInt("langType");
            if (langType>0){
                PreferenceUtils.putInt(mContext, "lang_type", langType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
