/*
 * Records a live class as JSON frames appended line by line to a per-user, per-room file, then
 * zips that folder and posts the zip path under an upload key on the event bus. prepareRecordFile
 * builds the directories and opens the shared writer, resuming an existing file from its last
 * line. writeFrame appends comma-separated frames, and stopRecord writes the closing "}}", closes
 * the writer and starts the zip. startRecord runs a two-step handshake with the server and reports
 * a time offset, and requestData fetches pre-class tips. writer, firstFrame and lastFrame are
 * shared state; writeFrame and closeWriter lock on the instance.
 */
package com.fendadex.obberen.pad.view_model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.StartRecordBean;

import autodispose2.AutoDispose;

import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import app.callback.LongCallback;
import app.common.support.DeviceInfo;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import app.common.support.TimeFormatter;
import app.common.support.ZipUtils;
import app.course.enums.ActionCallback;
import app.course.enums.ResourceType;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import data.exception.ExceptionHandler.ApiException;
import data.observer.LoadingObserver;

import com.blankj.utilcode.util.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

public class LiveClassViewModel extends LoadingViewModel {

    /**
     * Set by prepareRecordFile to liveCourseDir/zip; stopRecord writes the zip here, outside the
     * playback folder that gets deleted after zipping.
     */
    public String zipDirPath = "";
    public String playbackDirPath = "";
    public String playbackJsonPath = "";
    public String zipFileName = "";
    public ZipUtils zipper;
    /**
     * While true, writeFrame adds no leading comma; only a write with checkRepeat clears it, and
     * stopRecord sets it again so "}}" gets no comma.
     */
    public boolean firstFrame = true;
    /**
     * The last frame written with checkRepeat, used to drop a frame identical to the one before
     * it; on resume it is seeded from the file's last line without its comma.
     */
    public String lastFrame = "";

    /**
     * Makes the cleanup and upload post in onProgress run once per zip even if progress reports
     * 100 more than once.
     */
    public boolean zipDone = false;


    /**
     * Synchronized like writeFrame so a close cannot interleave with a write; once writer is null,
     * writeFrame does nothing and stopRecord skips.
     */
    public synchronized void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
            writer = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened in append mode by prepareRecordFile; null means no recording is open.
     */
    public BufferedWriter writer = null;


