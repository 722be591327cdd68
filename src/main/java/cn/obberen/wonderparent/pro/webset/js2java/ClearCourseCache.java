/*
 * Handles the page's request to clear course caches. StorageUtil.refreshDiskLevel runs on an IO
 * thread. If it returns true, every chapter config in the stored ResourceBean is reset and saved
 * back. Downloader tasks are cleared whenever a value is emitted, and the page gets an empty
 * answer on success and on error.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.bean.ResourceBean;
import com.fendadex.obberen.pad.bean.ResourceBeanDoKV;

import app.log2.DtLog;
import data.observer.NetworkObserver;
import app.course.download.ResourceDownloader;
import app.common.support.StorageUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 功能： 清除课程缓存
 */

public class ClearCourseCache extends WonderContext implements BridgeHandler {

    private String TAG = ClearCourseCache.class.getSimpleName();

    public ClearCourseCache(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

        // The storage work runs on the IO thread, and the results come back on the main thread. So
        // the key-value writes, the task clearing and the page callback all run on the main
        // thread. A null result from refreshDiskLevel ends up in onError, because RxJava does not
        // emit null values.
        Observable.fromCallable(() -> StorageUtil.refreshDiskLevel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        // The NetworkObserver's own error handling runs first; then the page still
                        // gets its empty answer.
                        super.onError(e);
                        function.onCallBack("");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // When the result is false, the stored configs are left as they are, but
                        // pending download tasks are still cleared.
                        if (aBoolean) {
                            ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
                            // If no bean is stored, an empty one is created, cleaned and saved, so
                            // the store holds a bean after this step.
                            if (resourceBean == null) {
                                resourceBean = new ResourceBean();
                            }
                            resourceBean.cleanAllChapterConfig();
                            ResourceBeanDoKV.newInstance().setResourceBean(resourceBean);
                        }
                        ResourceDownloader.getInstance().clearTasks();
                        function.onCallBack("");
                    }
                });
    }
}
