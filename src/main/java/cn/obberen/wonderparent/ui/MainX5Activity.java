/*
 * Hosts one full-screen web page in a WonderX5WebView built around the layout's BridgeX5WebView.
 * The page address is read from the manifest's "MY_URL" meta-data, and failure shows a dialog that
 * closes the activity. Lifecycle, back-key and activity-result events are passed on to the web
 * view. shareToWeChat opens a share popup and answers the page through the bridge callback only if
 * an option was chosen. post sends work to a lazily created background handler that onDestroy
 * shuts down.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.app.WonderApp;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.webset.WonderX5WebView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainX5Activity extends AppCompatActivity {

    public WonderX5WebView webView;
    /**
     * Created by the first post call. After onDestroy it remains, but with its thread and handler
     * cleared.
     */
    public BackgroundHandlerHolder handlerHolder;
    /**
     * Held so that onResume can close a popup still showing when the activity returns.
     */
    public SharePopupWindow shareDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainX5Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result unfiltered, so the web layer picks out the request codes it
        // started.
        webView.getWebChromeClient().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the system web view activity, this one sets no orientation, so the device's
        // rotation setting applies.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a5);

        BridgeX5WebView bridgeX5WebView =  findViewById(R.id.e7);
        webView = new WonderX5WebView(bridgeX5WebView, this);
        try {
            String packageName = this.getPackageName(); //读取AndroidManifest信息
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A null meta-data bundle and any thrown exception, such as an unknown package or a
            // non-String "MY_URL" value failing the cast, both show the same error dialog.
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


    @Override
    public void onDestroy() {
        if (webView != null)
            webView.destroy();
        // Quitting the thread and clearing queued messages keeps pending work from running after
        // destruction. A null handler then makes post skip its runnable.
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
            // Back moves through the page history first and falls through to the default handling,
            // which finishes the activity, only when goBack returns false.
            if (webView.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Closes a popup left open when the activity comes back to the foreground and forgets it,
        // so each share starts with a new popup.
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


        final IWXAPI api = WXAPIFactory.createWXAPI(MainX5Activity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // With WeChat missing, a toast is the only result: no popup opens and the callback is not
        // called.
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShortResId(R.string.ag);
            return;
        }
        // A one-element array lets the anonymous listener and the dismiss lambda share a flag they
        // can change, since captured locals must be effectively final. It starts false on each
        // call, so a popup closed without a choice sends nothing back.
        final boolean[] shared = {false};
        shareDialog = new SharePopupWindow(MainX5Activity.this);
        // Each choice sets the flag, then reuses the same info object with timeline set to false
        // for a friend chat or true for Moments.
        shareDialog.shareListener = new SharePopupWindow.ShareActionListener() {
            @Override
            public void onWeChatShare() {
                //微信朋友
                shared[0] = true;
                info.timeline = false;
                ShareHelper.share(MainX5Activity.this, info);
            }

            @Override
            public void onFriendCircleShare() {
                //微信朋友圈
                shared[0] = true;
                info.timeline = true;
                ShareHelper.share(MainX5Activity.this, info);
            }
        };

        // Runs on every dismissal; "success" is reported only when a share option was chosen.
        shareDialog.setOnDismissListener(() -> {
            if (shared[0]) {
                ToastUtils2.showShort("微信分享成功");
                function.onCallBack("");
            }

        });
        shareDialog.show();
    }


    public void showErrorDialog(int res) {
        // The dialog cannot be cancelled and its only button finishes the activity, so a load
        // failure always ends the screen.
        new AlertDialog.Builder(this).setPositiveButton(R.string.a5,
                (dialog, which) -> finish()).setCancelable(false).setMessage(res).show();
    }

    public void post(final Runnable r) {
        // The holder is built lazily on the first post.
        if (handlerHolder == null) {
            handlerHolder = new BackgroundHandlerHolder();
        }
        // When the handler is null, for example after onDestroy, r is silently not run.
        if (handlerHolder.handler != null)
            handlerHolder.handler.post(r);
    }
}
