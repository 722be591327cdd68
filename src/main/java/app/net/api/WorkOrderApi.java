/*
 * Retrofit POST calls for issue work orders. Each takes the caller's token, sent as given in the
 * Authorization header, plus a request bean as the body, and emits the decoded response through an
 * RxJava Observable. One creates an issue; the other lists issues by user or room.
 */
package app.net.api;

import com.fendadex.obberen.pad.bean.CheckWorkOrderParamsBean;
import com.fendadex.obberen.pad.bean.CreateIssuesOrderBean;
import com.fendadex.obberen.pad.bean.IssueOrderBean;
import com.fendadex.obberen.pad.bean.WorkOrderListBean;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;
public interface WorkOrderApi {

    @POST("work-order/issue/createIssue/student")
    Observable<IssueOrderBean> createIssue(@Header("Authorization") String token, @Body CreateIssuesOrderBean createIssuesOrderBean);

    @POST("work-order/issue/queryIssueByUserIdOrRoomCode")
    Observable<WorkOrderListBean> queryIssueByUser(@Header("Authorization") String token, @Body CheckWorkOrderParamsBean checkWorkOrderParamsBean);

}
