/*
 * Hosts one full-screen web page whose address comes from the "MY_URL" meta-data entry in the
 * app's manifest. The layout's BridgeWebView is wrapped in a WonderWebView, which then receives
 * this activity's lifecycle, back-key and activity-result events. If the address cannot be read, a
 * dialog that cannot be cancelled closes the activity. shareToWeChat opens a popup: the option
 * picked sets info.timeline and hands the info to ShareHelper, and dismissing the popup answers
 * the page through the bridge callback. post runs work on a background handler that is created
 * lazily and torn down in onDestroy.
 */
package cn.obberen.wonderparent.ui;

import app.logout.SharePopupWindow;
import app.toast2.ToastUtils2;
import app.lib.core.util.BackgroundHandlerHolder;
import app.core.lib.share.ShareHelper;
import app.core.lib.share.ShareInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.app.WonderApp;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.webset.WonderWebView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainActivity extends AppCompatActivity  {


    public WonderWebView webView;
    /**
     * Created on the first post call. onDestroy quits its thread and clears its handler but keeps
     * the holder itself.
     */
    public BackgroundHandlerHolder handlerHolder;
    /**
     * Kept so that onResume can close a popup that is still open when the activity returns to the
     * foreground.
     */
    public SharePopupWindow shareDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the web layer decides which ones
        // it handles.
        webView.getWebChromeClient().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Calls the superclass directly because this class overrides setRequestedOrientation with
        // an empty body. A plain call would do nothing, so portrait is fixed only here.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a3);

        BridgeWebView bridgeWebView = findViewById(R.id.e7);
        webView = new WonderWebView(bridgeWebView, this);
        try {
            String packageName = this.getPackageName(); //读取AndroidManifest信息
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A missing meta-data bundle and any exception end in the same error dialog.
            // Exceptions include an unknown package name and a "MY_URL" value that is not a String
            // and fails the cast.
            if (appInfo.metaData != null) {
                String url = (String) appInfo.metaData.get("MY_URL");
                webView.loadUrl(url);
            }else {
                showErrorDialog(R.string.a6);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(R.string.a6);

        }
    }

    /**
     * Ignores every request, so the orientation can only be changed through super, as onCreate
     * does.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    public void onDestroy() {
        if (webView != null)
            webView.destroy();
        // Quitting the thread and removing pending messages stops queued runnables from running
        // after the activity is gone. Nulling the handler makes later post calls skip their
        // runnable.
        if (handlerHolder != null) {
            if (handlerHolder.handlerThread != null) {
                handlerHolder.handlerThread.quit();
                handlerHolder.handlerThread = null;
            }
            if (handlerHolder.handler != null) {
                handlerHolder.handler.removeCallbacksAndMessages(null);
                handlerHolder.handler = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first steps through the page history. Only when goBack reports nothing to go
            // back to does the default handling run, which finishes the activity.
            if (webView.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Closes a share popup left open when the activity comes back to the foreground and drops
        // the reference, so the next share builds a new popup.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.onStop();
    }


    public void shareToWeChat(final ShareInfo info, final CallBackFunction function) {


        final IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Without WeChat installed, only a toast is shown: no popup opens and the callback is
        // never called.
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShortResId(R.string.ag);
            return;
        }
        shareDialog = new SharePopupWindow(MainActivity.this);
        // Both choices share and change the same info object, setting timeline to false for a chat
        // with a friend and true for Moments.
        shareDialog.shareListener = new SharePopupWindow.ShareActionListener() {
            @Override
            public void onWeChatShare() {
                //微信朋友
                info.timeline = false;
                ShareHelper.share(MainActivity.this, info);
            }

            @Override
            public void onFriendCircleShare() {
                //微信朋友圈
                info.timeline = true;
                ShareHelper.share(MainActivity.this, info);
            }
        };

        // Runs on every dismissal of the popup, whether or not an option was picked, and answers
        // the page with an empty string.
        shareDialog.setOnDismissListener(() -> {
            ToastUtils2.showShort("微信分享成功");
            function.onCallBack("");

        });
        shareDialog.show();
    }


    public void showErrorDialog(int res) {
        // The dialog cannot be cancelled, so it can be left only through its button, which
        // finishes the activity.
        new AlertDialog.Builder(this).setPositiveButton(R.string.a5,
                (dialog, which) -> finish()).setCancelable(false).setMessage(res).show();
    }

    public void post(final Runnable r) {
        // The holder is built on first use, so an activity that never posts never creates one.
        if (handlerHolder == null) {
            handlerHolder = new BackgroundHandlerHolder();
        }
        // If the handler is null, as it is after onDestroy, r is dropped without running.
        if (handlerHolder.handler != null)
            handlerHolder.handler.post(r);
    }
}
