/*
 * Implements EduApi by forwarding each call, with its arguments unchanged, to a retrying proxy for
 * service id 1 obtained from getApi. Callers get the proxy's Observable and never invoke the
 * service themselves. The proxy is built on first use and shared by every method here. Each lambda
 * receives the proxy's EduApi and captures the caller's arguments.
 */
package app.network.api;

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

import app.net.api.EduApi;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class HomeworkApiProvider extends BaseApiProvider<EduApi> implements EduApi {

    public HomeworkApiProvider() {
        // Id 1 fixes which service the shared proxy targets, so changing it redirects every call
        // in this class.
        super(EduApi.class, 1);
    }

    @Override
    public Observable<JsonObject> postToUrl(Map<String, String> params, String url, RequestBody body) {
        // Forwards to postToUrlH5 on the proxy, not to postToUrl, so both post methods here make
        // the same proxy call.
        return getApi().callWithRetry(eduApi -> eduApi.postToUrlH5(params, url, body));
    }

    @Override
    public Observable<JsonObject> postToUrlH5(Map<String, String> params, String url, RequestBody body) {
        return getApi().callWithRetry(eduApi -> eduApi.postToUrlH5(params, url, body));
    }

    @Override
    public Observable<HttpResponse<JsonElement>> submitEvaluationImg(SetEvaluationImgBean bean) {
        return getApi().callWithRetry(eduApi -> eduApi.submitEvaluationImg(bean));
    }

    @Override
    public Observable<RxHttpResponse<JsonObject>> getPreClassTips() {
        // There are no arguments to capture, so a method reference takes the place of the lambda
        // used elsewhere.
        return getApi().callWithRetry(EduApi::getPreClassTips);
    }

    @Override
    public Observable<HttpResponse<CorrectBean>> submitCorrectAnswer(SetEvaluationAnswerBean bean) {
        // Takes the same SetEvaluationAnswerBean type as submitEvaluationAnswer but calls a
        // different proxy method and returns a CorrectBean.
        return getApi().callWithRetry(eduApi -> eduApi.submitCorrectAnswer(bean));
    }

    @Override
    public Observable<HttpResponse<HomeworkResultBean>> setOnlineWorkStatus(Map<String, Integer> params) {
        // setOnlineWorkStatus and getOnlineWorkFinishInfo both take a Map<String, Integer> and
        // return HomeworkResultBean; they differ only in the proxy method they call.
        return getApi().callWithRetry(eduApi -> eduApi.setOnlineWorkStatus(params));
    }

    @Override
    public Observable<RxHttpResponse<LiveScoreInfoBean>> getLiveEvaluateInfo(int liveEvaluateId, int cardType) {
        return getApi().callWithRetry(eduApi -> eduApi.getLiveEvaluateInfo(liveEvaluateId, cardType));
    }

    @Override
    public Observable<RxHttpResponse<HomeWorkDetailBean>> getOnlineWorkDetail(int courseSiteId, int userId, int version) {
        return getApi().callWithRetry(eduApi -> eduApi.getOnlineWorkDetail(courseSiteId, userId, version));
    }

    @Override
    public Observable<HttpResponse<OssSignatureBean>> notifySaveAttachment(OssNotifySaveBean params) {
        return getApi().callWithRetry(eduApi -> eduApi.notifySaveAttachment(params));
    }

    @Override
    public Observable<HttpResponse<JsonObject>> submitAnswerQuestion(AnswerQuestionBean bean) {
        return getApi().callWithRetry(eduApi -> eduApi.submitAnswerQuestion(bean));
    }

    @Override
    public Observable<HttpResponse<HomeworkResultBean>> getOnlineWorkFinishInfo(Map<String, Integer> params) {
        return getApi().callWithRetry(eduApi -> eduApi.getOnlineWorkFinishInfo(params));
    }

    @Override
    public Observable<HttpResponse> notifyUploadAttachment(int type, int id) {
        // Returns a raw HttpResponse with no body type, so callers receive an untyped result.
        return getApi().callWithRetry(eduApi -> eduApi.notifyUploadAttachment(type, id));
    }

    @Override
    public Observable<RxHttpResponse<OssConfigBean>> getOssConfig(String params) {
        // The String is passed as given, with no parsing or checking here.
        return getApi().callWithRetry(eduApi -> eduApi.getOssConfig(params));
    }


    @Override
    public Observable<RxHttpResponse<CourseDetailBean>> getCourseDetail(int courseId, int grade, int isFirst) {
        return getApi().callWithRetry(eduApi -> eduApi.getCourseDetail(courseId, grade, isFirst));
    }

    @Override
    public Observable<RxHttpResponse> updateReviewStatus(int courseId) {
        return getApi().callWithRetry(eduApi -> eduApi.updateReviewStatus(courseId));
    }


    @Override
    public Observable<HttpResponse<JsonElement>> submitAnswerImg(SetAnswerImgBean bean) {
        return getApi().callWithRetry(eduApi -> eduApi.submitAnswerImg(bean));
    }


    @Override
    public Observable<HttpResponse<JsonElement>> submitEvaluationAnswer(SetEvaluationAnswerBean bean) {
        return getApi().callWithRetry(eduApi -> eduApi.submitEvaluationAnswer(bean));
    }


    @Override
    public Observable<RxHttpResponse> setLiveEvaluateInfo(int cardItemId, int candyValue, int cardValue, int liveEvaluateId, int liveId, int userId, String stars) {
        // All seven values pass through in declared order, and stars is the only String among
        // them. Swapping two of the int arguments therefore still compiles.
        return getApi().callWithRetry(eduApi -> eduApi.setLiveEvaluateInfo(cardItemId, candyValue, cardValue, liveEvaluateId, liveId, userId, stars));
    }
}