    /**
     * Returns true only when every directory level exists and the writer opened. The layout is
     * resourceDir/liveCourseDir/zip and
     * resourceDir/liveCourseDir/<userId>/playback_<roomId>/playback_student.json; for room "r1"
     * and user 7 the zip is named playback_student_r1_7.zip.
     */
    public boolean prepareRecordFile() {
        String roomId = JsonHelper.getString(AppConfigStore.getConfig().roomJson, "roomId");
        long userId = UserUtils.getUserIdInt();

        zipFileName = "playback_student_" + roomId + "_" + userId + ".zip";

        String recordDir = StorageUtil.getResourceDir().getAbsolutePath() + File.separator + "liveCourseDir";
        StorageUtil.createDirsForPath(StorageUtil.getResourceDir().getAbsolutePath(), "/" + "liveCourseDir");
        File recordDirFile = new File(recordDir);
        boolean createDir = true;
        // Each level is created and then checked; a failed check at any level sets createDir to
        // false and skips opening the file.
        if (recordDirFile.exists() && recordDirFile.isDirectory()) {

            zipDirPath = recordDir + File.separator + "zip";
            StorageUtil.createDirsForPath(recordDir, "/" + "zip");
            File zipDirFile = new File(zipDirPath);
            if (zipDirFile.exists() && zipDirFile.isDirectory()) {
                String userRecordDir = recordDir + File.separator + userId;
                StorageUtil.createDirsForPath(recordDir, "/" + userId);
                File userRecordDirFile = new File(userRecordDir);
                if (userRecordDirFile.exists() && userRecordDirFile.isDirectory()) {

                    String roomIdRecordDir = "playback_" + roomId;
                    playbackDirPath = userRecordDir + File.separator + roomIdRecordDir;
                    StorageUtil.createDirsForPath(userRecordDir, "/" + roomIdRecordDir);
                    File playbackDirFile = new File(playbackDirPath);
                    if (playbackDirFile.exists() && playbackDirFile.isDirectory()) {

                        playbackJsonPath = playbackDirPath + File.separator + "playback_student.json";
                    } else {
                        createDir = false;
                    }
                } else {
                    createDir = false;
                }
            } else {
                createDir = false;
            }
        } else {
            createDir = false;
        }

        if (createDir) {
            File frameDataFile = new File(playbackJsonPath);
            LineNumberReader reader = null;
            try {
                boolean fileExist = false;
                if (frameDataFile.exists()) {
                    fileExist = true;
                    // Lines are counted so a file holding only the header is treated like a new
                    // one.
                    long lineNumber = 0;
                    reader = new LineNumberReader(new FileReader(frameDataFile));

                    // 续写已有文件时取最后一行作为上一帧
                    String line;
                    String last = "";
                    while ((line = reader.readLine()) != null) {
                        lineNumber++;
                        last = line;
                    }

                    reader.close();

                    // Two or more lines means the header plus at least one frame, so the next
                    // frame needs a leading comma. Example: header, "{x}", ",{y}" gives 3 lines
                    // and lastFrame "{y}".
                    if (lineNumber >= 2) {
                        firstFrame = false;

                        if (!StringUtils.isEmpty(last)) {
                            last = last.trim();
                            // A closing "}}" line or a first frame with no comma leaves lastFrame
                            // unchanged.
                            if (!last.equals("}}") && last.startsWith(",")) {
                                lastFrame = last.startsWith(",") ? last.substring(1) : last;
                                lastFrame = lastFrame.trim();
                                DtLog.error("最后-帧:" + lastFrame);
                            }
                        }
                    } else {
                        firstFrame = true;
                    }
                } else {
                    firstFrame = true;
                }
                // Append mode keeps existing frames when resuming.
                writer = new BufferedWriter(new FileWriter(frameDataFile, true));
                // The header is written only for a new file, and with checkRepeat false, so
                // firstFrame stays true and the first real frame gets no comma.
                if (!fileExist) {
                    writeFrame("{\"frameData\":{", false);
                }
                createDir = true;
            } catch (IOException e) {
                createDir = false;
            } finally {
                // Closes the reader if reading threw before the explicit close; closing an already
                // closed reader has no effect.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return createDir;
    }


    /**
     * Creates the zipper once. Later calls reuse it; each call clears zipDone for the next zip.
     */
    public final void initZipper() {
        zipDone = false;
        if (zipper != null) {
            return;
        }
        zipper = new ZipUtils(new ZipUtils.ZipProgressListener() {
            @Override
            public void onProgress(int i) {
                DtLog.warn("zip:" + i);
                // Cleanup runs only at 100 percent; earlier progress values are only logged.
                if (i >= 100) {
                    if (!zipDone) {
                        zipDone = true;

                        // Removes the recorded JSON once it is inside the zip, so the next session
                        // in this room starts a new file.
                        StorageUtil.deleteContents(new File(playbackDirPath), true);

                        String fullZipPath = zipDirPath + File.separator + zipFileName;
                        LiveEventBus.get("courseware_upload_key").post(fullZipPath);
                    }
                }
            }

            @Override
            public void onFailure() {
                DtLog.warn("zip.fail!");
            }
        });
    }

    /**
     * Fetches the tips on an IO thread and delivers on the main thread. The callback gets the JSON
     * text on success, the API error message for an ApiException and "" for any other error; its
     * first argument is always null.
     */
    public void requestData(ActionCallback callback) {
        ApiClientManager.getInstance().getEduApi().getPreClassTips()
                .map(RxHttpResponse::getData)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new LoadingObserver<JsonObject>(this) {
                    @Override
                    public void onData(JsonObject data) {
                        if (callback != null) {
                            callback.onEvent(null, data.toString());
                        }
                    }

                    @Override
                    public boolean handleError(Throwable throwable) {
                        if (callback != null) {
                            if (throwable instanceof ApiException) {
                                callback.onEvent(null, ((ApiException) throwable).getErrorMessage());
                            } else {
                                callback.onEvent(null, "");
                            }
                        }
                        return true;
                    }

                });
    }

    /**
     * Acts only while a writer is open. The closing "}}" ends the object opened by the header, and
     * the folder is zipped only if it still holds files.
     */
    public void stopRecord() {
        DtLog.error("receiveStarsAndStopRecord");
        if (writer != null) {
            firstFrame = true;
            writeFrame("}}", false);
            closeWriter();
            File recordDirFile = new File(playbackDirPath);
            if (recordDirFile.exists() && recordDirFile.isDirectory() && recordDirFile.listFiles().length > 0) {
                // Clears zipDone so this zip's completion runs the cleanup and post again.
                initZipper();
                String fullZipPath = zipDirPath + File.separator + zipFileName;
                zipper.zipFolder(recordDirFile.getAbsolutePath(), fullZipPath);
            }
        }
    }


    /**
     * playbackSHookState 0 is the first handshake and 1 is the second. If the first reply has
     * canRecord 1, the method calls itself with state 1 when shake is 0 or 1, or with state 0
     * again when shake is above 1. Example: first reply canRecord 1, shake 1, then second reply
     * canRecord 1, shake 2, timeOffset 350 gives onTime(350).
     */
    public void startRecord(Context context, int playbackSHookState, LongCallback callback) {
        StartRecordBean startRecordBean = new StartRecordBean();
        startRecordBean.setCts_req(TimeFormatter.getCurrentDate().getTime());
        startRecordBean.setCid(JsonHelper.getString(AppConfigStore.getConfig().roomJson, "roomId"));
        startRecordBean.setUid(UserUtils.getUserIdInt());

        List<ResourceConfigBean> courseResourceConfigBeans = AppConfigStore.getConfig().getPublicResources();
        // A later entry with the same key overwrites an earlier one.
        for (ResourceConfigBean bean : courseResourceConfigBeans) {
            if ("courseVersion".equals(bean.getResourceKey())) {
                DtLog.infoDefault("setUrl_course_version:" + bean.getUrl());
                startRecordBean.setUrl_course_version(bean.getUrl());
            } else if ("courseSdk".equals(bean.getResourceKey())) {
                DtLog.infoDefault("setUrl_course_sdk:" + bean.getUrl());
                startRecordBean.setUrl_course_sdk(bean.getUrl());
            } else if ("courseShare".equals(bean.getResourceKey())) {
                DtLog.infoDefault("setUrl_course_share:" + bean.getUrl());
                startRecordBean.setUrl_course_share(bean.getUrl());
            }
        }
        CourseAdapterClassBean courseAdapterClassBean = AppConfigStore.getConfig().classBean;

        List<ResourceConfigBean> chapterResourceConfigBeans = courseAdapterClassBean.getLiveChapterConfigs();
        // With several COURSE_LIVE chapters, the last one's URL is sent.
        for (ResourceConfigBean item : chapterResourceConfigBeans) {
            if (item.getChapterConfigEnum() == ResourceType.COURSE_LIVE) {
                DtLog.infoDefault("startRecord:" + item.getUrl());
                startRecordBean.setUrl_course(item.getUrl());
            }
        }

        startRecordBean.setCourse_code(courseAdapterClassBean.getCourseResourceId());
        // Sent as "cpuFreq;memTotal;memFree".
        startRecordBean.setClient_info(DeviceInfo.getMaxCpuFreq() + ";" + DeviceInfo.getMemTotal(context) + ";" + DeviceInfo.getMemFree(context));

        ApiClientManager.getInstance().getPbApi().startRecord(startRecordBean)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new LoadingObserver<JsonObject>(this) {

                    @Override
                    public void onData(JsonObject data) {
                        DtLog.infoTaggedAlt("pb.start->", data == null ? "null" : data.toString());
                        long calibration = 0;
                        // A code other than 200, or a reply that fits neither handshake branch,
                        // falls through to onTime(0).
                        if (JsonHelper.getInt(data, "code") == 200) {
                            JsonObject callbackData = JsonHelper.getJsonObject(data, "data");
                            int shake = JsonHelper.getInt(callbackData, "shake");
                            int canRecord = JsonHelper.getInt(callbackData, "canRecord");
                            int timeOffset = JsonHelper.getInt(callbackData, "timeOffset");

                            if (playbackSHookState == 0 && canRecord == 1) {
                                DtLog.infoDefault("第一次握手成功");
                                startRecord(context, shake > 1 ? 0 : 1, callback);
                                return;
                            } else if (playbackSHookState == 1 && canRecord == 1 && shake == 2) {
                                DtLog.infoDefault("第二次握手成功");
                                if (callback != null) {
                                    callback.onTime(timeOffset);
                                }
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onTime(calibration);
                        }
                    }

                    @Override
                    public boolean handleError(Throwable throwable) {
                        DtLog.taggedError("onErrorFun", throwable.getMessage());
                        if (callback != null) {
                            // Errors report offset 0, the same as a failed handshake.
                            callback.onTime(0);
                        }
                        return true;
                    }
                });
    }

    /**
     * 写入帧数据
     *
     * @param jsonData
     * @param checkRepeat
     */
    public synchronized void writeFrame(String jsonData, boolean checkRepeat) {
        try {
            if (writer != null) {
                // Structural text such as the header and "}}" is written with checkRepeat false,
                // so it skips the duplicate check and leaves firstFrame unchanged.
                if (checkRepeat) {
                    //防止重复帧
                    if (!StringUtils.isEmpty(this.lastFrame)) {
                        if (this.lastFrame.equals(jsonData)) {
                            DtLog.error("相同帧:" + jsonData);
                            return;
                        }
                    }
                    this.lastFrame = jsonData;
                }
                // Example: with firstFrame false, "{a}" is written as ",{a}" followed by CRLF.
                // Each write is flushed at once, so frames reach the file before the next call.
                writer.write(((firstFrame) ? "" : ",") + jsonData + "\r\n");
                writer.flush();
                if (checkRepeat) {
                    firstFrame = false;
                }
            }
        } catch (IOException e) {
            // Write errors are only printed; the caller is not told.
            e.printStackTrace();
        }
    }

}
