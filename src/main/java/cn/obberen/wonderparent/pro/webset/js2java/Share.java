/*
 * Handles a web page's share request arriving over the JS bridge. handler parses the JSON into a
 * WeChatShareBean and sends type 1 to image sharing and any other type to link sharing. Each route
 * fetches or decodes an image on an RxJava io thread and shrinks it into a small JPEG thumbnail in
 * the cache's share directory by halving it and re-encoding it repeatedly. It then switches to the
 * main thread, sets the thumbnail and opens the share dialog through shareWindows. Pipelines are
 * tied to the hosting activity and disposed at ON_DESTROY.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.webset.WonderContext;
import cn.obberen.wonderparent.pro.wxapi.SentryData;
import cn.obberen.wonderparent.pro.wxapi.WeChatShareBean;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.util.WeChatShareHelper;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.log2.DtLog;
import app.crash2.CrashReporter;
import app.exception.ShareException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 分享功能逻辑 包括网页和图片
 */
public class Share extends WonderContext implements BridgeHandler {
    private String TAG = Share.class.getSimpleName();
    /**
     * Cache subdirectory that holds every intermediate image and thumbnail; each share overwrites
     * the fixed file names inside it.
     */
    private final String DIR_PATH;
    /**
     * An empty .nomedia marker in the share directory tells Android's media scanner to skip the
     * images kept there.
     */
    private final String NOMEDIA_PATH;
    /**
     * subject_type and mPageName are overwritten on every handler call but read only when
     * shareWindows opens the dialog, which may happen after an asynchronous download, so the
     * dialog sees the values of the latest request.
     */
    private String subject_type;
    private String mPageName;
    private AppCompatActivity mActivity;


