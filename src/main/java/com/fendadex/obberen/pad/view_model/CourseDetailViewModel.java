/*
 * Loads online homework detail for a lesson and submits homework, publishing results through two
 * lazily created LiveData. loadHomeWorkDetail fetches the detail, stamps the request's own
 * arguments onto the returned bean and posts it to detailLiveData. submitHomeWork sends only the
 * bean's liveId and posts the returned integer list to submittedLiveData, but only when the
 * response code is 200 and the data is non-null.
 */
package com.fendadex.obberen.pad.view_model;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.bean.ReqWrongQuestionBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import autodispose2.AutoDispose;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import data.observer.NetworkObserver;

import java.util.List;

public class CourseDetailViewModel extends LoadingViewModel {

    /**
     * These public fields stay null until their getters are first called; the response handlers
     * always go through the getters.
     */
    public MutableLiveData<HomeWorkDetailBean> detailLiveData;
    public MutableLiveData<List<Integer>> submittedLiveData;


    /**
     * A non-200 code or null data posts nothing, so observers of submittedLiveData see no value
     * and get no failure signal.
     */
    private void onSubmitResponse(RxHttpResponse<List<Integer>> response) throws Throwable {
        List<Integer> resultBean = response.getData();
        if (response.getCode() == 200 && resultBean != null) {
            DtLog.info("线上作业-提交成功");
            getSubmittedLiveData().postValue(resultBean);
        }
    }

    /**
     * Network work runs on Schedulers.io() and results arrive on AndroidSchedulers.mainThread(); to(AutoDispose.autoDisposable(this)) ties the request
     * to this view model.
     */
    public void submitHomeWork(HomeWorkDetailBean detailBean) {
        ApiClientManager.getInstance().getGatewayApi().fetchWrongQuestionIndex(new ReqWrongQuestionBean(detailBean.getLiveId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                            onSubmitResponse(response);
                        },
                        throwable -> {

                            DtLog.info("线上作业-设置为完成状态失败，课后作业提交失败,原因是：");
                            throwable.printStackTrace();
                        });
    }

    public MutableLiveData<HomeWorkDetailBean> getDetailLiveData() {
        if (detailLiveData == null) {
            detailLiveData = new MutableLiveData<>();

        }
        return detailLiveData;
    }

    public MutableLiveData<List<Integer>> getSubmittedLiveData() {
        if (submittedLiveData == null) {
            submittedLiveData = new MutableLiveData<>();
        }
        return submittedLiveData;
    }

    /**
     * Only courseId, liveId and homeType are sent to the server. campChapterId and
     * courseResourceId are used only to stamp the result.
     */
    public void loadHomeWorkDetail(int courseId, int liveId/*课节ID*/, int campChapterId, int homeType, String courseResourceId) {
        ApiClientManager.getInstance().getEduApi().getOnlineWorkDetail(courseId, liveId, homeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new NetworkObserver<RxHttpResponse<HomeWorkDetailBean>>() {


                    @Override
                    public void onNext(RxHttpResponse<HomeWorkDetailBean> response) {
                        // An empty data body is dropped here before anything is posted.
                        HomeWorkDetailBean resultBean = response.getData();
                        if (resultBean == null) {
                            return;
                        }
                        // These setters overwrite whatever the server returned with the caller's
                        // values, so observers get the request context along with the detail.
                        resultBean.setCourseResourceId(courseResourceId);
                        resultBean.setLiveId(liveId);
                        resultBean.setCampChapterId(campChapterId);
                        resultBean.setHomeType(homeType);
                        // postValue hands the bean to the main thread asynchronously, even though
                        // this callback already runs there.
                        getDetailLiveData().postValue(resultBean);
                    }
                });
    }

}
