/*
 * Tells the page which share platforms are available: the list from ShareHelper is wrapped under a
 * "platforms" key and sent back as JSON, for example {"platforms":["a","b"]}.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;
import app.share.ShareHelper;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * <p>
 *   获取可用的分享平台
 * </p>
 */
public class GetSharePlatforms extends WonderContext implements BridgeHandler{
  private String TAG = GetSharePlatforms.class.getSimpleName();
  public GetSharePlatforms(Context context, BridgeX5WebView webView) {
    super(context, webView);
  }


  /***  获取可用的分享平台*/
  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG,"handler data: "+data + ", function: "+function);
    //获取可用的分享平台
    ArrayList<String> platforms = ShareHelper.getAvailablePlatforms();
    // Wrapping the list in a map gives the page a JSON object with a named field rather than a
    // bare array.
    HashMap<String , ArrayList<String>> map = new HashMap<>();
    map.put("platforms" , platforms);
    String appInstalledListInfo = GsonUtils.toJson(map);
    DtLog.debugTagged(TAG,"appInstalledListInfo: "+appInstalledListInfo);
    function.onCallBack(appInstalledListInfo);
  }
}
