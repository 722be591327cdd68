/*
 * Retrofit interface for the edu host built by getEduApi. It offers generic POSTs to a
 * caller-given path plus fixed endpoints for homework, evaluation, course, attachment and rating
 * calls. These send form fields or JSON bodies and return RxHttpResponse or HttpResponse wrappers
 * as Observables.
 */
package app.net.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.AnswerQuestionBean;
import com.fendadex.obberen.pad.bean.CorrectBean;
import com.fendadex.obberen.pad.bean.CourseDetailBean;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.bean.HomeworkResultBean;
import com.fendadex.obberen.pad.bean.LiveScoreInfoBean;
import com.fendadex.obberen.pad.bean.OssConfigBean;
import com.fendadex.obberen.pad.bean.OssNotifySaveBean;
import com.fendadex.obberen.pad.bean.OssSignatureBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.SetAnswerImgBean;
import com.fendadex.obberen.pad.bean.SetEvaluationAnswerBean;
import com.fendadex.obberen.pad.bean.SetEvaluationImgBean;
import com.fendadex.obberen.pad.http.HttpResponse;

import app.net.api.annotation.NoRetry;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EduApi {
    @POST("{key}")
    Observable<JsonObject> postToUrl(@HeaderMap Map<String, String> headers, @Path(encoded = true, value = "key") String key, @Body RequestBody requestBody);

    /**
     * Same call as postToUrl, with a fixed h5Request:true header added alongside the caller's
     * headers.
     */
    @POST("{key}")
    @Headers({"h5Request:true"})
    Observable<JsonObject> postToUrlH5(@HeaderMap Map<String, String> headers, @Path(encoded = true, value = "key") String key, @Body RequestBody requestBody);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; paths without it are appended to the base URL's path. submitAnswerImg behaves
     * the same way.
     */
    @POST("/api_index.php/index/evaluation_center/setAnswerImg")
    Observable<HttpResponse<JsonElement>> submitEvaluationImg(@Body SetEvaluationImgBean setEvaluationImgBean);

    @POST("api_index.php/index/my/preClassTips")
    Observable<RxHttpResponse<JsonObject>> getPreClassTips();

    /**
     * Marked NoRetry with needRetry false, as are submitAnswerQuestion and submitEvaluationAnswer.
     */
    @NoRetry(needRetry = false)
    @POST("api_index.php/student/evaluate/answerCorrect")
    Observable<HttpResponse<CorrectBean>> submitCorrectAnswer(@Body SetEvaluationAnswerBean setEvaluationAnswerBean);

    /**
     * Each map entry becomes one form field, and Retrofit rejects a null key or value with
     * IllegalArgumentException. getOnlineWorkFinishInfo takes its map the same way.
     */
    @FormUrlEncoded
    @POST("api_index.php/index/online_work/setUserOnlineWorkStatus")
    Observable<HttpResponse<HomeworkResultBean>> setOnlineWorkStatus(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("api_index.php/index/my/getLiveEvaluateInfo")
    Observable<RxHttpResponse<LiveScoreInfoBean>> getLiveEvaluateInfo(@Field("userId") int userId, @Field("liveId") int liveId);

    @FormUrlEncoded
    @POST("api_index.php/index/online_work/onlineWorkDetail")
    Observable<RxHttpResponse<HomeWorkDetailBean>> getOnlineWorkDetail(@Field("onlineWorkId") int onlineWorkId, @Field("liveId") int liveId, @Field("type") int type);

    @POST("api_index.php/index/my/notifySaveAttachment")
    Observable<HttpResponse<OssSignatureBean>> notifySaveAttachment(@Body OssNotifySaveBean ossNotifySaveBean);

    @NoRetry(needRetry = false)
    @POST("api_index.php/index/online_work/answerQuestion")
    Observable<HttpResponse<JsonObject>> submitAnswerQuestion(@Body AnswerQuestionBean answerQuestionBean);

    @FormUrlEncoded
    @POST("api_index.php/index/online_work/userOnlineWorkFinishInfo")
    Observable<HttpResponse<HomeworkResultBean>> getOnlineWorkFinishInfo(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("api_index.php/index/my/notifyUpTtachment")
    Observable<HttpResponse> notifyUploadAttachment(@Field("file_id") int fileId, @Field("status") int status);

    @FormUrlEncoded
    @POST("api_index.php/index/my/getOssConfig")
    Observable<RxHttpResponse<OssConfigBean>> getOssConfig(@Field("driver") String driver);

    @FormUrlEncoded
    @POST("api_index.php/index/my/getCourseDetail")
    Observable<RxHttpResponse<CourseDetailBean>> getCourseDetail(@Field("liveCnListId") int liveCnListId, @Field("liveStudentId") int liveStudentId, @Field("liveId") int liveId);

    @FormUrlEncoded
    @POST("api_index.php/index/my/updateReviewStatus")
    Observable<RxHttpResponse> updateReviewStatus(@Field("liveId") int liveId);

    @POST("/api_index.php/index/online_work/setAnswerImg")
    Observable<HttpResponse<JsonElement>> submitAnswerImg(@Body SetAnswerImgBean setAnswerImgBean);

    @NoRetry(needRetry = false)
    @POST("api_index.php/index/evaluation_center/setevaluationanswer")
    Observable<HttpResponse<JsonElement>> submitEvaluationAnswer(@Body SetEvaluationAnswerBean setEvaluationAnswerBean);

    /**
     * Seven form fields, all ints except remark. Retrofit leaves a null remark out of the form
     * instead of sending it.
     */
    @FormUrlEncoded
    @POST("api_index.php/index/my/setLiveEvaluateInfo")
    Observable<RxHttpResponse> setLiveEvaluateInfo(@Field("userId") int userId, @Field("liveId") int liveId, @Field("teacherId") int teacherId, @Field("evaluateClass") int evaluateClass, @Field("evaluateQuality") int evaluateQuality, @Field("chapterDifficulty") int chapterDifficulty, @Field("remark") String remark);
}
