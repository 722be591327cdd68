/*
 * Sends the log module's network requests: it builds JSON or multipart bodies from request
 * objects, enqueues them through one Retrofit LogApiService, and reports results to an optional
 * ResultCallback through onSuccess or onFailed. Local failures use their own codes: 10001 for a
 * missing upload file, 10002 for a failed upload transport, 10003 for a failed record query and
 * 10005 for the crash-tag and config requests. Uploads also keep PrefsStore and LogZipManager in
 * step. A successful upload deletes the zip and its stored record. A failed upload stores the
 * request's notify ids under the file's name. Bind and notify-status calls only log their outcome.
 */
package app.log.network;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i61.module.log.impl.LogProtocol;
import com.i61.module.log.impl.network.BaseResp;
import com.i61.module.log.impl.network.entity.BindUserReq;
import com.i61.module.log.impl.network.entity.CrashTagReq;
import com.i61.module.log.impl.network.entity.CrashTagResp;
import com.i61.module.log.impl.network.entity.LogRecordReq;
import com.i61.module.log.impl.network.entity.NosenitiveReq;
import com.i61.module.log.impl.network.entity.NosensitiveRsp;
import com.i61.module.log.impl.network.entity.UpdateLogNotifyReq;
import com.i61.module.log.impl.network.entity.UploadLogReq;

