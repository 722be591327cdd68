/*
 * Lets the page pick one image, then compresses it with Luban and returns it as a base64 data URI
 * in {"image": ...}. handler() records the callback and an optional page_name. If image-read
 * permission is missing, an explanation dialog is shown first. The picker result waits 300 ms,
 * then toJs compresses the file and answers through the stored mFunction. Cancelling, an empty
 * path or a compression error answers with an empty string. A non-empty pageName turns on click
 * analytics for cancel, camera and album choices.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import app.util.SensorsAnalytics;
import app.util.StudentTrackInfo;
import app.util.CommonUtils;
import app.dialog.PermissionDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.permissions.XXPermissions;
import photo.picker.PictureSelectorHelper;
import app.log2.DtLog;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：选择图片，压缩后以 base64 回传给 js
 */

public class ChoosePicture extends WonderContext implements BridgeHandler {

    private String TAG = ChoosePicture.class.getSimpleName();

    private BridgeX5WebView mBridgeX5WebView;

    private Context mContext;

    /**
     * The latest callback. toJs answers through this field, not the callback passed to selectPic,
     * so a newer request takes over the answer to an older pending one.
     */
    private CallBackFunction mFunction;

    /**
     * This keeps its value from an earlier call when new data is empty or unparsable, and
     * optString makes it "" when the key is absent.
     */
    private String pageName;

    public ChoosePicture(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        mContext = context;
        mBridgeX5WebView = bridgeX5WebView;
    }

    /**
     * Puts the feature name and permission name into the fixed explanation text shown in the
     * permission dialog.
     */
    private String getContent(String content, String permission) {
        return "为保障您可以正常使用"+content+"，请允许“示例应用”访问相关权限，点击下方按钮，前往开启"+permission+"权限。";
    }

    /**
     * On API level S and above only READ_MEDIA_IMAGES is checked. Below that, both external
     * storage read and write must already be granted.
     */
    private boolean hasSelectPicPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return XXPermissions.isGranted(mContext, "android.permission.READ_MEDIA_IMAGES");
        } else {
            return XXPermissions.isGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }
    /**
     * Opens the image picker from the current top activity; startWithPermission is given that
     * activity to start from.
     */
    private void selectPic(CallBackFunction function){
        new PictureSelectorHelper()
                .setImageMode()
                .setSelectionMode(1)
                .setResultCallback(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        if (!TextUtils.isEmpty(pageName))
                            sensorsSimplePoint("点击取消");
                        function.onCallBack("");
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty selection returns without answering, so the page gets no
                        // reply in that case.
                        if (result == null || result.size() == 0)
                            return;
                        LocalMedia photo = result.get(0);
                        if (!TextUtils.isEmpty(pageName)) {
                            // The picked photo's source decides which click event is sent: camera
                            // or album.
                            if (photo.isCameraSource())
                                sensorsSimplePoint("点击拍照");
                            else sensorsSimplePoint("点击从相册选择");
                        }
                        // 获取文件真实路径
                        String filePath = PictureSelectorHelper.Companion.getMediaPath(photo);
                        // The path is handed on after a 300 ms delay through ThreadUtils.runOnUiThreadDelayed.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toJs(filePath);
                            }
                        },300);
                    }
                })
                .startWithPermission(ActivityUtils.getTopActivity());
    }

    /**
     * Adds page_name and burying_name to the student info properties and sends a "click" event.
     * Any failure is only printed.
     */
    private void sensorsSimplePoint(String name){
        try {
            JSONObject properties = StudentTrackInfo.buildStudentInfo();
            properties.put("page_name", pageName);
            properties.put("burying_name", name);
            SensorsAnalytics.track("click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void toJs(String filePath){
        // No usable path means an empty answer, and no compression is started.
        if (TextUtils.isEmpty(filePath)) {
            mFunction.onCallBack("");
            return;
        }

        // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, so small images are
        // returned as picked.
        Luban.with(ActivityUtils.getTopActivity())
                .ignoreBy(100)
                .load(filePath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int index, File compressFilePath) {
                        // A null result file answers with an empty string when a callback exists.
                        if (mFunction != null && compressFilePath == null) {
                            mFunction.onCallBack("");
                            return;
                        }
                        // 压缩后应用内转 base64
                        JsonObject resultJson = new JsonObject();
                        String imageBase64 = CommonUtils.fileToBase64(compressFilePath.getAbsolutePath());
                        String fileType = getFileMineType(compressFilePath.getAbsolutePath());
                        String prefix = "data:image/%s;base64,";
                        // The comparison is exact and case-sensitive. For example, "a.jpg" gives
                        // "data:image/jpeg;base64,", "a.png" gives "data:image/png;base64," and
                        // "a.JPG" gives "data:image/JPG;base64,".
                        if (fileType.equals("jpg") || fileType.equals("jpeg"))
                            prefix = "data:image/jpeg;base64,";
                        else prefix = String.format(prefix, fileType);
                        imageBase64 = prefix + imageBase64;
                        resultJson.addProperty("image", imageBase64);
                        mFunction.onCallBack(resultJson.toString());
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // A compression failure is reported to the page only as an empty answer.
                        mFunction.onCallBack("");
                    }
                }).launch();
    }
    /**
     * Returns the text after the last dot. Without a dot, lastIndexOf gives -1, so the whole path
     * is returned.
     */
    public String getFileMineType(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }
    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        // Stored before any asynchronous work, because toJs and the compression callbacks read
        // this field later.
        mFunction = function;
        DtLog.debugMessage("data is :" + data);

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                pageName = jsonObject.optString("page_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dialog is built on every call but shown only when permission is missing.
        PermissionDialog permissionDialog = new PermissionDialog(mContext);
        if (hasSelectPicPermission()) {
            selectPic(function);
        } else {
            permissionDialog.setTitle("存储权限申请");
            permissionDialog.setContent(getContent("选择本地文件上传功能", "存储"));
            // Closing the dialog answers with an empty string. Choosing next opens the picker; the
            // dialog itself grants nothing.
            permissionDialog.setListener(new PermissionDialog.Listener() {
                @Override
                public void onClose() {
                    if (!TextUtils.isEmpty(pageName))
                        sensorsSimplePoint("点击取消");
                    function.onCallBack("");
                }

                @Override
                public void onNext() {
                    selectPic(function);
                }
            });
            permissionDialog.show();
        }
    }
}
