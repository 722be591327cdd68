/*
 * Opens a course replay requested by H5. handler checks the login state, parses the data into a
 * ReplayCourseBean and asks the playback API for the room's PlayBean. The response goes to
 * goToPlayBack, which derives the local resource path. If the playback JSON is already on disk, it
 * opens the player at once through toPlayback; otherwise it first downloads the course resources
 * behind a progress dialog. The playback path is written into the global AppConfigStore config and
 * the temp directory into StorageUtil, both before the player opens.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.ReplayCourseBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.LayaService;
import com.fendadex.obberen.pad.bean.PlayBackInfo;
import com.fendadex.obberen.pad.bean.PlayBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import autodispose2.AutoDispose;

import app.toast2.ToastUtils2;
import app.log2.DtLog;
import com.blankj.utilcode.util.GsonUtils;
import data.observer.NetworkObserver;
import app.common.ActivityNavigator;
import app.course.enums.CourseSourceType;
import app.net.api.ApiClientManager;
import app.torravio.AppConfigStore;
import app.course.download.CourseDownloader;
import app.course.download.ResourceDownloader;
import app.dialog.DownloadDialog;
import app.common.support.StorageUtil;

import java.io.File;

/**
 * 课程回放
 */
public class ReplayCourse extends WonderContext implements BridgeHandler {
    private String TAG = ReplayCourse.class.getSimpleName();