    /**
     * Builds both paths from the application cache directory and creates the directory and marker
     * up front, so later FileOutputStream writes into DIR_PATH find their parent directory
     * present.
     */
    public Share(AppCompatActivity context, BridgeX5WebView webView) {
        super(context, webView);
        DIR_PATH = Utils.getApp().getCacheDir()+File.separator+"share";
        NOMEDIA_PATH = DIR_PATH+File.separator+".nomedia";
        mActivity = context;
        FileUtils.createOrExistsDir(DIR_PATH);
        FileUtils.createOrExistsFile(NOMEDIA_PATH);
    }


    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        JSONObject jsonObject;
        try {
            // Malformed JSON throws JSONException here; the empty catch at the end swallows it, so
            // no share starts and the bridge callback is never invoked.
            jsonObject = new JSONObject(data);
            // optInt returns 0 when type is missing or not numeric, and 0 falls through to the
            // link-sharing branch.
            int type = jsonObject.optInt("type");
            mPageName = jsonObject.optString("page_name");
            subject_type = jsonObject.optString("subject_type");
            String weChatType = jsonObject.optString("weChatType");
            WeChatShareBean weChatShareBean = new WeChatShareBean();
            weChatShareBean.setWeChatType(weChatType);
            weChatShareBean.setMainUrl(jsonObject.optString("toURL"));
            weChatShareBean.setTitle(jsonObject.optString("title"));
            weChatShareBean.setDecribe(jsonObject.optString("desc"));
            // Tracking data is optional: without a sentry object the bean gets no event name, and
            // without its inner data object the event name is set but SentryData is not.
            JSONObject sentryObject = jsonObject.optJSONObject("sentry");
            if (sentryObject != null) {
                weChatShareBean.setEventName(sentryObject.optString("eventName"));
                JSONObject sentryDataObject = sentryObject.optJSONObject("data");
                if (sentryDataObject != null) {
                    SentryData sentryData = GsonUtils.fromJson(sentryDataObject.toString(), SentryData.class);
                    if (sentryData != null) {
                        weChatShareBean.setSentryData(sentryData);
                    }
                }
            }
            // Type 1 shares an image. A non-empty shareImgUrl takes precedence, and shareImgBase
            // is read only when the URL is empty.
            if (type == 1){
                String shareImgUrl = jsonObject.optString("shareImgUrl");
                String shareImgBase;
                if (TextUtils.isEmpty(shareImgUrl)){
                    shareImgBase = jsonObject.optString("shareImgBase");
                    // For a data URI such as data:image/png;base64,AAAA, splitting on commas gives
                    // the prefix at index 0 and the payload at index 1; only index 1 is kept.
                    if (shareImgBase.contains(",")){ //base64可能包含类型前缀 需要处理下
                        shareImgBase = shareImgBase.split(",", -1)[1];
                    }
                }else {
                    // A null base string tells shareImgs to take the URL route.
                    shareImgBase = null;
                }
                weChatShareBean.setImgShare(true);
                shareImgs(data,weChatShareBean,shareImgUrl,shareImgBase,function);
            }else {
                // Every type other than 1 shares a link whose thumbnail comes from iconURL.
                shareWeChatUrl(data,function,jsonObject,weChatShareBean);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Halves width and height, so the pixel count drops to a quarter; for example 800x600 becomes
     * 400x300, with filtering on. If the file cannot be decoded, decodeFile returns null and
     * getWidth throws, and inside an Rx map that throw reaches the chain's error handler.
     */
    private Bitmap compress(String file) { // 压缩位图边缘尺寸
        Bitmap origin = BitmapFactory.decodeFile(file); // 解码为位图
        Matrix matrix = new Matrix(); // 创建矩阵对象
        matrix.setScale(0.5f, 0.5f); // 设置缩放比例
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true); // 根据原始位图和缩放矩阵创建新的位图对象
    }


    /**
     * With no iconURL, the launcher icon becomes the thumbnail at once. Otherwise Glide downloads
     * the icon to a cache file on an io thread, the next step shrinks it below 21 KB, and the
     * subscriber sets the thumbnail on the main thread. The success and error handlers both open
     * the dialog, and errors fall back to the launcher icon.
     */
    private void shareWeChatUrl(String data, final CallBackFunction function, JSONObject jsonObject, final WeChatShareBean weChatShareBean) {
        String iconURL = jsonObject.optString("iconURL");
        if (TextUtils.isEmpty(iconURL)) {
            weChatShareBean.setThumbData(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher));
            // shareWindows always returns false, so the return on the following line is the one
            // that ends the method.
            if (shareWindows(function, weChatShareBean)) return;
            return;
        }
        io.reactivex.rxjava3.core.Observable.just(iconURL).map(new io.reactivex.rxjava3.functions.Function<String, File>() {
            @Override
            public File apply(String iconURL) throws Exception {
                return com.bumptech.glide.Glide.with(Utils.getApp())
                        .downloadOnly()
                        .load(iconURL)
                        .submit().get();
            }
        }).map(new io.reactivex.rxjava3.functions.Function<File, File>() {
            @Override
            public File apply(File file) {
                // 21 * 1024 is 21504 bytes. A larger file is halved and written at quality 90.
                // Each loop pass then reads weChatUrlShareIcon.jpg back, halves it again and
                // overwrites the same file at quality 50, until the file fits.
                if (file.exists() && file.length() > 21 * 1024) {
                    Bitmap bitmap = compress(file.getAbsolutePath());
                    File file_mini = new File(DIR_PATH+File.separator+"weChatUrlShareIcon"+".jpg");
                    qualityCompress(bitmap, file_mini, 90);
                    while (file_mini.length() > 21 * 1024) {
                        qualityCompress(compress(file_mini.getAbsolutePath()), file_mini, 50);
                    }
                    return file_mini;
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> {
                    if (file == null) {
                        weChatShareBean.setThumbData(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher));
                        if (shareWindows(function, weChatShareBean)) return;
                        return;
                    }
                    if (file.length() > 21 * 1024) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        File compressedFile = new File(DIR_PATH+File.separator+"weChatUrlShareIcon"+".jpg");
                        FileUtils.createOrExistsFile(compressedFile);
                        qualityCompress(bitmap, compressedFile);
                        weChatShareBean.setThumbData(BitmapFactory.decodeFile(compressedFile.getAbsolutePath()));
                        if (shareWindows(function, weChatShareBean)) return;
                        return;
                    }
                    weChatShareBean.setThumbData(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    if (shareWindows(function, weChatShareBean)) return;
                }, throwable -> {
                    // A download failure, or a decode failure while shrinking, lands here and
                    // still shows the dialog with the launcher icon as thumbnail.
                    weChatShareBean.setThumbData(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher));
                    if (shareWindows(function, weChatShareBean)) return;
                });
    }

    /**
     * The third argument is passed as the JPEG quality (0 to 100), and the file is overwritten
     * with the encoded bytes. Write errors are printed and not rethrown, so callers see only
     * whatever file length results.
     */
    private void qualityCompress(Bitmap bitmap, File file, int width) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, width, baos);//质量压缩到某个范围
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share dialog with the page name and subject type from the latest handler call.
     * This is the only place the bridge callback is passed on from this class; the helper receives
     * it. The method always returns false.
     */
    private boolean shareWindows(CallBackFunction function, WeChatShareBean weChatShareBean) {
        WeChatShareHelper.showShareDialog(mActivity,mPageName,subject_type,weChatShareBean,function);
        return false;
    }


