/*
 * Decodes a base64 image string sent from the web page, writes it as a PNG in the app's cache
 * directory, adds it to the system image collection and reports the outcome with a toast. The work
 * runs in an RxJava observer on the io scheduler, so every toast is posted back through
 * runOnUiThread. mSavePath is rebuilt on each call, and both the file write and the media scan
 * broadcast that follows it read it.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.BitmapUtils;

import app.log.LayaLog;
import app.toast2.ToastUtils2;
import app.log2.DtLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImg extends WonderContext implements BridgeHandler {
    private String TAG;
    /**
     * Built inside onNext before the output stream is opened, then read again for the scan
     * broadcast.
     */
    private String mSavePath;

    public SaveImg(Activity activity, BridgeX5WebView bridgeX5WebView) {
        super(activity, bridgeX5WebView);
        this.TAG = SaveImg.class.getSimpleName();
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(this.TAG, "handler data: " + data + ", function: " + function);
        if (TextUtils.isEmpty(data)) {
            ToastUtils2.showShort("图片保存失败,请重试");
        } else {
            // Observable.just emits the data string once, and subscribeOn moves decoding and file
            // I/O onto an io thread. The returned disposable is not kept, which is why CheckResult
            // is suppressed.
            Observable.just(data).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribeWith(new DisposableObserver<String>() {

                @Override
                public void onNext(String stringUrl) {
                    // The name is whole seconds since the epoch; for example, 12345678 ms gives
                    // 12345.png. Two saves within the same second get the same name, and the
                    // second one overwrites the first file.
                    String fineName = (System.currentTimeMillis() / 1000) + ".png";
                    // getExternalCacheDir can return null when shared storage is unavailable. In
                    // that case the internal cache directory is used instead.
                    if (SaveImg.this.getContext().getExternalCacheDir() != null) {
                        SaveImg.this.mSavePath = SaveImg.this.getContext().getExternalCacheDir().getAbsolutePath();
                    } else {
                        SaveImg.this.mSavePath = SaveImg.this.getContext().getCacheDir().getAbsolutePath();
                    }
                    SaveImg.this.mSavePath = SaveImg.this.mSavePath + File.separator + fineName;
                    LayaLog.info("mSavePath = " + SaveImg.this.mSavePath);
                    // Try-with-resources closes the stream on every exit, including the early
                    // return after a failed decode.
                    try (FileOutputStream fos = new FileOutputStream(SaveImg.this.mSavePath)) {
                        Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(stringUrl);
                        // A null bitmap means the string could not be decoded. Only a failure
                        // toast reports this, and no scan or insert follows.
                        if (bitmap == null) {
                            ((Activity) SaveImg.this.getContext()).runOnUiThread(new Runnable() {
                                public final void run() {
                                    ToastUtils2.showShort("图片保存失败,请重试");
                                }
                            });
                            return;
                        }
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        ((Activity) SaveImg.this.getContext()).runOnUiThread(new Runnable() {
                            public final void run() {
                                ToastUtils2.showShort("图片已成功保存到相册");
                            }
                        });
                        // insertImage adds its own copy of the bitmap to the shared image
                        // collection under the same file name.
                        MediaStore.Images.Media.insertImage(SaveImg.this.getContext().getContentResolver(), bitmap, fineName, "");
                        // The scan broadcast points at the cache file itself, using the path
                        // stored in mSavePath.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(SaveImg.this.mSavePath)));
                        SaveImg.this.getContext().sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }
}