    public ReplayCourse(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugMessage("回放 data is " + data);
        // The replay request needs the user id, so without login data the user gets a toast and
        // nothing is queried.
        if (UserBeanDoKV.newInstance().getData() == null) {
            ToastUtils2.showShort("登录信息异常");
            return;
        }
        // Data that doesn't parse to a bean is logged and ignored.
        final ReplayCourseBean replayCourseBean;
        try {
            replayCourseBean = GsonUtils.fromJson(data, ReplayCourseBean.class);
        } catch (Exception e) {
            DtLog.debugMessage("回放 data parse failed: " + e.getMessage());
            return;
        }
        if (replayCourseBean == null) {
            DtLog.debugMessage("回放 data is empty");
            return;
        }
        PlayBackInfo params = new PlayBackInfo();
        // The request pairs the logged-in user's id with the room id from H5, which is sent as the
        // cid.
        params.setUid(UserBeanDoKV.newInstance().getData().getId());
        params.setCid(replayCourseBean.getRoomId());

        ApiClientManager.getInstance().getPbApi().queryPlayBackInfo(params)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkObserver<RxHttpResponse<PlayBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then the failure message
                        // is shown to the user.
                        super.onError(throwable);
                        ToastUtils2.showShort("获取回放资源失败:" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(RxHttpResponse<PlayBean> playBackInfo) {
                        goToPlayBack(playBackInfo, replayCourseBean);

                    }

                });
    }

    private void goToPlayBack(RxHttpResponse<PlayBean> playBackInfo, ReplayCourseBean replayCourseBean) {
        PlayBean playBean = playBackInfo.getData();
        Intent intent = new Intent();
        // The Laya service is launched with an empty intent before any path check, so it starts
        // even when resources still need downloading.
        LayaService.launch(getContext(),intent);

        // The temp directory is nested as playback root, user id, course resource id, room id and
        // version, so a new version from the server lands in a fresh folder and forces a download.
        File tempDir = new File(StorageUtil.getPlaybackDirPath() + File.separator + UserBeanDoKV.newInstance().getUserBean().getData().getId() + File.separator + replayCourseBean.getCourseResourceId() + File.separator + replayCourseBean.getRoomId() + File.separator + playBackInfo.getData().getVersion());
        // 存储一下临时文件地址
        StorageUtil.setPlaybackTempPath(tempDir.getPath());
        // 如果没存在就下载 ,先检查判断资源是否存在

        String dir = playBackInfo.getData().getUrlCourse();
        // The "/video/class/" marker is 13 characters long. For example,
        // "cdn/video/class/c1/v2/pack.zip" becomes "c1/v2/pack.zip", and the next step cuts at the
        // last separator to give "c1/v2". A URL whose marker starts at index 0 is left untrimmed,
        // because the test is > 0.
        if(!StorageUtil.isEmptyString(dir) && dir.indexOf("/video/class/")>0){
            dir = dir.substring(dir.indexOf("/video/class/") + 13);
        }
        dir = dir.substring(0, dir.lastIndexOf(File.separator));
        // Falls back to "playback_student.json" when the server names no playback JSON.
        String jsonName = TextUtils.isEmpty(playBean.getPlaybackJsonName()) ? "playback_student.json" : playBean.getPlaybackJsonName();

        // Continuing the example with room 88, the relative path becomes
        // "c1/v2/playback_88/playback_student.json", which is resolved below against the temp
        // directory.
        AppConfigStore.getConfig().playbackPath = dir + File.separator + "playback_" + replayCourseBean.getRoomId() + File.separator + jsonName;
        final File file = new File(tempDir, AppConfigStore.getConfig().playbackPath);

        // Copies the server's hidden-student-video flag onto the bean before either branch runs.
        replayCourseBean.setHiddenStudentVideo(playBean.isHiddenStudentVideo());

        // A playback JSON that already exists is taken to mean the resources for this version are
        // present, so the player opens without a download.
        if (file.exists() && file.isFile()) {
            toPlayback(playBackInfo,replayCourseBean);
        } else {

            final DownloadDialog downloadBuilder = new DownloadDialog((AppCompatActivity) getContext())
                    .setTitleRes(R.string.download_course_title)
                    .setMessageRes(R.string.download_course_notice);
            // The downloader receives every URL and checksum from the response; its listener
            // drives the dialog, which appears only when useDownload is called.
            ResourceDownloader.getInstance().downloadCourse(
                    replayCourseBean.getCourseResourceId(),
                    replayCourseBean.getRoomId(),
                    playBackInfo.getData().getVersion(),
                    playBackInfo.getData().getUrlCourse(),
                    playBackInfo.getData().getUrlCourseSdk(),
                    playBackInfo.getData().getUrlCourseShare(),
                    playBackInfo.getData().getUrlCourseVersion(),
                    playBackInfo.getData().getUserFile(),
                    playBackInfo.getData().getUserMD5(),
                    playBackInfo.getData().getStudentUrlAv(),
                    playBackInfo.getData().getTeacherUrlAv(),
                    playBackInfo.getData().getCourseResourceList(), new CourseDownloader.Listener() {
                        @Override
                        public void onFailed(CourseSourceType sourceType, CourseDownloader.Stage stage) {
                            ToastUtils2.showShort("下载失败！");
                            downloadBuilder.dismiss();
                        }

                        @Override
                        public void onProgress(CourseSourceType sourceType, String stage, int progress) {
                            // Progress is forwarded unchanged to the dialog's own listener.
                            downloadBuilder.getListener().onProgress(progress);
                        }

                        @Override
                        public void onSuccess(CourseSourceType sourceType) {
                            // 去回放页面
                            toPlayback(playBackInfo,replayCourseBean);
                            // The dialog is dismissed only after the player has been started.
                            downloadBuilder.dismiss();
                        }

                        @Override
                        public void useDownload(CourseSourceType sourceType, Boolean useDownload) {
                            downloadBuilder.show();
                        }
                    });
        }
    }

    private void toPlayback(RxHttpResponse<PlayBean> playBackInfo ,ReplayCourseBean replayCourseBean) {

        // openPlayback hands its intent to this lambda, which fills the extras from both the
        // server response and the H5 bean.
        ActivityNavigator.getInstance(getContext())
                .openPlayback(intent -> {
                    intent.putExtra("dtAvGame", playBackInfo.getData().getDtAvGame());
                    intent.putExtra("recordTimeDifference", playBackInfo.getData().getRecordTimeDifference());
                    intent.putExtra("backgroundImg", playBackInfo.getData().getBackgroundImg());
                    intent.putExtra("resourceId", replayCourseBean.getCourseResourceId());
                    intent.putExtra("name", replayCourseBean.getChapterName());
                    intent.putExtra("id", replayCourseBean.getRealiaChapterId());
                    intent.putExtra("liveType", playBackInfo.getData().getLiveType());
                    intent.putExtra("hiddenStudentVideo", playBackInfo.getData().isHiddenStudentVideo());

                });
    }
}
