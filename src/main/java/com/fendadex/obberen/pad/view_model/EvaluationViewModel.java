/*
 * Fetches the evaluation detail for one class test id and posts the response data to
 * evaluationLiveData. The request runs on the io scheduler, is delivered on the main thread and is
 * bound to this view model through AutoDispose.
 */
package com.fendadex.obberen.pad.view_model;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.EvaluationDetailBean;
import com.fendadex.obberen.pad.bean.ReqEvaluationBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import autodispose2.AutoDispose;

import app.net.api.ApiClientManager;
import data.observer.NetworkObserver;

public class EvaluationViewModel extends LoadingViewModel {

    public MutableLiveData<EvaluationDetailBean> evaluationLiveData;

    public void loadEvaluation(int campClazzTestId) {
        ApiClientManager.getInstance().getGatewayApi().fetchEvaluationDetail(new ReqEvaluationBean(campClazzTestId))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new NetworkObserver<RxHttpResponse<EvaluationDetailBean>>() {


                    @Override
                    public void onNext(RxHttpResponse<EvaluationDetailBean> response) {
                        EvaluationDetailBean resultBean = response.getData();
                        // This uses the field directly rather than the getter, so
                        // getEvaluationLiveData must have been called before the response arrives.
                        // Null data is posted as it is.
                        evaluationLiveData.postValue(resultBean);
                    }
                });
    }

    /**
     * Created on first call and reused afterwards.
     */
    public MutableLiveData<EvaluationDetailBean> getEvaluationLiveData() {
        if (evaluationLiveData == null) {
            evaluationLiveData = new MutableLiveData<>();
        }
        return evaluationLiveData;
    }
}
