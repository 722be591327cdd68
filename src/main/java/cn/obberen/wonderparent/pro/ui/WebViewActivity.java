/*
 * Hosts an H5 page inside the WonderX5WebView wrapper, with a title bar whose right button is
 * configured by event-bus messages, and exposes a JavaScript bridge named "shareAndroid" through
 * which the page starts image or link shares. initView must run before initData, because initData
 * uses the x5WebView wrapper that initView builds. An image share goes from share through
 * parseShareData to shareImage, which decodes and saves the image and builds a thumbnail on an IO
 * thread, then returns to the main thread to open a dialog or call ShareHelper. A link share goes
 * straight to ShareHelper. The back key either finishes, routes to login once for request codes
 * 1002 and 10010, or steps back through the page history.
 */
package cn.obberen.wonderparent.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.app.WonderApp;
import cn.obberen.wonderparent.pro.bean.HideButtonBean;
import cn.obberen.wonderparent.pro.bean.RightButtonBean;
import cn.obberen.wonderparent.pro.webset.WonderX5WebView;
import cn.obberen.wonderparent.pro.widget.CustomWebView;
import cn.obberen.wonderparent.pro.wxapi.WeChatShareBean;

import com.fendadex.obberen.core.base.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logout.ShareData;
import app.util.CommonUtils;
import app.util.LoginRouter;
import app.util.PermissionUtils;
import app.util.WeChatShareHelper;

import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import app.exception.ShareException;
import app.crash2.CrashReporter;
import app.toast2.ToastUtils2;
import app.log2.DtLog;
import app.share.ShareCallback;
import app.share.ShareHelper;
import app.share.SharePlatform;
import app.share.SharePlatformMapper;
import app.util.BitmapUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Description:公共webView加载界面
 */
public class WebViewActivity extends BaseActivity implements PermissionUtils.PermissionCallback {
    /**
     * JSON payload handed to the right button's function callback on every click, before any jump
     * is considered.
     */
    private static final String JS_HANDLER_CLICK = "{\"click\":true}";
    private static final String SHARE_IMAGE_DIR = "share";
    /**
     * The ".nomedia" file inside the share folder keeps the media scanner from indexing the images
     * saved there.
     */
    private static final String NO_MEDIA_CONFIG = ".nomedia";
    /**
     * Fixed file names, so each image share overwrites the files from the previous one.
     */
    private static final String SHARE_IMAGE_PNG_NAME = "weChatShare.png";
    private static final String THUMBNAIL_JPG_NAME = "weChatThumbnail.jpg";

    public CustomWebView webView;
    /**
     * Wraps webView and is used for all loading, lifecycle calls, back navigation and the bridge
     * registration.
     */
    public WonderX5WebView x5WebView;

