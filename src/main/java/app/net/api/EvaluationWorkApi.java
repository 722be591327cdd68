/*
 * Retrofit interface for the gateway host built by getGatewayApi. It has three POSTs that send a
 * request bean as JSON and return RxHttpResponse-wrapped data. The relative paths are appended to
 * the gateway base URL, which ends with a slash.
 */
package app.net.api;

import com.fendadex.obberen.pad.bean.CourseMainBean;
import com.fendadex.obberen.pad.bean.EvaluationDetailBean;
import com.fendadex.obberen.pad.bean.ReqEvaluationBean;
import com.fendadex.obberen.pad.bean.ReqResourceBean;
import com.fendadex.obberen.pad.bean.ReqWrongQuestionBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EvaluationWorkApi {
    @POST("api/aic-evaluation/open-api/v1/evaluation/center/mathSubjectEvaluationDetail")
    Observable<RxHttpResponse<EvaluationDetailBean>> fetchEvaluationDetail(@Body ReqEvaluationBean reqEvaluationBean);

    @POST("api/aic-homework/open-api/v1/online-work/wrongQuestionIndex")
    Observable<RxHttpResponse<List<Integer>>> fetchWrongQuestionIndex(@Body ReqWrongQuestionBean reqWrongQuestionBean);

    @POST("api/aiclass-courseware/o/courseware/list")
    Observable<RxHttpResponse<CourseMainBean.ListBean.CourseConfigBean>> fetchCourseware(@Body ReqResourceBean reqResourceBean);
}
