/*
 * Declares the log backend's HTTP endpoints for Retrofit: device binding, upload-record queries,
 * multipart log upload, crash-tag lookup, the non-sensitive config check and notify-status update.
 * LogService builds the JSON and multipart bodies and enqueues the returned Call objects, so
 * nothing here runs a request by itself.
 */
package app.log.network;

import com.i61.module.log.impl.LogProtocol;
import com.i61.module.log.impl.network.BaseResp;
import com.i61.module.log.impl.network.entity.CrashTagResp;
import com.i61.module.log.impl.network.entity.NosensitiveRsp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The paths begin with a slash, so Retrofit resolves each one against the host root of the base
 * URL and ignores any path the base URL carries.
 */
public interface LogApiService {
    /**
     * 绑定设备与用户
     */
    @POST("/log-backend/device/bindDeviceInfo")
    Call<BaseResp<String>> bindDeviceInfo(@Body RequestBody identity);

    /**
     * 查询日志上传记录
     */
    @GET("/log-backend/log/getNotifyUploadRecordV2")
    Call<BaseResp<List<LogProtocol>>> getNotifyUploadRecord(@QueryMap Map<String, String> options);

    /**
     * 上传日志
     */
    @POST("/log-backend/log/uploadV2")
    Call<BaseResp<String>> uploadLog(@Body MultipartBody multipartBody);

    /**
     * 查询crash标签
     */
    @POST("/log-backend/crash/getCrashTagInfo")
    Call<BaseResp<CrashTagResp>> getCrashTagInfo(@Body RequestBody crashTagReq);

    /**
     * 获取非敏感配置
     */
    @POST("/key-manager/p/v1/config/nosensitive")
    Call<BaseResp<NosensitiveRsp>> checkNosensitive(@Body RequestBody requestBody);

    /**
     * 更新日志提醒状态
     */
    @POST("/log-backend/log/updateLogNotifyManagerStatusToNotLog")
    Call<BaseResp<String>> updateNotifyStatus(@Body RequestBody requestBody);
}
