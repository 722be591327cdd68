/*
 * Downloads an image from a URL supplied by the web page and saves it as a JPEG under DCIM,
 * requesting storage permission first when needed. handler reads the url field and checks
 * permission. It then either saves at once or goes through the host activity's own permission
 * prompt; a denial opens a dialog that leads to the permission settings page. loadAndSaveIv runs
 * downloadAndSave on an io thread and hands its Boolean to showSaveResult on the main thread. On
 * Android Q and later the file is written through MediaStore; on older versions it goes directly
 * into a DCIM subfolder and is then scanned.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.webset.WonderContext;
import cn.obberen.wonderparent.pro.widget.NiceDialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.util.PermissionUtils;

import com.bumptech.glide.Glide;
import app.log.LayaLog;
import com.hjq.permissions.XXPermissions;
import app.toast2.ToastUtils2;
import app.log2.DtLog;
import app.common.support.JsonHelper;

import io.reactivex.rxjava3.core.Flowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SavePhotoToAlbum extends WonderContext implements BridgeHandler {
    private String TAG;
    /**
     * The constructor's activity. It is used for permission checks, as the Glide context, as the
     * target of the settings page and for the dialog's fragment manager.
     */
    private Activity mActivity;
    /**
     * handler saves without prompting only when both storage permissions are already granted.
     */
    private final String[] mPicturePermission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public SavePhotoToAlbum(Activity activity, BridgeX5WebView bridgeX5WebView) {
        super(activity, bridgeX5WebView);
        this.TAG = SavePhotoToAlbum.class.getSimpleName();
        this.mActivity = activity;
    }

    @SuppressLint({"CheckResult"})
    private void loadAndSaveIv(final Context context, final String urlX) {
        // The lambda ignores its argument and passes the captured urlX, which is the same value.
        // The download runs on io, and the result or any exception thrown by downloadAndSave is
        // delivered on the main thread so that toasts can be shown.
        Flowable.just(urlX).map(it -> downloadAndSave(context, urlX, it))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SavePhotoToAlbum::showSaveResult, e -> ToastUtils2.showShort("图片保存失败"));
    }

    /**
     * Receives the Boolean from downloadAndSave on the main thread and shows either the success
     * toast or the failure toast.
     */
    private static void showSaveResult(Boolean isSuccess) {
        if (isSuccess.booleanValue()) {
            ToastUtils2.showShort("图片已成功保存到相册");
        } else {
            ToastUtils2.showShort("图片保存失败");
        }
    }

    private Boolean downloadAndSave(Context context, String urlX, String it) throws Exception {
        // submit returns a Future, which lets the io thread wait for the download synchronously.
        // The memory cache is skipped and only the original source data is cached on disk.
        Future<Bitmap> bitmapFuture = Glide.with(context).asBitmap().load(urlX).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).submit();
        Bitmap bitmap = null;
        try {
            // get blocks until the download finishes. A failure is logged and leaves bitmap null,
            // which leads to a return of false.
            bitmap = bitmapFuture.get();
        } catch (ExecutionException | InterruptedException e) {
            LayaLog.error(this.TAG, "图片下载异常:" + e.getMessage());
        }
        if (bitmap != null) {
            // From Q onward the image is written through a MediaStore row with a relative path
            // rather than through a direct file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Date date = new Date();
                // The name is local time down to the second (14 digits) plus .jpg, so two saves
                // within one second share a display name.
                String imageFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date) + ".jpg";
                ContentValues values = new ContentValues();
                // These literal keys are the MediaStore column names for display name, MIME type
                // and relative path.
                values.put("_display_name", imageFileName);
                values.put("mime_type", "image/jpeg");
                values.put("relative_path", Environment.DIRECTORY_DCIM);
                // insert returns null when the provider cannot create the row. In that case
                // nothing is written and the method falls through to return false.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        if (os != null) {
                            os.flush();
                        }
                        // The bitmap is recycled only after a successful compress, and it must not
                        // be used after this point.
                        bitmap.recycle();
                        return true;
                    } catch (IOException e) {
                        LayaLog.error(this.TAG, "图片保存异常：" + e.getMessage());
                    }
                }
            } else if (Environment.getExternalStorageState().equals("mounted")) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "wonder_parent");
                // The result of mkdirs is not checked. If the folder is still missing, opening the
                // stream throws IOException and the method returns false.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Date date = new Date();
                String imageFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date) + ".jpg";
                File imageFile = new File(dir, imageFileName);
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    bitmap.recycle();
                    // The scan makes the new file visible to gallery apps. With a null callback,
                    // the scan's completion is not observed.
                    MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, null);
                    return true;
                } catch (IOException e) {
                    LayaLog.error(this.TAG, "图片保存异常：" + e.getMessage());
                }
            } else {
                LayaLog.error(this.TAG, "外部存储不可用");
            }
            // Reached when the MediaStore row or the file write failed, or when storage is not
            // mounted.
            return false;
        }
        return false;
    }

    /**
     * Shown after a denial. Cancel only closes the dialog, while confirm opens the XXPermissions
     * settings page for both storage permissions. Both clicks are passed to the analytics click
     * tracker. The host must be an AppCompatActivity for the fragment manager cast to succeed.
     */
    private void openSetting() {
        NiceDialogFragment.newInstance().setLayoutRes(R.layout.dialog_layout_tip).setListener((holder, dialog) -> {
            holder.setOnClickListener(R.id.btn_cancel, view -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            holder.setOnClickListener(R.id.btn_commit, view -> {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(SavePhotoToAlbum.this.mActivity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }).setMargin(60).show(((AppCompatActivity) this.mActivity).getSupportFragmentManager());
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(this.TAG, "handler data: " + data + ", function: " + function);
        if (TextUtils.isEmpty(data)) {
            ToastUtils2.showShort("缺少图片参数");
        }
        // The url field is read from the parsed payload. When it is empty or missing, nothing
        // further happens.
        final String urlX = JsonHelper.getString(JsonHelper.parseJsonObject(data), "url");
        if (!TextUtils.isEmpty(urlX)) {
            if (XXPermissions.isGranted(this.mActivity, this.mPicturePermission)) {
                loadAndSaveIv(this.mActivity, urlX);
                return;
            }
            Activity activity = this.mActivity;
            // Only these two host types have their own permission prompts. Each one calls back
            // with granted, which saves, or denied, which opens the dialog.
            if (activity instanceof MainX5Activity) {
                ((MainX5Activity) activity).requestPermissions(new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        SavePhotoToAlbum.this.loadAndSaveIv(SavePhotoToAlbum.this.mActivity, urlX);
                    }

                    @Override
                    public void onPermissionDenied() {
                        SavePhotoToAlbum.this.openSetting();
                    }
                });
            } else if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).requestStoragePermission(new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        SavePhotoToAlbum.this.loadAndSaveIv(SavePhotoToAlbum.this.mActivity, urlX);
                    }

                    @Override
                    public void onPermissionDenied() {
                        SavePhotoToAlbum.this.openSetting();
                    }
                });
            } else {
                // Any other host saves directly without requesting permission.
                loadAndSaveIv(activity, urlX);
            }
        }
    }
}
