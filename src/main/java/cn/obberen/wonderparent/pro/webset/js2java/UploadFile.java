/*
 * Serves a web-page bridge request to take or pick photos or videos, prepares the files locally,
 * uploads them, and answers the page with a JSON object whose "fileArr" array holds one result per
 * file. handler parses the request into mFileBean, checks the needed permission and, when it is
 * missing, shows an explanatory dialog; it then opens a PictureSelectorHelper flow whose results
 * go to a MyResultCallback. That callback compresses images with Luban or transcodes videos with
 * VideoTranscoder, can extract a cover frame per video, and passes path lists to FileUploader; a
 * single failed video upload retries through a direct multipart API call. Results are sorted by
 * position before they reach the CallBackFunction, and analytics events record each outcome and
 * the total duration. mFileBean, mPageName and mSubjectType are overwritten by every handler call
 * and read later by the asynchronous callbacks, so they always reflect the latest request.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.bean.FilePushBean;
import cn.obberen.wonderparent.pro.bean.FileUploadBean;
import cn.obberen.wonderparent.pro.bean.UploadResultBean;
import cn.obberen.wonderparent.pro.bean.req.SignDtoBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;
import cn.obberen.wonderparent.pro.widget.UploadDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.util.BitmapSaver;
import app.util.FileUploader;
import app.util.SensorsAnalytics;
import app.util.StudentTrackInfo;
import app.util.TrafficMonitor;
import app.util.UploadCallback;
import app.util.UrlConfig;
import app.util.VideoUtils;

import app.video.TranscodeFileHelper;
import app.video.VideoTranscoder;

import app.network.ApiClient;
import app.dialog.PermissionDialog;

import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.PictureMimeType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import photo.picker.PictureSelectorHelper;
import app.log2.DtLog;
import app.crash2.CrashReporter;
import app.exception.UploadFilesException;
import app.toast2.ToastUtils2;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 选择图片、拍照、录像、上传功能
 */
public class UploadFile extends WonderContext implements BridgeHandler {

    private String TAG = UploadFile.class.getSimpleName();
    private FileUploadBean mFileBean;
    /**
     * Request-kind codes given to MyResultCallback: 1 and 2 are handled as images, 3 and 4 as
     * videos; camera versus gallery only changes which picker mode was launched.
     */
    private final static int TYPE_SELECT_PHOTOS = 2;
    private final static int TYPE_SELECT_VIDEO = 4;
    private final static int TYPE_TAKE_PHOTOS = 1;
    private final static int TYPE_TAKE_VIDEO = 3;
    /**
     * Upload-batch codes for uploadFiles and h5Callback; a TYPE_VIDEO_COVER batch is not reported
     * to the page but is chained into a TYPE_VIDEO batch.
     */
    private final static int TYPE_FILE = 0x00001001;
    private final static int TYPE_VIDEO = 0x00001002;
    private final static int TYPE_VIDEO_COVER = 0x00001003;
    /**
     * Replaced on every handler call, so listeners set for an earlier request do not carry over.
     */
    private PermissionDialog mPermissionDialog;
    private String mPageName;
    private String mSubjectType;
    /**
     * The construction context, used for permission checks, dialogs and MIME lookups; picker
     * launches instead cast getContext() or the top activity to AppCompatActivity.
     */
    private Context mContext;

    public UploadFile(Context context, BridgeX5WebView webView) {
        super(context, webView);
        mContext = context;
    }