import app.log.callback.ResultCallback;
import app.log.zip.LogZipManager;
import app.log2.DtLogger;
import app.log3.PrefsStore;
import app.log.manager.LogManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogService {

    /**
     * Applies to both the connect and the read timeout, in seconds.
     */
    public final int timeoutSeconds = 60;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built LogService.
     */
    public volatile static LogService instance;
    /**
     * Created once in the constructor and shared by every request method of this instance.
     */
    public LogApiService api;

    /**
     * The base URL is read from ApiHost only here, so the singleton keeps the host chosen at first
     * use; a later change to runEnv or backend.url has no effect until a new LogService is made.
     */
    public LogService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiHost.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(LogApiService.class);
    }

    /**
     * The first caller builds the instance inside the class lock; the second null check stops two
     * racing threads from each creating one.
     */
    public static LogService getInstance() {
        if (instance == null) {
            synchronized (LogService.class) {
                if (instance == null) {
                    instance = new LogService();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定设备与用户
     */
    public void bindUser(BindUserReq bindUserReq) {
        // Fire-and-forget: there is no callback, and both the response and a transport failure are
        // only logged. On Android, Retrofit runs these enqueue callbacks on the main thread.
        RequestBody requestBody = buildBindUserBody(bindUserReq);
        api.bindDeviceInfo(requestBody)
                .enqueue(new Callback<BaseResp<String>>() {
                    @Override
                    public void onResponse(Call<BaseResp<String>> call, Response<BaseResp<String>> response) {
                        DtLogger.info(LogManager.TAG, "onResponse->response:" + response);
                    }

                    @Override
                    public void onFailure(Call<BaseResp<String>> call, Throwable t) {
                        DtLogger.info(LogManager.TAG, "onFailure->t");
                        t.printStackTrace();
                    }
                });
    }

    /**
     * 查询日志上传记录
     */
    public void queryLogRecords(LogRecordReq logRecordReq, @Nullable ResultCallback callback) {
        // The three fields go out as query parameters named appCode, deviceId and userId.
        Map<String, String> options = new ArrayMap<>();
        options.put("appCode", logRecordReq.appCode);
        options.put("deviceId", logRecordReq.deviceId);
        options.put("userId", logRecordReq.userId);
        api.getNotifyUploadRecord(options).enqueue(new Callback<BaseResp<List<LogProtocol>>>() {
            @Override
            public void onResponse(Call<BaseResp<List<LogProtocol>>> call, Response<BaseResp<List<LogProtocol>>> response) {
                // Success needs both HTTP 200 and an envelope code of 200; the whole BaseResp, not
                // just its data, is passed to onSuccess.
                if (response.code() == 200
                        && response.body() != null
                        && response.body().getCode() == 200) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // With a body present, the failure text joins the HTTP status, the HTTP
                    // message and the envelope's code and msg; without a body only the HTTP status
                    // and message are given.
                    if (response.body() != null) {
                        if (callback != null) {
                            callback.onFailed(response.code(), "responseCode:" + response.code() +
                                    ";responseMsg:" + response.message() + ";UploadLogRespCode:" +
                                    response.body().getCode() + ";UploadLogRespMsg" + response.body().getMsg());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(response.code(), response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResp<List<LogProtocol>>> call, Throwable t) {
                // Reached on transport errors, such as a timeout or no connection, with no HTTP
                // status; the throwable is dropped and 10003 is reported.
                if (callback != null) {
                    callback.onFailed(10003, "check log record error");
                }
            }
        });
    }

    /**
     * 构建多部分请求体
     */
    public final MultipartBody buildMultipartBody(@NonNull UploadLogReq uploadLogReq, @NonNull String file) {
        // Returns null for a null request, an empty path or a path whose file does not exist;
        // uploadLog turns that null into failure 10001.
        if (uploadLogReq == null || TextUtils.isEmpty(file)) {
            return null;
        }
        File uploadFile = new File(file);
        if (!uploadFile.exists()) {
            return null;
        }

        // OkHttp reads the file when the request body is written, not here, so the file must stay
        // on disk until the upload has been sent.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);

        // source and userId are turned into strings by concatenation with an empty string; the
        // other fields are passed through as they stand.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", uploadFile.getName(), fileBody)
                .addFormDataPart("appName", uploadLogReq.appName)
                .addFormDataPart("appCode", uploadLogReq.appCode)
                .addFormDataPart("os", uploadLogReq.os)
                .addFormDataPart("deviceType", uploadLogReq.deviceType)
                .addFormDataPart("deviceId", uploadLogReq.deviceId)
                .addFormDataPart("source", "" + uploadLogReq.source)
                .addFormDataPart("userId", "" + uploadLogReq.userId)
                .addFormDataPart("logDateStart", uploadLogReq.logDateStart)
                .addFormDataPart("logDateEnd", uploadLogReq.logDateEnd)
                .addFormDataPart("uploadReason", uploadLogReq.uploadReason);
        // appVersion and notifyRecordIdArray are optional parts, added only when non-empty.
        if (!TextUtils.isEmpty(uploadLogReq.appVersion)) {
            builder.addFormDataPart("appVersion", uploadLogReq.appVersion);
        }
        if (!TextUtils.isEmpty(uploadLogReq.notifyRecordIdArray)) {
            builder.addFormDataPart("notifyRecordIdArray", uploadLogReq.notifyRecordIdArray);
        }

        return builder.build();
    }

    /**
     * 构建绑定用户请求体
     */
    public final RequestBody buildBindUserBody(BindUserReq bindUserReq) {
        // A null request gives a null body. If a put throws, the error is printed and the body is
        // still sent with only the fields added before the failure.
        if (bindUserReq == null) return null;
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", bindUserReq.source);
            jsonObject.put("appCode", bindUserReq.appCode);
            jsonObject.put("deviceId", bindUserReq.deviceId);
            jsonObject.put("deviceType", bindUserReq.deviceType);
            jsonObject.put("os", bindUserReq.os);
            jsonObject.put("deviceToken", bindUserReq.deviceToken);
            jsonObject.put("userId", bindUserReq.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RequestBody.create(mediaType, jsonObject.toString());
    }

    /**
     * 构建查询crash标签的请求体
     */
    public final RequestBody buildCrashTagBody(CrashTagReq crashTagReq) {
        // Same pattern as buildBindUserBody: a flat JSON object of five fields, with a partial
        // object sent if a put fails.
        if (crashTagReq == null) return null;
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appCode", crashTagReq.appCode);
            jsonObject.put("appVersion", crashTagReq.appVersion);
            jsonObject.put("deviceId", crashTagReq.deviceId);
            jsonObject.put("source", crashTagReq.source);
            jsonObject.put("userId", crashTagReq.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RequestBody.create(mediaType, jsonObject.toString());
    }

    /**
     * Builds a nested body, e.g. {"appCode":…, "extInfo":{"deviceId":…, "osVersion":…,
     * "module":"slsLog", "appVersion":…, "platform":…, "bundleName":…}}. The request's os field
     * goes out under the name osVersion, and module is always the fixed "slsLog".
     */
    public final RequestBody buildNosensitiveBody(NosenitiveReq req) {
        if (req == null) return null;
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject rootJsonObject = new JSONObject();
        JSONObject extInfoJsonObject = new JSONObject();
        try {
            extInfoJsonObject.put("deviceId", req.deviceId);
            extInfoJsonObject.put("osVersion", req.os);
            extInfoJsonObject.put("module", "slsLog");
            extInfoJsonObject.put("appVersion", req.appVersion);
            extInfoJsonObject.put("platform", req.platform);
            extInfoJsonObject.put("bundleName", req.bundleName);

            rootJsonObject.put("appCode", req.appCode);
            rootJsonObject.put("extInfo", extInfoJsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return RequestBody.create(mediaType, rootJsonObject.toString());
    }

    /**
     * Puts the id array under the key "notifyRecordIds" of a JSON object; a null request gives a
     * null body.
     */
    public final RequestBody buildNotifyBody(UpdateLogNotifyReq updateLogNotifyReq) {
        if (updateLogNotifyReq == null) return null;
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject rootJsonObject = new JSONObject();

        try {
            rootJsonObject.put("notifyRecordIds", updateLogNotifyReq.notifyRecordIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(mediaType, rootJsonObject.toString());
    }

    /**
     * 查询collaps标签
     */
    public void getCrashTag(@Nullable CrashTagReq crashTagReq, @Nullable ResultCallback callback) {
        // A null request, or one that fails checkParams, sends nothing and leaves the callback
        // uncalled.
        if (crashTagReq != null && crashTagReq.checkParams()) {
            RequestBody requestBody = buildCrashTagBody(crashTagReq);
            api.getCrashTagInfo(requestBody)
                    .enqueue(new Callback<BaseResp<CrashTagResp>>() {
                        @Override
                        public void onResponse(Call<BaseResp<CrashTagResp>> call, Response<BaseResp<CrashTagResp>> response) {
                            // Unlike queryLogRecords, success passes only the envelope's data
                            // field to onSuccess.
                            if (response.code() == 200
                                    && response.body() != null
                                    && response.body().getCode() == 200) {
                                if (callback != null) {
                                    callback.onSuccess(response.body().data);
                                }
                            } else {
                                if (response.body() != null) {
                                    if (callback != null) {
                                        callback.onFailed(response.code(), "responseCode:" + response.code() +
                                                ";responseMsg:" + response.message() + ";CrashTagRespCode:" +
                                                response.body().getCode() + ";CrashTagRespMsg" + response.body().getMsg());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(response.code(), response.message());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResp<CrashTagResp>> call, Throwable t) {
                            // Transport failure reports 10005 to the callback, then logs and
                            // prints the throwable.
                            if (callback != null) {
                                callback.onFailed(10005, "get crash tag");
                            }
                            DtLogger.info(LogManager.TAG, "onFailure->t:" + t);
                            t.printStackTrace();
                        }
                    });
        }
    }

    public void checkNosensitive(@Nullable NosenitiveReq req, @Nullable ResultCallback callback) {
        // Same flow as getCrashTag, but this endpoint counts an envelope code of 0 as success, not
        // 200; invalid or null requests are silently skipped.
        if (req != null && req.checkParams()) {
            RequestBody requestBody = buildNosensitiveBody(req);
            api.checkNosensitive(requestBody)
                    .enqueue(new Callback<BaseResp<NosensitiveRsp>>() {
                        @Override
                        public void onResponse(Call<BaseResp<NosensitiveRsp>> call, Response<BaseResp<NosensitiveRsp>> response) {
                            if (response.code() == 200
                                    && response.body() != null
                                    && response.body().getCode() == 0) {
                                if (callback != null) {
                                    callback.onSuccess(response.body().data);
                                }
                            } else {
                                if (response.body() != null) {
                                    if (callback != null) {
                                        callback.onFailed(response.code(), "responseCode:" + response.code() +
                                                ";responseMsg:" + response.message() + ";CrashTagRespCode:" +
                                                response.body().getCode() + ";CrashTagRespMsg" + response.body().getMsg());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(response.code(), response.message());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResp<NosensitiveRsp>> call, Throwable t) {
                            if (callback != null) {
                                callback.onFailed(10005, "get crash tag");
                            }
                            DtLogger.info(LogManager.TAG, "onFailure->t:" + t);
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Records are keyed in PrefsStore by file name alone, so two files with the same name in
     * different folders share one entry. Nothing is saved when the file no longer exists.
     */
    public final void saveFileRecord(String filePath, String records) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        PrefsStore.getInstance().putString(file.getName(), records);
    }

    /**
     * Unlike saveFileRecord, this does not check that the file exists, so it can still clear an
     * entry after the file has been deleted.
     */
    public final void deleteFileRecord(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        PrefsStore.getInstance().remove(file.getName());
    }

    /**
     * A null or empty array sends nothing. Otherwise the ids are posted once, and the outcome is
     * only logged.
     */
    public void updateNotifyStatus(int[] ids) {
        if (ids == null || ids.length == 0) return;
        UpdateLogNotifyReq req = new UpdateLogNotifyReq();
        req.notifyRecordIds = ids;
        RequestBody requestBody = buildNotifyBody(req);
        api.updateNotifyStatus(requestBody)
                .enqueue(new Callback<BaseResp<String>>() {
                    @Override
                    public void onResponse(Call<BaseResp<String>> call, Response<BaseResp<String>> response) {
                        DtLogger.info(LogManager.TAG, "response:" + response.toString());
                    }

                    @Override
                    public void onFailure(Call<BaseResp<String>> call, Throwable t) {
                        DtLogger.error(LogManager.TAG, "t:" + t);
                    }
                });
    }

    /**
     * 上传日志
     */
    public void uploadLog(UploadLogReq uploadLogReq, final String filePath, @Nullable ResultCallback callback) {
        // A null request, empty path or missing file gives a null body here; the callback then
        // gets 10001 at once and no call is made.
        MultipartBody multipartBody = buildMultipartBody(uploadLogReq, filePath);
        if (multipartBody == null) {
            if (callback != null) {
                callback.onFailed(10001, "multipartBody file no found");
            }
            return;
        }
        api.uploadLog(multipartBody)
                .enqueue(new Callback<BaseResp<String>>() {
                    @Override
                    public void onResponse(Call<BaseResp<String>> call, Response<BaseResp<String>> response) {
                        if (response.code() == 200
                                && response.body() != null
                                && response.body().getCode() == 200) {
                            // On success the PrefsStore entry is removed, then the zip itself
                            // through LogZipManager, and only after both is onSuccess called.
                            deleteFileRecord(filePath);
                            LogZipManager.getInstance().deleteFile(filePath);
                            if (callback != null) {
                                callback.onSuccess(response.body());
                            }
                        } else {
                            // Any non-success response, whether a bad HTTP status or an envelope
                            // code other than 200, saves uploadLogReq.notifyRecordIdArray under
                            // the file's name.
                            saveFileRecord(filePath, uploadLogReq.notifyRecordIdArray);
                            if (response.body() != null) {
                                if (callback != null) {
                                    callback.onFailed(response.code(), "responseCode:" + response.code() +
                                            ";responseMsg:" + response.message() + ";UploadLogRespCode:" +
                                            response.body().getCode() + ";UploadLogRespMsg" + response.body().getMsg());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(response.code(), response.message());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResp<String>> call, Throwable t) {
                        // Transport failures save the same record as a bad response, but report
                        // the fixed code 10002 and not an HTTP status.
                        saveFileRecord(filePath, uploadLogReq.notifyRecordIdArray);
                        DtLogger.error(LogManager.TAG, "t:" + t);
                        if (callback != null) {
                            callback.onFailed(10002, "upload file failed");
                        }
                    }
                });
    }
}