    public String tag = WebViewActivity.class.getSimpleName();
    public ContentLoadingProgressBar loadingProgressBar;
    /**
     * Stored by requestStoragePermission and relayed by onPermissionGranted and
     * onPermissionDenied; while it is null, permission results are dropped.
     */
    public PermissionUtils.PermissionCallback permissionCallback;
    public TextView titleView;
    public ImageView closeButton;
    public TextView rightButton;
    public CompositeDisposable disposable;
    /**
     * Read from the "requestCode" extra; it is 0 when the activity is launched through start(),
     * and it selects the branch taken in onBackPressed.
     */
    public int requestCode;
    /**
     * Once true, later back presses under request code 1002 or 10010 do nothing, so the login
     * route is opened at most once.
     */
    public boolean permissionRequested = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        // Views must be bound here before initData, which relies on x5WebView existing.
        webView = findViewById(R.id.webview);
        x5WebView = new WonderX5WebView(webView, WebViewActivity.this);
        loadingProgressBar = findViewById(R.id.pb_load);
        titleView = findViewById(R.id.tv_title_web);
        closeButton = findViewById(R.id.iv_close);
        rightButton = findViewById(R.id.tv_right_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Unlike the close button, the back arrow first tries to step back through the page
        // history.
        findViewById(R.id.iv_back_web).setOnClickListener(v -> onBackButtonClick(v));

        // Any posted HideButtonBean hides the right button; the bean's contents are ignored. The
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get(HideButtonBean.class.getName(), HideButtonBean.class).observe(WebViewActivity.this, new Observer<HideButtonBean>() {
            @Override
            public void onChanged(HideButtonBean bean) {
                rightButton.setVisibility(View.GONE);
            }
        });

        // Shows and configures the right button. Each field is applied only when it is non-empty,
        // so a later message with an empty title keeps the earlier text.
        LiveEventBus.get(RightButtonBean.class.getName(), RightButtonBean.class).observe(this, new Observer<RightButtonBean>() {
            @Override
            public void onChanged(RightButtonBean data) {
                if (data != null && rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(data.getBackgroundUrl())) {
                        // Loaded through the application instance, so the request follows the
                        // application lifecycle rather than this activity's.
                        Glide.with(WonderApp.getInstance())
                                .load(data.getBackgroundUrl())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                        rightButton.setBackground(drawable);
                                    }
                                });
                    }

                    if (!TextUtils.isEmpty(data.getTitle())) {
                        // The same title text goes on both the button and the page title.
                        rightButton.setText(data.getTitle());
                        titleView.setText(data.getTitle());
                    }

                    if (!TextUtils.isEmpty(data.getLeftIconUrl())) {
                        Glide.with(WonderApp.getInstance())
                                .load(data.getLeftIconUrl())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition transition) {
                                        rightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    }
                                });
                    }

                    // The listener is replaced on every message, so a click always uses the most
                    // recent bean.
                    rightButton.setOnClickListener(v -> onRightButtonClick(data, v));
                }
            }

            @SensorsDataInstrumented
            private void onRightButtonClick(RightButtonBean data, View v) {
                // The page callback always receives the click payload. A jump happens only when
                // canJump is true and the event type is 1, which loads getJumpUrl in this same web
                // view; type 0 or any other value does nothing more.
                data.getFunction().onCallBack(JS_HANDLER_CLICK);
                if (data.isCanJump()) {
                    switch (data.getRightButtonEventType()) {
                        case 1:
                            WebViewActivity.this.x5WebView.loadUrl(data.getJumpUrl());
                            break;
                        case 0:
                        default:
                            break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData() {
        // The URL comes from the "key" extra, which both start and startForResult set.
        String url = getIntent().getStringExtra("key");
        // A missing or empty URL shows a toast and finishes the activity.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("数据异常");
            finish();
        }

        // Created here, so image shares depend on initData having run; onDestroy null-checks it.
        disposable = new CompositeDisposable();
        requestCode = getIntent().getIntExtra("requestCode", 0);
        // 添加JavaScript接口，供H5调用
        x5WebView.addJavascriptInterface(new ShareJsBridge(), "shareAndroid");
        x5WebView.loadUrl(url);
    }

    /**
     * Shows an explanation dialog first; storage permissions are requested only if the user
     * confirms. Cancelling does nothing, so the stored callback then hears nothing.
     */
    public void requestStoragePermission(PermissionUtils.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        new ModuleMessageDialog(WebViewActivity.this)
                .setIconType(0)
                .setTitleRes(R.string.permission_title)
                .setMessageRes(R.string.permission_content)
                .setIconDrawable(null)
                .setCancelTextRes(R.string.permission_cancel)
                .setConfirmTextRes(R.string.permission_ensure)
                .setCloseable(true)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        try {
                            // This activity is passed as the callback, so results come back
                            // through onRequestPermissionsResult and onPermissionGranted or
                            // onPermissionDenied, which relay them to the stored callback.
                            PermissionUtils.requestPermissionsWithDefaultCode(
                                    WebViewActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    WebViewActivity.this
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();
    }

    public void setTitle(String title) {
        // The title is passed through CommonUtils.nullToEmpty before it is displayed.
        this.titleView.setText(CommonUtils.nullToEmpty(title));
    }

    public void setLoading(boolean visible) {
        // Posts to the UI thread, so bridge code running off the main thread can toggle the
        // loader.
        ThreadUtils.runOnUiThread(() -> setLoadingVisible(visible));
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is also forwarded to the web view's chrome client, whatever its
        // request code.
        x5WebView.getWebChromeClient().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The branches are checked in order. After a payment flow, one back press clears the flag
        // and leaves at once without stepping through the page history.
        if (x5WebView.isGotoPay()) {
            x5WebView.setGotoPay(false);
            super.onBackPressed();
        } else if (requestCode == 1002) {
            if (!permissionRequested) {
                LoginRouter.routeLogin(this);
                permissionRequested = true;
            }
        } else if (requestCode == 10010) {
            if (!permissionRequested) {
                LoginRouter.route(this, false);
                permissionRequested = true;
            }
        } else if (x5WebView.goBack()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate, so it is in place before the layout is
        // attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Destroys the web view, then disposes any image share still running so its callbacks
        // cannot reach views that are being torn down.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        x5WebView.onPause();
    }

    @Override
    public void onPermissionDenied() {
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils matches the result to its pending request and drives onPermissionGranted
        // or onPermissionDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        x5WebView.onResume();
    }

    @SensorsDataInstrumented
    private void onBackButtonClick(View v) {
        // The click is tracked exactly once on either path; when there is no history left, the
        // press falls through to the full onBackPressed logic.
        if (x5WebView.goBack()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void setLoadingVisible(boolean visible) {
        loadingProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * No requestCode extra is set, so requestCode stays 0 and back follows the page history.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key", url);
        context.startActivity(intent);
    }

    /**
     * The same requestCode is stored as an extra and used for startActivityForResult, so
     * onBackPressed branches on the value the caller will receive.
     */
    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("key", url);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The bridge object exposed to page JavaScript. As an inner class it shares the activity's
     * tag, disposable and loading indicator.
     */
    public class ShareJsBridge {
        public final String shareDir;
        public final String noMediaPath;

        public ShareJsBridge() {
            // Computed once per bridge: <cacheDir>/share, plus <cacheDir>/share/.nomedia.
            shareDir = Utils.getApp().getCacheDir() + File.separator + SHARE_IMAGE_DIR;
            noMediaPath = shareDir + File.separator + NO_MEDIA_CONFIG;
        }

        /**
         * 处理图片类型的分享
         */
        public final void shareImage(ShareData shareData) {
            // Called from share, which runs on the web view's bridge thread; the loader is posted
            // to the UI thread through setLoading.
            if (TextUtils.isEmpty(shareData.imagePath)) {
                DtLog.warnTagged(tag, "handleImageShare: imageData is empty");
                ToastUtils2.showShort("图片数据为空");
                return;
            }
            setLoading(true);
            // The folder and its .nomedia file are made sure to exist before the IO work writes
            // the fixed file names.
            FileUtils.createOrExistsDir(shareDir);
            FileUtils.createOrExistsFile(noMediaPath);
            WeChatShareBean weChatShareBean = new WeChatShareBean();
            // platformType is copied only when it is non-empty; otherwise the bean keeps its own
            // default.
            if (!TextUtils.isEmpty(shareData.platformType)) {
                weChatShareBean.setWeChatType(shareData.platformType);
            }
            weChatShareBean.setImgShare(true);

            // Decoding, saving and thumbnail work run on the IO scheduler; the result comes back
            // on the main thread. A throw at any step skips onThumbnailReady and goes to
            // onImageError.
            Disposable imgShareDisposable = Observable.just(shareData.imagePath)
                    .map(imageData -> saveShareImage(weChatShareBean, imageData))
                    .map(shareImageFile -> makeThumbnail(shareImageFile))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(compressedFile ->
                            onThumbnailReady(weChatShareBean, shareData, compressedFile), this::onImageError);
            // Tracked so that onDestroy can cancel the work.
            disposable.add(imgShareDisposable);
        }

        @NonNull
        private File saveShareImage(WeChatShareBean weChatShareBean, String imageData) throws Throwable {
            // Base64 input that is not valid makes decode throw. Bytes that are not an image make
            // decodeByteArray return null, and the compress call in savePng then throws. Both
            // cases end in onImageError.
            byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            File shareImageFile = new File(shareDir + File.separator + SHARE_IMAGE_PNG_NAME);
            // The path is recorded on the bean before the write, because shareImageToPlatform
            // later reloads the image from it.
            weChatShareBean.setImgPath(shareImageFile.getAbsolutePath());
            savePng(bitmap, shareImageFile);
            return shareImageFile;
        }

        /**
         * Files of 17 KB (17408 bytes) or less are returned unchanged. Larger ones are scaled by
         * 0.4 per side and written as JPEG at quality 40, and this repeats on the thumbnail itself
         * until it fits. For example, a 60000-byte PNG gives a first JPEG, and if that is still
         * 20000 bytes it is scaled again to 16% of its area.
         */
        private File makeThumbnail(File shareImageFile) throws Throwable {
            File thumbImg = new File(shareDir + File.separator + THUMBNAIL_JPG_NAME);
            //压缩分享图片
            if (shareImageFile.exists() && shareImageFile.length() > (1024 * 17)) {
                // Deleting first means a thumbnail left by an earlier share is never mistaken for
                // the new one.
                FileUtils.delete(thumbImg);
                FileUtils.createOrExistsFile(thumbImg);
                Bitmap bitmap = loadScaledBitmap(shareImageFile.getAbsolutePath());
                saveJpeg(bitmap, thumbImg, 40);
                //缩略图不能大于17kb
                while (thumbImg.length() > (1024 * 17)) {
                    Bitmap compressBitmap = loadScaledBitmap(thumbImg.getAbsolutePath());
                    saveJpeg(compressBitmap, thumbImg, 40);
                }
                return thumbImg;
            } else {
                return shareImageFile;
            }
        }

        private void onImageError(Throwable error) throws Throwable {
            // The loader is hidden and the failure is reported to the crash reporter; the user
            // sees no toast.
            setLoading(false);
            CrashReporter.reportException(ShareException.create("分享的base64图片数据异常:" + error.getMessage(), ""));
        }

        private void onThumbnailReady(WeChatShareBean weChatShareBean, ShareData shareData, File compressedFile) throws Throwable {
            setLoading(false);
            // The thumbnail is decoded from whatever makeThumbnail returned: the JPEG thumbnail,
            // or the original PNG when that was already small.
            weChatShareBean.setThumbData(BitmapFactory.decodeFile(compressedFile.getAbsolutePath()));
            // Types "0" and "1" open the share dialog with the page name. Any other value goes to
            // shareImageToPlatform, which shows a toast for types it does not map.
            if (Objects.equals(weChatShareBean.getWeChatType(), "0") || Objects.equals(weChatShareBean.getWeChatType(), "1")) {
                WeChatShareHelper.showShareDialog(WebViewActivity.this, shareData.pageName, "",
                        weChatShareBean, null);
            } else {
                shareImageToPlatform(weChatShareBean);
            }
        }

        /**
         * Scales both axes by 0.4 with filtering, so a 1000x800 image becomes 400x320 and keeps
         * 16% of its pixels.
         */
        public final Bitmap loadScaledBitmap(String imagePath) {
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
            Matrix matrix = new Matrix();
            matrix.setScale(0.4f, 0.4f);
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);
        }

        /**
         * Returns the default when the array is null, the index is out of range or the entry is
         * null.
         */
        public final String getArrayItemOrDefault(@Nullable String[] array, int index, String defaultValue) {
            if (array != null && index >= 0 && index < array.length) {
                String value = array[index];
                return value != null ? value : defaultValue;
            }
            return defaultValue;
        }

        /**
         * Expects comma-separated fields: index 0 is ignored, then 1 image Base64, 2 page name, 3
         * platform type, 4 share type, and for link shares 5 description and 6 URL. For example,
         * "x,IMG,page,0,1" gives an image share for platform "0". A null result makes share show a
         * format-error toast.
         */
        public final ShareData parseShareData(String shareParams) {
            if (!shareParams.contains(",")) {
                DtLog.warnTagged(tag, "parseShareData: invalid format, no comma found");
                return null;
            }

            // The limit of -1 keeps trailing empty fields, so ",,,," still yields five parts.
            String[] parts = shareParams.split(",", -1);
            if (parts.length < 5) {
                DtLog.warnTagged(tag, "parseShareData: insufficient parameters, length=" + parts.length);
                return null;
            }

            ShareData shareData = new ShareData();
            shareData.imagePath = getArrayItemOrDefault(parts, 1, "");
            shareData.pageName = getArrayItemOrDefault(parts, 2, "");
            shareData.platformType = getArrayItemOrDefault(parts, 3, "");

            // 解析 shareType，默认为 1（图片分享）
            try {
                // A non-numeric share type falls back to 1, the image share.
                shareData.shareType = Integer.parseInt(getArrayItemOrDefault(parts, 4, "1"));
            } catch (NumberFormatException e) {
                DtLog.warnTagged(tag, "parseShareData: invalid shareType, use default=1");
                shareData.shareType = 1; // 默认为图片分享
            }

            // 根据分享类型处理不同的参数
            if (shareData.shareType == 2) { // 链接分享
                // A link share needs at least seven fields and a non-empty URL; the description
                // may be empty.
                if (parts.length < 7) {
                    DtLog.warnTagged(tag, "parseShareData: link share missing parameters");
                    return null;
                }
                shareData.linkDesc = getArrayItemOrDefault(parts, 5, "");
                shareData.linkUrl = getArrayItemOrDefault(parts, 6, "");
                if (TextUtils.isEmpty(shareData.linkUrl)) {
                    DtLog.warnTagged(tag, "parseShareData: link url is empty");
                    return null;
                }
            }

            return shareData;
        }

        @JavascriptInterface
        public void share(String shareParams) {
            if (TextUtils.isEmpty(shareParams)) {
                DtLog.warnTagged(tag, "share: shareParams is empty");
                return;
            }

            try {
                ShareData shareData = parseShareData(shareParams);
                if (shareData == null) {
                    ToastUtils2.showShort("分享数据格式错误");
                    return;
                }

                DtLog.debugTagged(tag, "share: " + shareData);
                // Type 2 shares a link and type 1 shares an image; any other type only shows a
                // toast.
                if (shareData.shareType == 2) {
                    // 处理链接类型的分享
                    shareLink(shareData);
                } else if (shareData.shareType == 1) {
                    // 处理图片类型的分享
                    shareImage(shareData);
                } else {
                    DtLog.warnTagged(tag, "share: unsupported share type=" + shareData.shareType);
                    ToastUtils2.showShort("不支持的分享类型");
                }
            } catch (Exception e) {
                DtLog.taggedError(tag, "share error: " + e.getMessage());
                CrashReporter.reportException(ShareException.create("分享参数解析失败:" + e.getMessage(), ""));
                ToastUtils2.showShort("分享失败，请重试");
            }
        }

        public final void shareLink(ShareData shareData) {
            WeChatShareBean weChatShareBeanLink = new WeChatShareBean();
            weChatShareBeanLink.setMainUrl(shareData.linkUrl);
            weChatShareBeanLink.setDecribe(shareData.linkDesc);

            if (!TextUtils.isEmpty(shareData.platformType)) {
                weChatShareBeanLink.setWeChatType(shareData.platformType);
            }

            // An empty image URL is passed, so the link share map carries no "imageUrl" key.
            shareLinkToPlatform(weChatShareBeanLink, "");
        }


        /**
         * Compresses into memory, then writes the whole array. Write failures are only printed, so
         * makeThumbnail's size loop sees whatever length the file has afterward.
         */
        public final void saveJpeg(Bitmap bmp, File imagePath, int quality) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagePath);
                //写入流吧！
                fos.write(output.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void savePng(@NonNull Bitmap bitmap, @NonNull File imagePath) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagePath);
                //写入流吧！
                fos.write(output.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void shareLinkToPlatform(WeChatShareBean shareInfo, String imgUrl) {
            HashMap<String, Object> paramMap = new HashMap<>();
            SharePlatform platform = null;

            // Maps the page's type strings "0" to "3" to SharePlatformMapper codes. Any other
            // string leaves platform null, which shows a toast and skips the share.
            switch (shareInfo.getWeChatType()) {
                case "0":
                    platform = SharePlatformMapper.fromCode(1);
                    break;
                case "1":
                    platform = SharePlatformMapper.fromCode(2);
                    break;
                case "2":
                    platform = SharePlatformMapper.fromCode(16);
                    break;
                case "3":
                    platform = SharePlatformMapper.fromCode(26);
                    break;
            }

            if (platform == null) {
                ToastUtils2.showShort("分享平台为空,请重新选择");
                return;
            }

            paramMap.put("url", shareInfo.getMainUrl());
            // The same description fills both "text" and "quote".
            paramMap.put("text", shareInfo.getDecribe());
            paramMap.put("quote", shareInfo.getDecribe());
            if (!TextUtils.isEmpty(imgUrl)) {
                paramMap.put("imageUrl", imgUrl);
            }

            DtLog.debugTagged(tag, "shareByMobSdkForLink platform: " + platform
                    + ", shareInfo: " + shareInfo + ", paramMap: " + paramMap);

            // The callback only logs. An error with a message is also toasted, and a cancel is
            // logged at error level.
            ShareHelper.share(WebViewActivity.this, platform, 4, paramMap, new ShareCallback() {
                @Override
                public void onError(@Nullable String platform, @Nullable Throwable throwable) {
                    String errorMsg = throwable != null ? throwable.getMessage() : "";
                    DtLog.taggedError(tag, "share link onError platform: " + platform + ", errorMsg: " + errorMsg);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showLong(errorMsg);
                    }
                }

                @Override
                public void onComplete(@Nullable String platform, @Nullable Map<String, ?> map) {
                    DtLog.debugTagged(tag, "share link onSucceed platform: " + platform + ", map: " + map);
                }

                @Override
                public void onCancel(@Nullable String platform) {
                    DtLog.taggedError(tag, "share link onCancel platform: " + platform);
                }
            });
        }

        public final void shareImageToPlatform(WeChatShareBean shareInfo) {
            HashMap<String, Object> paramMap = new HashMap<>();
            SharePlatform platform = null;

            // Same type-to-platform mapping as shareLinkToPlatform.
            switch (shareInfo.getWeChatType()) {
                case "0":
                    platform = SharePlatformMapper.fromCode(1);
                    break;
                case "1":
                    platform = SharePlatformMapper.fromCode(2);
                    break;
                case "2":
                    platform = SharePlatformMapper.fromCode(16);
                    break;
                case "3":
                    platform = SharePlatformMapper.fromCode(26);
                    break;
            }

            if (platform == null) {
                ToastUtils2.showShort("分享平台为空,请重新选择");
                return;
            }

            // Reloads the saved PNG and rewrites it through ShareHelper.saveBitmapToFile. If
            // either step yields null, the share still goes ahead, just without the image path
            // keys.
            Bitmap bitmap = BitmapUtils.fileToBitmap(shareInfo.getImgPath());
            DtLog.debugTagged(tag, "file2Bitmap bitmap: " + bitmap);
            if (bitmap != null) {
                File file = ShareHelper.saveBitmapToFile(WebViewActivity.this, bitmap, true);
                if (file != null) {
                    paramMap.put("imagePath", file.getAbsolutePath());
                    paramMap.put("filePath", file.getAbsolutePath());
                    DtLog.debugTagged(tag, "bitmapToFile path: " + file.getAbsolutePath());
                }
            }

            DtLog.debugTagged(tag, "platform: " + platform
                    + ", shareInfo: " + shareInfo + ", paramMap: " + paramMap);

            // Same callback handling as the link share; only the content type passed to
            // ShareHelper differs.
            ShareHelper.share(WebViewActivity.this, platform, 2, paramMap, new ShareCallback() {
                @Override
                public void onError(@Nullable String platform, @Nullable Throwable throwable) {
                    String errorMsg = throwable != null ? throwable.getMessage() : "";
                    DtLog.taggedError(tag, "share onError platform: " + platform + ", errorMsg: " + errorMsg);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showLong(errorMsg);
                    }
                }

                @Override
                public void onComplete(@Nullable String platform, @Nullable Map<String, ?> map) {
                    DtLog.debugTagged(tag, "share onSucceed platform: " + platform + ", map: " + map);
                }

                @Override
                public void onCancel(@Nullable String platform) {
                    DtLog.taggedError(tag, "share onCancel platform: " + platform);
                }
            });
        }
    }
}
