/*
 * Handles H5 requests to open a file. When "isDownload" is 1, the file at the URL is fetched into
 * the cache directory, rendered page by page to bitmaps through PdfUtils and saved for the
 * gallery; otherwise the URL is handed to WebViewOfficeActivity for viewing. A file already in the
 * cache is converted again without a new download. Both paths give feedback only through toasts
 * and never answer the bridge callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.WebViewOfficeActivity;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.BitmapSaver;
import app.common.support.StorageUtil;
import app.util.PdfUtils;

import app.toast2.ToastUtils2;
import app.log2.DtLog;
import app.net.api.download.DownloadCallback;
import app.net.api.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 处理H5 打开文件的请求
 */
public class OpenFile extends WonderContext implements BridgeHandler {
    private String TAG = OpenFile.class.getSimpleName();

    private Context mContext;
    private String localFilePath;

    public OpenFile(Context context, BridgeX5WebView webView) {
        super(context, webView);
        this.mContext = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG,"handler data: "+data+", function: "+function);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            int isDownload = jsonObject.optInt("isDownload");
            // Any value other than 1 opens the viewer instead of downloading, including a missing
            // key, which optInt reads as 0.
            if (isDownload == 1) {
                downloadResource(url);
            } else {
                Intent intent = new Intent(mContext, WebViewOfficeActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载资源，下载完转成图片保存到相册
     */
    private void downloadResource(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("不支持的格式！");
            return;
        }
        // The name is the text after the last slash, so "files/doc.pdf" gives "doc.pdf". A URL
        // ending in a slash gives an empty name and is rejected below; a URL with no slash is used
        // whole, because lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils2.showShort("不支持的格式！");
            return;
        }
        String localPath = StorageUtil.getCacheDirPath();
        // Kept in a field; the download callback uses its own local file instead.
        localFilePath = localPath + File.separator + fileName;
        File file = new File(localFilePath);
        // The cache file name comes only from the URL, so a same-named file from an earlier
        // download is reused.
        if (file.exists()) {
            ArrayList<Bitmap> bitmaps = PdfUtils.pdfToBitmaps(mContext, new File(localFilePath));
            PdfUtils.saveBitmaps(mContext, bitmaps);
            ToastUtils2.showShort("已下载到相册");
            return;
        }
        DownloadManager.getInstance().download(url, new DownloadCallback<ResponseBody>(localPath, fileName) {
            @Override
            public void onSuccess(ResponseBody model) {
                BitmapSaver.notifyMediaScanner(mContext, file.getPath());
                ArrayList<Bitmap> bitmaps = PdfUtils.pdfToBitmaps(mContext, file);
                PdfUtils.saveBitmaps(mContext, bitmaps);
                ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showShort("已下载到相册");
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // Removing the file keeps a partial download from passing the exists() check on
                // the next request.
                file.delete();
            }
        });
    }
}
