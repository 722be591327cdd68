/*
 * Serves page file-upload requests for the Tencent X5 WebView, matching WonderWebChromeClient but
 * with the X5 SDK's callback and view types. onShowFileChooser and openFileChooser store the
 * page's callback and start a content picker under FILE_CHOOSER_RESULT_CODE. The host activity
 * must forward its result to onActivityResult, which answers the pending callback and clears it.
 */
package cn.obberen.wonderparent.webset;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WonderX5WebChromeClient extends WebChromeClient {

    /**
     * Ties the picker launch to its result; onActivityResult ignores any other request code.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    public Activity mActivity;
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-URI callback from onShowFileChooser; it wins over uploadMessage in
     * onActivityResult when both are set.
     */
    public ValueCallback<Uri[]> uploadMessageAbove;

    public WonderX5WebChromeClient(Activity activity){

        mActivity = activity;
    }

    /**
     * 5.0以上的文件选择结果回调
     */
    @TargetApi(21)
    private void onActivityResultAboveLollipop(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAbove != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    //没有返回数据
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // A multi-select result fills the array in clip order, e.g. two picked files
                    // give a length-2 array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A data string replaces any clip list, so a result carrying both yields a
                    // single URI.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // A cancelled pick, or one with no intent, sends null; clearing the field keeps a
            // later result from answering the same callback twice.
            uploadMessageAbove.onReceiveValue(results);
            uploadMessageAbove = null;
        }
    }

    /**
     * 打开系统文件选择
     */
    private void openImageChooserActivity() {
        //打开图库的
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The action is replaced on the next step, so the intent ends as GET_CONTENT over the
        // images collection with a wildcard type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
        //设置获得内容
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mActivity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Returns early when no callback is pending, so a result with nothing waiting is
            // dropped.
            if (null == uploadMessage && null == uploadMessageAbove) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAbove != null) {
                //5
                onActivityResultAboveLollipop(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                //4
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        //打开文件选择
        uploadMessageAbove = filePathCallback;
        openImageChooserActivity();
        // Returning true tells the WebView this client will answer filePathCallback later in
        // onActivityResult.
        return true;
    }

    /**
     * 旧版本的文件选择入口
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // The superclass handler runs before the callback is stored and the picker is opened.
        super.openFileChooser(valueCallback, acceptType, capture);
        uploadMessage = valueCallback;
        openImageChooserActivity();
    }
}