    /**
     * With neither image source, it reports a ShareException carrying the raw request and returns
     * without a dialog or callback. Otherwise it shows a loading indicator on either known host
     * activity type and clears it in each success and error handler below. Base64 input is decoded
     * to weChatShare.png and shrunk to a thumbnail under 15 KB. A URL is downloaded by Glide at
     * original size, compressed by Luban, and shrunk to the same limit.
     */
    @SuppressLint("CheckResult")
    private void shareImgs(String data, final WeChatShareBean weChatShareBean, String shareImgUrl, final String shareImgBase, final CallBackFunction function) {
        if (TextUtils.isEmpty(shareImgBase) && TextUtils.isEmpty(shareImgUrl)) {
            CrashReporter.reportException(ShareException.create("分享图片链接为空", data));
            return;
        }
        if (getContext() instanceof MainX5Activity) {
            ((MainX5Activity) getContext()).setLoadingAsync(true);
        }
        if (getContext() instanceof WebViewActivity) {
            ((WebViewActivity) getContext()).setLoading(true);
        }
        // The base64 route runs only when the URL is empty; handler already nulls the base string
        // whenever a URL is present.
        if (TextUtils.isEmpty(shareImgUrl) && !(TextUtils.isEmpty(shareImgBase))) {
            io.reactivex.rxjava3.core.Observable.just(shareImgBase).map(new io.reactivex.rxjava3.functions.Function<String, File>() {
                @Override
                public File apply(String s) {
                    // Base64.decode throws IllegalArgumentException on bad input, and
                    // decodeByteArray returns null for bytes that are not an image, which makes
                    // qualitySave throw. Either failure ends in the error handler, which reports
                    // the payload.
                    byte[] decode = Base64.decode(s, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    File file = new File(DIR_PATH+File.separator+"weChatShare"+".png");
                    // The bean keeps the path of the full-size PNG; the steps below produce only
                    // the thumbnail that goes into thumbData.
                    weChatShareBean.setImgPath(file.getAbsolutePath());
                    qualitySave(bitmap, file);
                    return file;
                }
            }).map(new io.reactivex.rxjava3.functions.Function<File, File>() {
                @Override
                public File apply(File file) {
                    // 15 * 1024 is 15360 bytes. The old thumbnail is deleted and recreated before
                    // each share. Each pass halves both sides and re-encodes at quality 40; for
                    // example, a 1000x800 image is written at 500x400, then 250x200 if still too
                    // large.
                    if (file.exists() && file.length() > 15 * 1024) {
                        File file_mini = new File(DIR_PATH+File.separator+"weChatThumbnail"+".jpg");
                        FileUtils.delete(file_mini);
                        FileUtils.createOrExistsFile(file_mini);
                        qualityCompress(compress(file.getAbsolutePath()), file_mini, 40);
                        while (file_mini.length() > 15 * 1024) {
                            qualityCompress(compress(file_mini.getAbsolutePath()), file_mini, 40);
                        }
                        return file_mini;
                    }
                    return file;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(file -> {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        weChatShareBean.setThumbData(bitmap);
                        if (getContext() instanceof MainX5Activity) {
                            ((MainX5Activity) getContext()).setLoadingAsync(false);
                        }
                        if (getContext() instanceof WebViewActivity) {
                            ((WebViewActivity) getContext()).setLoading(false);
                        }
                        // The dialog opens only after the loader is cleared, so the indicator
                        // never stays over the dialog.
                        if (shareWindows(function, weChatShareBean)) return;
                    }, throwable -> {
                        // The report carries the raw request JSON next to the exception message,
                        // and no dialog opens on this path.
                        CrashReporter.reportException(ShareException.create("分享的base64图片数据异常:" + throwable.getMessage(), data));
                        if (getContext() instanceof MainX5Activity) {
                            ((MainX5Activity) getContext()).setLoadingAsync(false);
                        }
                        if (getContext() instanceof WebViewActivity) {
                            ((WebViewActivity) getContext()).setLoading(false);
                        }
                    });
        } else {
            // URL route, also taken if both sources were set, because only an empty URL selects
            // the branch above.
            io.reactivex.rxjava3.core.Observable.just(shareImgUrl)
                    .map(new io.reactivex.rxjava3.functions.Function<String, File>() {
                        @Override
                        public File apply(String s) throws Exception {
                            // Integer.MIN_VALUE for both dimensions is Glide's
                            // Target.SIZE_ORIGINAL, so the downloaded file is not downsampled.
                            return com.bumptech.glide.Glide.with(Utils.getApp())
                                    .download(s)
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        }
                    })
                    .map(new io.reactivex.rxjava3.functions.Function<File, File>() {
                        @Override
                        public File apply(File file) throws Exception {
                            // Luban compresses the downloaded file and its first output moves on
                            // down the chain, while the bean records the path of the original
                            // download. A file that does not exist passes through unchanged.
                            if (file.exists()) {
                                List<File> files = top.zibin.luban.Luban.with(getContext()).load(file).get();
                                weChatShareBean.setImgPath(file.getAbsolutePath());
                                return files.get(0);
                            } else {
                                weChatShareBean.setImgPath(file.getAbsolutePath());
                                return file;
                            }
                        }
                    })
                    .map(new io.reactivex.rxjava3.functions.Function<File, File>() {
                        @Override
                        public File apply(File file) {
                            // Same 15360-byte target as the base64 route, but this route writes
                            // wechat.jpg at quality 50 from the first pass on.
                            if (file.exists() && file.length() > 15 * 1024) {
                                Bitmap bitmap = compress(file.getAbsolutePath());
                                File file_mini = new File(DIR_PATH+File.separator+"wechat"+".jpg");
                                qualityCompress(bitmap, file_mini, 50);
                                while (file_mini.length() > 15 * 1024) {
                                    qualityCompress(compress(file_mini.getAbsolutePath()), file_mini, 50);
                                }
                                return file_mini;
                            }
                            return file;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(file -> {
                        if (getContext() instanceof MainX5Activity) {
                            ((MainX5Activity) getContext()).setLoadingAsync(false);
                        }
                        if (getContext() instanceof WebViewActivity) {
                            ((WebViewActivity) getContext()).setLoading(false);
                        }
                        if (file == null) {
                            weChatShareBean.setThumbData(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher));
                            if (shareWindows(function, weChatShareBean)) return;
                            return;
                        }
                        if (file.length() > 32 * 1024) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            File compressedFile =new File(DIR_PATH+File.separator+"wechat"+".jpg");;
                            FileUtils.createOrExistsFile(compressedFile);
                            qualityCompress(bitmap, compressedFile);
                            weChatShareBean.setThumbData(BitmapFactory.decodeFile(compressedFile.getAbsolutePath()));
                            if (shareWindows(function, weChatShareBean)) return;
                            return;
                        }
                        weChatShareBean.setThumbData(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        if (shareWindows(function, weChatShareBean)) return;
                    }, throwable -> {
                        // A download, Luban or shrinking failure clears the loader and reports the
                        // request, but opens no dialog and never calls the bridge callback.
                        if (getContext() instanceof MainX5Activity) {
                            ((MainX5Activity) getContext()).setLoadingAsync(false);
                        }
                        if (getContext() instanceof WebViewActivity) {
                            ((WebViewActivity) getContext()).setLoading(false);
                        }
                        CrashReporter.reportException(ShareException.create("分享的shareImgUrl图片数据异常:" + throwable.getMessage(), data));

                    });
        }
    }

    /**
     * Fixed quality 10, the lowest used in this class.
     */
    private void qualityCompress(Bitmap bitmap, File file) {
        qualityCompress(bitmap, file, 10);
    }

    /**
     * PNG is lossless, so quality 100 has no effect on size; the decoded base64 image is saved at
     * full fidelity. Write errors are printed only.
     */
    private void qualitySave(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] bmpToByteArray(final Bitmap bitmap, final boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static class WrapImgBean {
        private byte[] bytes;

        public byte[] getBytes() {
            return bytes;
        }

        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }
}