    /**
     * Adds page_name, burying_name, is_success and message to the student-info JSON every time,
     * but subject_type, connector_name and consume_time only when non-empty, then sends it as one
     * event named eventName. Any exception from building or sending is caught and printed, so a
     * tracking failure never interrupts the upload flow.
     */
    private void SimpleSensePoint(String burying_name, boolean is_success, String connectorName, String consume_time, String message, String eventName) {
        try {
            JSONObject trackInfo = StudentTrackInfo.buildStudentInfo();
            trackInfo.put("page_name", mPageName);
            trackInfo.put("burying_name", burying_name);
            if (!TextUtils.isEmpty(mSubjectType)) {
                trackInfo.put("subject_type", mSubjectType);
            }
            if (!TextUtils.isEmpty(connectorName)) {
                trackInfo.put("connector_name", connectorName);
            }
            if (!TextUtils.isEmpty(consume_time)) {
                trackInfo.put("consume_time", consume_time);
            }
            trackInfo.put("is_success", is_success);
            trackInfo.put("message", message);
            SensorsAnalytics.track(eventName, trackInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消选择文件
    private void cancelSelectMedia(CallBackFunction function) {
        // An empty fileArr is the page's signal that nothing was chosen; it has the same shape as
        // a real result so the page parses both the same way.
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonObject.add("fileArr", jsonArray);
        DtLog.debugMessage("uploadFile: upload h5 :" + jsonObject.toString());
        function.onCallBack(jsonObject.toString());
    }

    /**
     * Fills the feature name and permission name into one fixed explanation sentence shown in the
     * permission dialog.
     */
    private String getContent(String featureName, String permissionName) {
        return "为保障您可以正常使用" + featureName + "，请允许“品格家庭AI教育”访问相关权限，点击下方按钮，前往开启" + permissionName + "权限。";
    }

    /**
     * From API level S upward only READ_MEDIA_IMAGES is checked; below it both legacy storage
     * permissions must already be granted for this to return true.
     */
    private boolean hasSelectPicPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return XXPermissions.isGranted(mContext, android.Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            return XXPermissions.isGranted(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Same split as the image check, using READ_MEDIA_VIDEO from API level S upward.
     */
    private boolean hasSelectVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return XXPermissions.isGranted(mContext, android.Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            return XXPermissions.isGranted(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void selectPic(CallBackFunction function) {
        // The page may limit the count: fileNum 3 allows at most 3 images, while 0 or a negative
        // value keeps the default of 9.
        int maxCount = 9;
        if (mFileBean.getFileNum() > 0) {
            maxCount = mFileBean.getFileNum();
        }

        // Each requested format is lower-cased and given an image prefix, so "JPG" becomes
        // "image/jpg"; a null format list leaves types null.
        String[] types = null;
        if (mFileBean.getFileFormat() != null) {
            types = mFileBean.getFileFormat().toArray(new String[0]);
        }

        if (types != null && types.length > 0) {
            for (int j = 0; j < types.length; j++) {
                types[j] = String.format("image/%s", types[j].toLowerCase());
            }
        }

        // The picker asks for its own permissions via startWithPermission, so this also runs after
        // the user taps through the explanation dialog.
        new PictureSelectorHelper()
                .setImageMode()
                .setSelectionMode(maxCount)
                .setResultCallback(new MyResultCallback(TYPE_SELECT_PHOTOS, function))
                .startWithPermission((AppCompatActivity) getContext());
    }

    private void selectVideo(CallBackFunction function) {
        String[] types = null;
        if (mFileBean.getFileFormat() != null) {
            types = mFileBean.getFileFormat().toArray(new String[0]);
        }

        if (types != null && types.length > 0) {
            for (int j = 0; j < types.length; j++) {
                types[j] = String.format("video/%s", types[j].toLowerCase());
            }
        }

        // Only one video may be picked; the length limit is the requested time plus one second
        // when positive, e.g. 30 gives 31, otherwise 180 seconds.
        new PictureSelectorHelper()
                .setVideoMode()
                .setSelectionMode(1)
                .setMaxVideoDuration(mFileBean.getTime() > 0 ? (int) mFileBean.getTime() + 1 : 60 * 3)
                .setPreviewEnabled(false)
                .setResultCallback(new MyResultCallback(TYPE_SELECT_VIDEO, function))
                .startWithPermission((AppCompatActivity) getContext());
    }

    /**
     * Camera capture of one photo; the result reaches the callback as a one-item list tagged
     * TYPE_TAKE_PHOTOS.
     */
    private void takePicture(CallBackFunction function) {
        new PictureSelectorHelper()
                .setCameraImageMode()
                .setResultCallback(new MyResultCallback(TYPE_TAKE_PHOTOS, function))
                .startWithPermission((AppCompatActivity) getContext());
    }

    /**
     * Launched on the top activity from ActivityUtils rather than on this object's context,
     * recording at most recordVideoSecond seconds.
     */
    private void takeVideo(CallBackFunction function, int recordVideoSecond) {
        new PictureSelectorHelper()
                .setCameraVideoMode()
                .setMaxVideoDuration(recordVideoSecond)
                .setSelectionMode(1)
                .setResultCallback(new MyResultCallback(TYPE_TAKE_VIDEO, function))
                .startWithPermission(ActivityUtils.getTopActivity());
    }

    /**
     * Routes by fileType then chooseType: fileType 1 with chooseType 1 or 3 takes a photo, with 2
     * picks images; fileType 2 with chooseType 1 records a video, with 2 picks one. Any other
     * combination returns without answering the page. When the permission is missing the dialog's
     * onClose answers an empty list and onNext opens the picker anyway, which then requests the
     * permission itself.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        FileUploadBean fileUploadBean = GsonUtils.getGson().fromJson(data, FileUploadBean.class);
        mFileBean = fileUploadBean;

        // Gson yields null for empty input, and the request then ends without any answer to the
        // page.
        if (mFileBean == null) {
            return;
        }
        String path = mFileBean.getPath();
        // The regex "\\\\" matches one backslash, so every backslash is removed, e.g. "a\/b"
        // becomes "a/b".
        path = path.replaceAll("\\\\", "");
        mFileBean.setPath(path);
        mPageName = mFileBean.getPage_name();
        mSubjectType = mFileBean.getSubject_type();
        // Built before routing so every branch can configure title, content and listener on a
        // fresh dialog.
        mPermissionDialog = new PermissionDialog(mContext);
        if (mFileBean.getFileType() == 1) {
            // 拍照
            if (mFileBean.getChooseType() == 1 || mFileBean.getChooseType() == 3) {
                DtLog.info("uploadFile: 拍照");
                if (XXPermissions.isGranted(mContext, android.Manifest.permission.CAMERA)) {
                    takePicture(function);
                } else {
                    mPermissionDialog.setTitle("相机权限申请");
                    mPermissionDialog.setContent(getContent("拍照上传功能", "相机"));
                    mPermissionDialog.setListener(new PermissionDialog.Listener() {
                        @Override
                        public void onClose() {
                            cancelSelectMedia(function);
                        }

                        @Override
                        public void onNext() {
                            takePicture(function);
                        }
                    });
                    mPermissionDialog.show();
                }

            } else if (mFileBean.getChooseType() == 2) {
                //选择图片
                DtLog.info("uploadFile: 选择图片");
                if (hasSelectPicPermission()) {
                    selectPic(function);
                } else {
                    mPermissionDialog.setTitle("存储权限申请");
                    mPermissionDialog.setContent(getContent("选择本地文件上传功能", "存储"));
                    mPermissionDialog.setListener(new PermissionDialog.Listener() {
                        @Override
                        public void onClose() {
                            cancelSelectMedia(function);
                        }

                        @Override
                        public void onNext() {
                            selectPic(function);
                        }
                    });
                    mPermissionDialog.show();
                }
            }
        } else if (mFileBean.getFileType() == 2) {
            // 录像
            if (mFileBean.getChooseType() == 1) {
                DtLog.info("uploadFile: 拍摄视频");
                // Recording defaults to 180 seconds; a positive requested time replaces it after
                // the cast to int.
                int recordVideoSecond = 60 * 3;
                if (mFileBean.getTime() > 0) {
                    recordVideoSecond = (int) mFileBean.getTime();
                }

                if (XXPermissions.isGranted(mContext, android.Manifest.permission.CAMERA)) {
                    takeVideo(function, recordVideoSecond);
                } else {
                    mPermissionDialog.setTitle("相机权限申请");
                    mPermissionDialog.setContent(getContent("录像上传功能", "相机"));
                    // The anonymous listener needs an effectively final copy, because
                    // recordVideoSecond is reassigned above.
                    int finalRecordVideoSecond = recordVideoSecond;
                    mPermissionDialog.setListener(new PermissionDialog.Listener() {
                        @Override
                        public void onClose() {
                            cancelSelectMedia(function);
                        }

                        @Override
                        public void onNext() {
                            takeVideo(function, finalRecordVideoSecond);
                        }
                    });
                    mPermissionDialog.show();
                }
            } else if (mFileBean.getChooseType() == 2) {
                //选择视频
                DtLog.info("uploadFile: 选择视频");
                // Title and content are set before the permission check in this branch, but the
                // dialog is only shown when the permission is missing.
                mPermissionDialog.setTitle("存储权限申请");
                mPermissionDialog.setContent(getContent("选择本地文件上传功能", "存储"));
                if (hasSelectVideoPermission()) {
                    selectVideo(function);
                } else {
                    mPermissionDialog.setListener(new PermissionDialog.Listener() {
                        @Override
                        public void onClose() {
                            cancelSelectMedia(function);
                        }

                        @Override
                        public void onNext() {
                            selectVideo(function);
                        }
                    });
                    mPermissionDialog.show();
                }
            }
        }
    }

    /**
     * Receives the picker result for one request and drives all later work for it: local
     * processing, optional cover extraction, upload and the single answer to the page. Its fields
     * are per-request state; filePathList gathers final video paths and imgFilePathList gathers
     * image or cover paths, and both are cleared when a new result starts processing.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private int mFileType;
        private CallBackFunction mCallback;
        public List<String> filePathList = new ArrayList<>();
        public List<String> imgFilePathList = new ArrayList<>();
        private VideoTranscoder mVideoManager;
        /**
         * Maps each transcode id to its output file path so onCompleted can find the file for that
         * id.
         */
        private HashMap<String, String> mPathHashMap = new HashMap<>();
        private UploadDialog mUploadDialog;
        private TransformationListener mTransformationListener;
        /**
         * Cover upload results kept until the video results arrive, then matched to them by index.
         */
        private List<UploadResultBean> mVideoCoverCallbackList;
        /**
         * Holds the start timestamp set in onResult; h5Callback replaces it with the elapsed
         * milliseconds.
         */
        private long mUploadTime = 0;

        public MyResultCallback(int fileType, CallBackFunction callback) {
            mFileType = fileType;
            mCallback = callback;
        }

        /**
         * Sorting by position restores pick order, since uploads may finish in any order;
         * positions finishing as 2, 0, 1 are reported as 0, 1, 2.
         */
        private void h5Callback(List<UploadResultBean> resultList, int uploaType) {
            DtLog.debugMessage("uploadFile: 上传文件回调H5--" + resultList.toString());
            Collections.sort(resultList, new Comparator<UploadResultBean>() {
                @Override
                public int compare(UploadResultBean bean, UploadResultBean t1) {
                    return bean.getPosition() - t1.getPosition();
                }
            });

            // A finished cover batch is stored instead of reported, and the video upload starts
            // only now, so covers always upload before videos.
            if (uploaType == TYPE_VIDEO_COVER) {
                mVideoCoverCallbackList = resultList;
                uploadFiles(filePathList, TYPE_VIDEO);
                return;
            }

            // Cover id and URL are copied by index only when covers were requested and both lists
            // have the same size; otherwise videos are reported without cover data.
            if (uploaType == TYPE_VIDEO && mFileBean.getIsFirstImg() > 0 &&
                    mVideoCoverCallbackList != null &&
                    mVideoCoverCallbackList.size() == resultList.size()
            ) {
                //上传视频的同时上传了封面
                for (int j = 0; j < resultList.size(); j++) {
                    resultList.get(j).setFirstImgId(mVideoCoverCallbackList.get(j).getFileId());
                    resultList.get(j).setFirstImgUrl(mVideoCoverCallbackList.get(j).getFileUrl());
                }
            }

            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            // The request counts as successful for analytics when at least one file has status 1.
            boolean isSuccess = false;
            for (UploadResultBean bean : resultList) {
                if (bean.getStatus() == 1) {
                    isSuccess = true;
                }
                jsonArray.add(GsonUtils.getGson().toJsonTree(bean));
            }

            jsonObject.add("fileArr", jsonArray);
            mCallback.onCallBack(jsonObject.toString());
            DtLog.warn("uploadFile: upload h5 :" + jsonObject.toString());

            if (mUploadDialog != null && mUploadDialog.isVisible()) {
                mUploadDialog.dismissAllowingStateLoss();
            }

            // Elapsed milliseconds become seconds with three decimals, e.g. 2345 ms gives "2.345".
            mUploadTime = System.currentTimeMillis() - mUploadTime;
            //格式化为秒，并且保留3位小数
            String consumeTime = new DecimalFormat("0.000").format(mUploadTime / 1000f);
            SimpleSensePoint("", isSuccess, "Android" + FileUploader.getInstance().getUploadedUrls(), consumeTime, "", "jzd_upload_duration");
            // The transcoder is released only after the final answer, because a cover batch would
            // still lead to a video upload.
            if (mVideoManager != null) {
                mVideoManager.release();
            }
        }

        /**
         * Answers the page with a single status-0 entry no matter how many files were picked,
         * reports the error to CrashReporter, closes the dialog and releases the transcoder;
         * callers pass 1 for image failures and 2 for video failures.
         */
        private void setFailedCallBack(int type, String reason, String errMsg) {
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            UploadResultBean bean = new UploadResultBean();
            bean.setStatus(0);
            bean.setFileType(type);
            bean.setReason(reason);
            bean.setErrorMsg(errMsg);
            jsonArray.add(GsonUtils.getGson().toJsonTree(bean));
            jsonObject.add("fileArr", jsonArray);
            mCallback.onCallBack(jsonObject.toString());
            DtLog.warn("uploadFile: upload h5 failed:" + jsonObject.toString());
            CrashReporter.reportException(UploadFilesException.create(errMsg));
            if (mUploadDialog != null && mUploadDialog.isVisible()) {
                mUploadDialog.dismissAllowingStateLoss();
            }

            if (mVideoManager != null) {
                mVideoManager.release();
            }
        }

        /**
         * GIFs, as decided by PictureMimeType.isHasGif on the MIME value, skip compression. Other images go through
         * Luban, which leaves files under 100 KB alone. The upload starts only once every picked
         * item has produced a path.
         */
        private void uploadImageFiles(LocalMedia media, List<LocalMedia> result) {
            // An item without a resolvable path is skipped with no message; the batch waits for
            // one path per picked item, so the upload then does not start.
            String path = PictureSelectorHelper.Companion.getMediaPath(media);
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if (PictureMimeType.isHasGif(media.getMimeType())) {
                media.setCompressPath(path);
                imgFilePathList.add(path);
                // Compressions finish in any order, so once the count matches, the list is rebuilt
                // from each item's compress path in pick order; completions 2, 0, 1 still upload
                // as 0, 1, 2.
                if (imgFilePathList.size() == result.size()) {
                    imgFilePathList.clear();
                    for (LocalMedia localMedia : result) {
                        imgFilePathList.add(localMedia.getCompressPath());
                    }
                    uploadFiles(imgFilePathList, TYPE_FILE);
                }
            } else {
                Luban.with(getContext())
                        .load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(int index, File imgfile) {
                                // A missing output path shows a storage warning and stops here
                                // without answering the page.
                                if (imgfile == null || TextUtils.isEmpty(imgfile.getAbsolutePath())) {
                                    ToastUtils2.showShort("内存空间不足,请检查后重试");
                                    return;
                                }
                                media.setCompressPath(imgfile.getAbsolutePath());
                                imgFilePathList.add(imgfile.getAbsolutePath());
                                if (imgFilePathList.size() == result.size()) {
                                    imgFilePathList.clear();
                                    for (LocalMedia localMedia : result) {
                                        imgFilePathList.add(localMedia.getCompressPath());
                                    }
                                    uploadFiles(imgFilePathList, TYPE_FILE);
                                }
                            }

                            @Override
                            public void onError(int index, Throwable error) {
                                // Any compression error fails the whole request as an image
                                // failure, even if other images already compressed.
                                setFailedCallBack(1, "有图片格式错误，请尝试换其它的上传！", "文件压缩失败---" + error.getMessage());
                            }
                        }).launch();
            }
        }

        private void uploadVideoFiles(LocalMedia media, List<LocalMedia> result) {
            String path = PictureSelectorHelper.Companion.getMediaPath(media);
            // A missing source only shows a toast; the page gets no answer for this item.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                ToastUtils2.showShort("文件不存在！");
                return;
            }

            // A random id per video keys the output path in mPathHashMap, while the output name
            // comes from the source file's hash, so the same source maps to the same output file.
            String transformId = UUID.randomUUID().toString();
            // 拿到输出文件
            File outPutFile = new File(TranscodeFileHelper.getTranscodeDir(), "transcode_" + TranscodeFileHelper.getFileHash(getContext(), path));
            mPathHashMap.put(transformId, outPutFile.getAbsolutePath());
            // One listener is built for the first video and reused for later videos; each callback
            // looks up its own output by id.
            if (mTransformationListener == null) {
                mTransformationListener = new TransformationListener() {
                    // Time of the last accepted progress callback, used to detect a stalled
                    // transcode.
                    private long mTmpTime = 0;

                    @Override
                    public void onStarted(@NonNull String id) {
                        mTmpTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onProgress(@NonNull String id, float progress) {
                        // Below 50% progress, a gap of more than 2 seconds since the previous
                        // callback cancels the transcode, e.g. progress 0.3 arriving 2500 ms after
                        // the last one; cancellation uploads the original file through
                        // onCancelled.
                        if (progress < 0.5) {
                            long curTime = System.currentTimeMillis();
                            // 进度低于50%时，两次回调间隔超过2秒则取消转码
                            DtLog.info("uploadFile: transformation--" + (curTime - mTmpTime) + "----" + progress);
                            if (mTmpTime != 0 && curTime - mTmpTime > 2 * 1000) {
                                mVideoManager.cancel(id);
                            } else {
                                mTmpTime = curTime;
                            }
                        } else {
                            DtLog.info("uploadFile: transformation----------" + progress);
                        }

                        // Progress is clamped to 1 so the percentage below cannot pass 100 for one
                        // file.
                        if (progress > 1) {
                            progress = 1f;
                        }

                        // Each finished video counts as 100 and the current one adds its own
                        // share, averaged over all picked videos: with two videos, one done and
                        // the other at 0.4, (40 + 100) / 2 shows 70%.
                        int totalProgress = (int) (progress * 100) + filePathList.size() * 100;
                        mUploadDialog.setUploadText(String.format(Locale.US, "正在压缩中，\n请稍等...  %d%%", totalProgress / result.size()));
                    }

                    @Override
                    public void onCompleted(@NonNull String id, @Nullable List<TrackTransformationInfo> failureInfos) {
                        // The output file registered for this id in uploadVideoFiles.
                        File file = new File(mPathHashMap.get(id));
                        String localPath = mPathHashMap.get(id);
                        String mimeType = VideoUtils.getVideoMimeType(mContext, Uri.parse(path));
                        // Only for a "video/avc" source are sizes compared: an output larger than
                        // the source, e.g. 12 MB against 10 MB, is deleted and the source uploaded
                        // instead. Otherwise a cut source named "trim_..." is deleted because the
                        // output replaces it. For other source types the output is used without
                        // comparison.
                        if ("video/avc".equals(mimeType)) {
                            File sourceFile = new File(path);
                            //压缩后的视频更大时使用原视频
                            if (file.length() > sourceFile.length()) {
                                localPath = path;
                                file.delete();
                            } else if (media.isCut() && sourceFile.getName().startsWith("trim_")) {
                                //删除trim的视频
                                sourceFile.delete();
                            }
                        }
                        updateVideoFiles(media, localPath, result.size());
                        DtLog.info("uploadFile: transformation--onCompleted--" + localPath);
                        SimpleSensePoint("压缩视频结果", true, "", "", "", "jzd_result");
                    }

                    @Override
                    public void onCancelled(@NonNull String id, @Nullable List<TrackTransformationInfo> failureInfos) {
                        // A cancelled transcode, including the stall case above, uploads the
                        // untranscoded source.
                        updateVideoFiles(media, path, result.size());
                        DtLog.info("uploadFile: transformation--onCancelled--");
                    }

                    @Override
                    public void onError(@NonNull String id, @Nullable Throwable cause, @Nullable List<TrackTransformationInfo> failureInfos) {
                        String mimeType = VideoUtils.getVideoMimeType(mContext, Uri.parse(path));
                        String causeMsg = cause != null ? cause.getMessage() : null;
                        // An AVC source still uploads untranscoded and the error is only reported;
                        // any other type fails the whole request as a video failure.
                        if ("video/avc".equals(mimeType)) {
                            updateVideoFiles(media, path, result.size());
                            CrashReporter.reportException(UploadFilesException.create("视频转码失败！！！ path:" + path + "," + mimeType + "," + causeMsg));
                        } else {
                            setFailedCallBack(2, "暂不支持该视频文件，请尝试换一个文件格式上传！", "视频转码失败---" + "path:" + path + "," + mimeType + "," + causeMsg);
                        }
                        DtLog.info("uploadFile: transformation--onError--" + causeMsg);
                        SimpleSensePoint("压缩视频结果", false, "", "", causeMsg + "," + mimeType, "jzd_result");
                    }
                };

            }
            // Starts the asynchronous transcode; all further work for this video happens in the
            // listener.
            mVideoManager.transcode(transformId, path, outPutFile, mTransformationListener);
        }

        /**
         * Collects the thumbnail of each video. Covers are uploaded as one batch once there are as
         * many as there are videos. An empty path counts as a failed extraction. If thumbnail extraction fails,
         * the videos are uploaded without covers.
         */
        private void getVideoCover(LocalMedia media, String path, int size) {
            VideoUtils.loadVideoThumbnail(getContext(), path, new VideoUtils.ThumbnailCallback() {
                @Override
                public void onResult(String imgPath) {
                    if (TextUtils.isEmpty(imgPath)) {
                        onFailed("empty thumbnail path");
                        return;
                    }

                    // A path that does not exist fails the whole request, unlike the empty-path
                    // case, which continues without covers.
                    File imgFile = new File(imgPath);
                    if (!imgFile.exists()) {
                        setFailedCallBack(2, "暂不支持该视频文件，请尝试换一个文件格式上传！", "视频封面获取失败");
                        return;
                    }

                    // Covers are counted against the number of videos, so the cover batch starts
                    // only after the last video's thumbnail arrives.
                    imgFilePathList.add(imgPath);
                    if (imgFilePathList.size() == size) {
                        uploadFiles(imgFilePathList, TYPE_VIDEO_COVER);
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    DtLog.debugTagged("getVideoCover", "获取视频第一帧作为封面失败，继续上传视频：" + errorMsg);
                    // Uploads whatever video paths filePathList holds at this moment, without
                    // covers.
                    uploadFiles(filePathList, TYPE_VIDEO);
                }
            });
        }

        /**
         * Records the final path of one video and tells the media scanner about it. With covers
         * requested each video first goes through thumbnail extraction, which decides when
         * uploading starts; otherwise the upload starts once all videos have a path.
         */
        private void updateVideoFiles(LocalMedia media, String path, int size) {
            filePathList.add(path);
            BitmapSaver.notifyMediaScanner(mContext, path);
            if (mFileBean.getIsFirstImg() > 0) {  //上传视频封面第一帧
                getVideoCover(media, path, size);
            } else if (filePathList.size() == size) {
                uploadFiles(filePathList, TYPE_VIDEO);
            }
        }

        @Override
        public void onCancel() {
            // After a 300 ms delay on the UI thread the page receives an empty fileArr, the same
            // answer as closing the permission dialog.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    JsonArray jsonArray = new JsonArray();
                    jsonObject.add("fileArr", jsonArray);
                    DtLog.debugMessage("uploadFile: upload h5 :" + jsonObject.toString());
                    mCallback.onCallBack(jsonObject.toString());
                }
            }, 300);
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // A null or empty result only shows a toast; the page gets no answer.
            if (result == null || result.size() == 0) {
                ToastUtils2.showShort("数据异常,请重试！");
                return;
            }

            DtLog.info("uploadFile: file--" + result.toString());
            // The upload clock starts here, so the reported duration includes compression and
            // transcoding.
            mUploadTime = System.currentTimeMillis();

            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    filePathList.clear();
                    imgFilePathList.clear();
                    // Videos need the transcoder and a dialog for compression progress; the
                    // progress bar stays hidden until uploadFiles shows it.
                    if (mFileType == TYPE_TAKE_VIDEO || mFileType == TYPE_SELECT_VIDEO) {
                        mVideoManager = new VideoTranscoder(Utils.getApp());
                        mUploadDialog = new UploadDialog();
                        mUploadDialog.setUploadText("正在压缩中，\n请稍等...  0%");
                        mUploadDialog.setProgressLayoutVisibility(View.GONE);
                        mUploadDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager());
                    }

                    // Every item is processed, but each path only lands in the shared lists, and
                    // the upload waits until their size equals the picked count.
                    for (LocalMedia media : result) {
                        if (mFileType == TYPE_TAKE_PHOTOS || mFileType == TYPE_SELECT_PHOTOS) {
                            //照片
                            uploadImageFiles(media, result);

                        } else if (mFileType == TYPE_TAKE_VIDEO || mFileType == TYPE_SELECT_VIDEO) {
                            //视频
                            uploadVideoFiles(media, result);
                        }
                    }
                }
            }, 300);
        }

        /**
         * Fallback for a single video whose FileUploader upload failed: sends the file as a
         * multipart "file" part together with a JSON sign part to a fixed endpoint under the API
         * base URL, always labelled mp4. A missing file returns at once and the page gets no
         * answer. Success stores id and a URL built from the returned domain plus path; an error
         * stores status 0 with a timeout reason.
         */
        @SuppressLint("CheckResult")
        private void uploadFilebyApi(String path, UploadResultBean bean, UploadDialog dialog, List<FilePushBean> filePushBeanList, List<UploadResultBean> resultBeanList) {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }

            SignDtoBean signDtoBean = new SignDtoBean();
            signDtoBean.setCode("market-parent-user-grow");
            signDtoBean.setName(file.getName());
            signDtoBean.setExt("mp4");
            signDtoBean.setMime("video/mp4");
            RequestBody signDto = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(signDtoBean));
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            String uploadFileUrl = UrlConfig.getApiBaseUrl() + "v1/attach/uploadFileAndGetSign";
            Duration duration = new Duration();
            duration.startTime = System.currentTimeMillis();
            // The progress bar is set to 60 before the request, since this call reports no upload
            // progress.
            dialog.updateProgress(60, TrafficMonitor.getTxSpeed());
            ApiClient.getInstance().apiService.uploadFile(uploadFileUrl, body, signDto)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rspUploadFile -> {
                        // A response without data fails the request with the server message and
                        // stops before any result is added.
                        if (rspUploadFile.getData() == null) {
                            //失败了回调给h5
                            setFailedCallBack(2, rspUploadFile.getMsg(), "接口上传视频失败");
                            ToastUtils2.showShort("视频上传失败，请重新上传");
                            return;
                        }

                        bean.setStatus(1);
                        bean.setUploadTime(duration.computeDurationMs());
                        bean.setFileId(rspUploadFile.getData().getId() + "");
                        bean.setFileUrl(rspUploadFile.getData().getossDomain() + rspUploadFile.getData().getPath());
                        resultBeanList.add(bean);

                        int success = 0;
                        int failed = 0;
                        // The counts are filled only when the batch list is non-empty; in the
                        // error branch below they need more than one file, so with one file they
                        // stay 0.
                        if (!filePushBeanList.isEmpty()) {
                            for (UploadResultBean result : resultBeanList) {
                                if (result.getStatus() == 1) {
                                    success++;
                                } else if (result.getStatus() == 0) {
                                    failed++;
                                }
                            }
                        }

                        dialog.showResultTip(success, failed);
                        // The page is answered once results cover the whole batch; the dismissal
                        // here is skipped when covers were requested.
                        if (resultBeanList.size() == filePushBeanList.size()) {
                            h5Callback(resultBeanList, TYPE_VIDEO);
                            if (mFileBean.getIsFirstImg() <= 0) {
                                dialog.dismissAllowingStateLoss();
                            }
                        }
                        SimpleSensePoint("上传视频结果", true, "", "", "", "jzd_result");
                        DtLog.debugMessage("通过接口兜底上传视频成功：" + rspUploadFile.getData().getossDomain() + rspUploadFile.getData().getPath());
                    }, throwable -> {
                        bean.setUploadTime(duration.computeDurationMs());
                        bean.setReason("很抱歉上传超时，请尝试重新上传文件！");
                        bean.setErrorMsg(throwable.getMessage());
                        bean.setStatus(0);
                        resultBeanList.add(bean);
                        int success = 0;
                        int failed = 0;
                        // With one file this condition fails, so the tip shows zero counts.
                        if (filePushBeanList.size() > 1) {
                            for (UploadResultBean result : resultBeanList) {
                                if (result.getStatus() == 1) {
                                    success++;
                                } else if (result.getStatus() == 0) {
                                    failed++;
                                }
                            }
                        }

                        dialog.showResultTip(success, failed);
                        if (resultBeanList.size() == filePushBeanList.size()) {
                            h5Callback(resultBeanList, TYPE_VIDEO);
                            dialog.dismissAllowingStateLoss();
                        }
                        SimpleSensePoint("上传视频结果", false, "", "", throwable.getMessage(), "jzd_result");
                        DtLog.debugMessage("通过接口兜底上传视频失败：" + throwable.getMessage());
                    });
        }

        /**
         * Builds one FilePushBean per path with its index as position, the request's destination
         * path, and type 1 when ImageUtils sees an image, else 2. The dialog is reused when it
         * exists and is shown here only for TYPE_FILE, since the video flow already shows it
         * during transcoding.
         */
        private void uploadFiles(List<String> strList, int type) {
            DtLog.debugMessage("uploadFile: upload file to oos :" + strList.toString());
            String path = mFileBean.getPath();
            List<FilePushBean> filePushBeanList = new ArrayList<>();

            for (int i = 0; i < strList.size(); i++) {
                FilePushBean filePushBean = new FilePushBean(i);
                filePushBean.setFilePath(strList.get(i));
                filePushBean.setCosPath(path);
                filePushBean.setFileType(ImageUtils.isImage(strList.get(i)) ? 1 : 2);
                filePushBeanList.add(filePushBean);
            }

            if (mUploadDialog == null) {
                mUploadDialog = new UploadDialog();
            }

            // Read before the new batch starts, so video progress can be added on top of the
            // progress already reached by the cover batch.
            int lastProgress = mUploadDialog.getProgress();
            mUploadDialog.setUploadText("文件正在上传中，\n请勿关闭当前页面");
            mUploadDialog.setProgressLayoutVisibility(View.VISIBLE);
            if (type == TYPE_FILE && !mUploadDialog.isVisible()) {
                mUploadDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager());
            }

            // Per-position start times, created on the first progress callback; a file that never
            // reports progress gets no upload time.
            SparseArray<Duration> durationStatList = new SparseArray<>();
            FileUploader.getInstance().startUpload(mPageName, filePushBeanList, new UploadCallback() {
                // Results for this batch only; a cover batch and the following video batch each
                // have their own list.
                private List<UploadResultBean> resultBeanList = new ArrayList<>();

                @Override
                public void onProgress(int position, float progress) {
                    DtLog.debugMessage("uploadFile: upload progress is " + progress + "---" + position);
                    Duration duration = durationStatList.get(position);
                    if (duration == null) {
                        duration = new Duration();
                        durationStatList.put(position, duration);
                        duration.startTime = System.currentTimeMillis();
                    }

                    // Stores this file's progress and sums all files, so dividing by the count
                    // gives the batch average.
                    int totalProgress = 0;
                    for (FilePushBean p : filePushBeanList) {
                        if (p.getPosition() == position) {
                            p.setProgress((int) progress);
                        }
                        totalProgress += p.getProgress();
                    }
                    DtLog.debugMessage("uploadFile: total progress : " + position + "---" + totalProgress);

                    if (mFileBean.getIsFirstImg() <= 0) {
                        mUploadDialog.updateProgress(totalProgress / filePushBeanList.size(), TrafficMonitor.getTxSpeed());
                    } else {
                        //上传封面和视频时，封面进度占10%，视频占90%
                        if (type == TYPE_VIDEO_COVER) {
                            // Covers fill the first 10%: two covers at 80 and 100 sum to 180,
                            // average 90, and show 9 after integer division.
                            float videoCoverProgress = (totalProgress / filePushBeanList.size()) / 10;
                            mUploadDialog.updateProgress((int) videoCoverProgress, TrafficMonitor.getTxSpeed());
                        } else if (type == TYPE_VIDEO) {
                            // Videos fill the remaining 90% after lastProgress: lastProgress 10
                            // and average 50 give 10 + 45 = 55.
                            float videoProgress = (totalProgress / filePushBeanList.size()) * 9 / 10;
                            mUploadDialog.updateProgress(lastProgress + (int) videoProgress, TrafficMonitor.getTxSpeed());
                        } else {
                            mUploadDialog.updateProgress(totalProgress / filePushBeanList.size(), TrafficMonitor.getTxSpeed());
                        }
                    }
                }

                @Override
                public void onFail(int position, String result, UploadResultBean resultBean) {
                    DtLog.error("sdk uploadFile: upload failed :" + result + "---" + position);
                    // 单个视频上传失败时使用api兜底
                    if (filePushBeanList.size() == 1 && type == TYPE_VIDEO) {
                        DtLog.debugMessage("cos上传失败转用接口上传");
                        uploadFilebyApi(strList.get(0), resultBean, mUploadDialog, filePushBeanList, resultBeanList);
                        return;
                    }

                    Duration duration = durationStatList.get(position);
                    if (duration != null) {
                        resultBean.setUploadTime(duration.computeDurationMs());
                    }
                    resultBean.setReason("很抱歉上传超时，请尝试重新上传文件！");
                    resultBean.setErrorMsg(result);

                    resultBeanList.add(resultBean);
                    int success = 0;
                    int failed = 0;
                    // Counts are filled only for multi-file batches other than covers; otherwise
                    // the tip gets 0 and 0.
                    if (filePushBeanList.size() > 1 && type != TYPE_VIDEO_COVER) {
                        for (UploadResultBean bean : resultBeanList) {
                            if (bean.getStatus() == 1) {
                                success++;
                            } else if (bean.getStatus() == 0) {
                                failed++;
                            }
                        }
                    }
                    if (type != TYPE_VIDEO_COVER) {
                        mUploadDialog.showResultTip(success, failed);
                    }

                    // When every file has reported, the page is answered; the dialog stays open
                    // after a cover batch when covers were requested, because the video upload
                    // follows.
                    if (resultBeanList.size() == filePushBeanList.size()) {
                        h5Callback(resultBeanList, type);
                        if (!(mFileBean.getIsFirstImg() > 0 && type == TYPE_VIDEO_COVER)) {
                            mUploadDialog.dismissAllowingStateLoss();
                        }
                    }

                    // Cover and image batches are both tracked under the image label; only
                    // TYPE_VIDEO uses the video label.
                    String tip = "上传图片结果";
                    if (type == TYPE_VIDEO) {
                        tip = "上传视频结果";
                    }
                    SimpleSensePoint(tip, false, "", "", result, "jzd_result");
                }

                @Override
                public void onSuccess(int position, UploadResultBean resultBean) {
                    DtLog.debugMessage("uploadFile: upload finish ---" + position);
                    // Same bookkeeping as onFail: timing when a start time exists, the result is
                    // added, the tip updated and the page answered once the batch is complete.
                    Duration duration = durationStatList.get(position);
                    if (duration != null) {
                        resultBean.setUploadTime(duration.computeDurationMs());
                    }
                    resultBeanList.add(resultBean);
                    int success = 0;
                    int failed = 0;
                    if (filePushBeanList.size() > 1 && type != TYPE_VIDEO_COVER) {

                        for (UploadResultBean bean : resultBeanList) {
                            if (bean.getStatus() == 1) {
                                success++;
                            } else if (bean.getStatus() == 0) {
                                failed++;
                            }
                        }
                    }

                    if (type != TYPE_VIDEO_COVER) {
                        mUploadDialog.showResultTip(success, failed);
                    }

                    if (resultBeanList.size() == filePushBeanList.size()) {
                        h5Callback(resultBeanList, type);
                        if (!(mFileBean.getIsFirstImg() > 0 && type == TYPE_VIDEO_COVER)) {
                            mUploadDialog.dismissAllowingStateLoss();
                        }
                    }

                    String tip = "上传图片结果";
                    if (type == TYPE_VIDEO) {
                        tip = "上传视频结果";
                    }
                    SimpleSensePoint(tip, true, "", "", "", "jzd_result");
                }
            });
        }
    }

    /**
     * Measures elapsed time from a startTime the caller sets; each computeDurationMs call records
     * a new endTime and clamps a negative difference to 0, e.g. after the clock is set back. The
     * private constructor limits creation to code inside UploadFile.
     */
    public class Duration {
        private long startTime;
        private long endTime;

        private Duration() {
        }

        public long computeDurationMs() {
            endTime = System.currentTimeMillis();
            long ms = endTime - startTime;
            if (ms < 0) {
                ms = 0;
            }
            return ms;
        }
    }
}
