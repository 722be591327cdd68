/*
 * Captures the web view as it is currently drawn, saves the picture to the gallery and then starts
 * a specific installed app's launcher activity with a scanner extra. handler gets storage
 * permission through the host activity when it is one of two known types, and a denial shows a
 * dialog that leads to the permission settings page. The JS callback receives an empty string as
 * soon as handler has started the request, before any permission result or capture.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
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
import com.tencent.smtt.sdk.WebView;

import app.util.PermissionUtils;
import app.util.BitmapSaver;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.permissions.XXPermissions;
import app.toast2.ToastUtils2;
import app.log2.DtLog;

public class SetScreenShot extends WonderContext implements BridgeHandler {
    private Activity mActivity;
    private String TAG;
    /**
     * The same bridge view that the constructor receives, kept as a WebView for measuring and
     * drawing.
     */
    private WebView mWebView;

    public SetScreenShot(Activity activity, BridgeX5WebView bridgeX5WebView) {
        super(activity, bridgeX5WebView);
        this.TAG = SetScreenShot.class.getSimpleName();
        this.mActivity = activity;
        this.mWebView = bridgeX5WebView;
    }

    private void openScan() {
        // The bitmap matches the view's current size; for example, 1080 x 1920 at 4 bytes per
        // ARGB_8888 pixel is 8,294,400 bytes, about 8.3 MB. createBitmap throws when either
        // dimension is zero, for instance before layout.
        Bitmap view = Bitmap.createBitmap(this.mWebView.getWidth(), this.mWebView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view);
        this.mWebView.draw(canvas);
        // The name is milliseconds since boot from elapsedRealtime. An empty returned path means
        // the save failed.
        String path = BitmapSaver.saveBitmapToGallery(this.mActivity, view, SystemClock.elapsedRealtime() + ".jpg");
        if (TextUtils.isEmpty(path)) {
            ToastUtils2.showShort("图片保存失败！");
        } else if (AppUtils.isAppInstalled("com.tencent.mm")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // NEW_TASK lets the target start in its own task, and CLEAR_TOP brings its launcher
            // activity to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.mActivity.startActivity(intent);
            ToastUtils2.showShort("保存图片成功，正在打开微信");
        } else {
            ToastUtils2.showShort("未安装微信！");
        }
    }

    /**
     * This is the same dialog the album saver uses: cancel closes it, while confirm opens the
     * XXPermissions settings page for both storage permissions. Each click is tracked, and the
     * host must be an AppCompatActivity.
     */
    private void openSetting() {
        NiceDialogFragment.newInstance().setLayoutRes(R.layout.dialog_layout_tip).setListener((holder, dialog) -> {
            holder.setOnClickListener(R.id.btn_cancel, view -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            holder.setOnClickListener(R.id.btn_commit, view -> {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(SetScreenShot.this.mActivity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }).setMargin(60).show(((AppCompatActivity) this.mActivity).getSupportFragmentManager());
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(this.TAG, "handler data: " + data + ", function: " + function);
        Activity activity = this.mActivity;
        // Only these two host types request storage permission. A grant captures the view, and a
        // denial shows the settings dialog.
        if (activity instanceof MainX5Activity) {
            ((MainX5Activity) activity).requestPermissions(new PermissionUtils.PermissionCallback() {

                @Override
                public void onPermissionGranted() {
                    SetScreenShot.this.openScan();
                }

                @Override
                public void onPermissionDenied() {
                    SetScreenShot.this.openSetting();
                }
            });
        } else if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).requestStoragePermission(new PermissionUtils.PermissionCallback() {

                @Override
                public void onPermissionGranted() {
                    SetScreenShot.this.openScan();
                }

                @Override
                public void onPermissionDenied() {
                    SetScreenShot.this.openSetting();
                }
            });
        } else {
            // Other hosts capture without requesting permission.
            openScan();
        }
        // This runs immediately, regardless of the permission outcome or whether saving succeeded.
        function.onCallBack("");
    }
}
