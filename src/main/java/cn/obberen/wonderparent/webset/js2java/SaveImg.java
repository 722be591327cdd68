/*
 * Saves an image that a page sends as a PNG file in the app's cache directory, adds it to the
 * device's media store and then shows the file path in a toast. The handler wraps this work in a
 * Runnable and passes it to the post method of the hosting MainX5Activity or MainActivity. The
 * toast is shown through runOnUiThread. No callback is sent back to the page.
 */
package cn.obberen.wonderparent.webset.js2java;

import app.core.lib.util.BitmapUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.ui.MainActivity;
import cn.obberen.wonderparent.ui.MainX5Activity;
import cn.obberen.wonderparent.webset.WonderContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImg extends WonderContext implements BridgeHandler {

    /**
     * The directory is chosen once in the constructor: the external cache when it is available,
     * otherwise the internal cache.
     */
    public String mSavePath;

    public SaveImg(Activity activity, BridgeX5WebView webView) {
        super(activity, webView);
        if (activity.getExternalCacheDir() != null) {
            mSavePath = activity.getExternalCacheDir().getAbsolutePath();
        } else {
            mSavePath = activity.getCacheDir().getAbsolutePath();
        }
    }

    public SaveImg(Activity activity, BridgeWebView webView) {
        super(activity, webView);
        if (activity.getExternalCacheDir() != null) {
            mSavePath = activity.getExternalCacheDir().getAbsolutePath();
        } else {
            mSavePath = activity.getCacheDir().getAbsolutePath();
        }
    }

    @Override
    public void handler(final String data, CallBackFunction function) {

        Runnable runnable = () -> {
            // The file name is the Unix time in seconds with no extension, so two saves in the
            // same second write to the same file.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String savePath = mSavePath + File.separator + time;
            // The try-with-resources stream creates the file before decoding and closes it on
            // every exit path.
            try (FileOutputStream os = new FileOutputStream(savePath)) {
                Bitmap bitmap = BitmapUtil.stringToBitmap(data);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                // The media store gets its own copy of the bitmap, titled with the same time
                // string, separate from the cache file.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, time, "");
                ((Activity) getContext()).runOnUiThread(
                        () -> Toast.makeText(getContext(), "图片保存路径为:" + savePath, Toast.LENGTH_SHORT).show());
            } catch (IOException e) {
                e.printStackTrace();
            }
        };

        // If the context is neither activity type, the runnable is never run.
        if (getContext() instanceof MainX5Activity) {
            ((MainX5Activity) getContext()).post(runnable);
        }else if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).post(runnable);
        }

    }

}
