package com.fendadex.obberen.pad.view_model;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.bean.ReqWrongQuestionBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import d.d_2;

import g.j.b.c_2;
import app.log2.i_2;
import app.net.api.ApiClientManager;
import data.observer.NetworkObserver;

import java.util.List;

/**
 * Loads a homework detail and submits the wrong-question set for a lesson.
 */
public class CourseDetailViewModel extends LoadingViewModel {

    public MutableLiveData<HomeWorkDetailBean> detailLiveData;
    public MutableLiveData<List<Integer>> submittedLiveData;


    private void onSubmitResponse(RxHttpResponse<List<Integer>> response) throws Throwable {
        List<Integer> resultBean = response.getData();
        // Only a 200 code with non-null data is posted; any other response is dropped without a
        // log or a post.
        if (response.getCode() == 200 && resultBean != null) {
            i_2.f("线上作业-提交成功");
            getSubmittedLiveData().postValue(resultBean);
        }
    }

    /**
     * Network work runs on c_2.a() and results arrive on c_2.b(); W(d_2.a(this)) ties the request
     * to this view model.
     */
    public void submitHomeWork(HomeWorkDetailBean detailBean) {
        ApiClientManager.getInstance().getGatewayApi().submitWrongQuestion(new ReqWrongQuestionBean(detailBean.getLiveId()))
                .P(c_2.a())
                .D(c_2.b())
                .W(d_2.a(this))
                .a(response -> {
                            onSubmitResponse(response);
                        },
                        throwable -> {

                            i_2.f("线上作业-设置为完成状态失败，课后作业提交失败,原因是：");
                            throwable.printStackTrace();
                        });
    }

    /**
     * Created lazily so observers and the response callback share the same instance.
     */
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

    public void loadHomeWorkDetail(int courseId, int liveId/*课节ID*/, int campChapterId, int homeType, String courseResourceId) {
        ApiClientManager.getInstance().getEduApi().fetchHomeWorkDetail(courseId, liveId, homeType)
                .P(c_2.a())
                .D(c_2.b())
                .W(d_2.a(this))
                .b(new NetworkObserver<RxHttpResponse<HomeWorkDetailBean>>() {


                    @Override
                    public void onNext(RxHttpResponse<HomeWorkDetailBean> response) {
                        // getData() is used without a null check, so an empty data body throws
                        // here before anything is posted.
                        HomeWorkDetailBean resultBean = response.getData();
                        // The request only returns server fields; the caller's ids are copied onto
                        // the bean so later screens can use them.
                        resultBean.setCourseResourceId(courseResourceId);
                        resultBean.setLiveId(liveId);
                        resultBean.setCampChapterId(campChapterId);
                        resultBean.setHomeType(homeType);
                        getDetailLiveData().postValue(resultBean);
                    }
                });
    }

}
