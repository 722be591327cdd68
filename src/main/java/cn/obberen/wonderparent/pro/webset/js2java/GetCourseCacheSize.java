/*
 * Reports the course cache size to the page: the size text is computed on an IO thread, and the
 * reply, always a JSON object with a single result field, is sent back on the main thread.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.common.support.StorageUtil;
import data.observer.NetworkObserver;
import app.log2.DtLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * <p>
 *
 * 获取课件缓存大小
 * </p>
 */

public class GetCourseCacheSize extends WonderContext implements BridgeHandler{
  private String TAG = GetCourseCacheSize.class.getSimpleName();

  public GetCourseCacheSize(Context context, BridgeX5WebView webView) {
    super(context, webView);
  }

  @Override
  public void handler(String data, CallBackFunction function) {

    DtLog.debugTagged(TAG,"handler data: "+data + ", function: "+function);

    // fromCallable defers the storage scan until subscription, so it runs on the IO scheduler
    // rather than on the calling thread.
    Observable.fromCallable(() -> StorageUtil.getCacheSizeText())
        .subscribeOn(Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NetworkObserver<String>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Even on an error the page still gets an answer, a fixed 0KB, so it is never left
            // waiting.
            String result = "{\"result\" : \"0KB\"}";

            function.onCallBack(result);
          }

          @Override
          public void onNext(String res) {

            // The size text is placed into the JSON string as is, e.g. "12.5MB" gives {"result" :
            // "12.5MB"}.
            String result = "{\"result\" : \""+res+"\"}";

            function.onCallBack(result);
          }
        });
  }
}
