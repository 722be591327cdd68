/*
 * Sends and reads live-lesson evaluations through the education API and reports outcomes into
 * LiveData objects owned by the caller. Each method builds an RxJava chain, runs it on the io
 * scheduler, ties it to the given view model with AutoDispose, and subscribes an observer from
 * ViewModelObservers.createObserver. The status LiveData holds -1 for a failed submit, 0 for a
 * successful one, and 1 when submitWithScoreCheck finds an evaluation already stored.
 */
package app.cache.request;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.core.base.viewmodel.BaseViewModel;
import com.fendadex.obberen.pad.bean.LiveScoreInfoBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import autodispose2.AutoDispose;

import com.blankj.utilcode.util.StringUtils;
import app.net.api.ApiClientManager;
import app.cache.request.ViewModelObservers.ResultCallback;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ScoreRequests {
    public static void submitAnswer(int courseId, int lessonId, int qualityScore, int classScore, int serviceScore, String remark, int evaluateType, MutableLiveData<Integer> status, BaseViewModel viewModel) {
        // take(1) keeps only the first response, and with no observeOn the callbacks run on the
        // emitting thread, so the LiveData is updated with postValue, which works from a
        // background thread.
        ApiClientManager.getInstance().getEduApi()
                .setLiveEvaluateInfo(courseId, lessonId, qualityScore, classScore, serviceScore, evaluateType, remark)
                .take(1)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(viewModel))
                .subscribe(ViewModelObservers.createObserver(new ResultCallback<RxHttpResponse>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        status.postValue(-1);
                        // The base onFailure returns false, so on the NetworkObserver path the
                        // error still reaches the observer's default handling after -1 is posted.
                        return super.onFailure(e);
                    }

                    @Override
                    public void onResult(RxHttpResponse rxHttpResponses) {
                        status.postValue(0);
                    }
                }, viewModel));

    }

    /**
     * Reads the stored evaluation first and submits only when none exists; for example quality 0,
     * class 0 and a null or empty remark lead to a submit, while a stored quality of 4 publishes
     * the stored data and status 1 instead. The service score is not part of the check.
     */
    public static void submitWithScoreCheck(int courseId, int lessonId, int qualityScore, int classScore, int serviceScore, int evaluateType, String remark, MutableLiveData<Integer> status, MutableLiveData<LiveScoreInfoBean> liveScoreInfoBeanMutableLiveData, BaseViewModel viewModel) {
        ApiClientManager.getInstance().getEduApi()
                .getLiveEvaluateInfo(courseId, lessonId)
                .flatMap(StatusLiveData -> {
                    // If getData() returns null, this lambda throws and RxJava routes the
                    // exception to the observer's error path.
                    LiveScoreInfoBean data = StatusLiveData.getData();
                    // Submit only when nothing has been evaluated yet; otherwise publish the existing evaluation.
                    if (data.getEvaluateQuality() == 0
                            && data.getEvaluateClass() == 0
                            && StringUtils.isEmpty(data.getRemark())) {
                        return ApiClientManager.getInstance().getEduApi()
                                .setLiveEvaluateInfo(courseId, lessonId, qualityScore, classScore, serviceScore, evaluateType, remark);
                    } else {
                        liveScoreInfoBeanMutableLiveData.postValue(data);
                        status.postValue(1);
                        // empty() completes without emitting, so onResult does not run and status
                        // keeps the 1 posted above.
                        return Observable.empty();
                    }
                })
                .take(1)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(viewModel))
                .subscribe(ViewModelObservers.createObserver(new ResultCallback<RxHttpResponse>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        status.postValue(-1); //状态值为-1：提交失败
                        return super.onFailure(e);
                    }

                    @Override
                    public void onResult(RxHttpResponse rxHttpResponses) {
                        // Reached only when the submit branch ran and its response arrived.
                        status.postValue(0);
                    }
                }, viewModel));
    }

    /**
     * Fetches the stored evaluation and posts its data object to the LiveData; a failure posts
     * nothing here and is left to the default handling.
     */
    public static void loadScore(int courseId, int lessonId, MutableLiveData<LiveScoreInfoBean> StatusLiveDataClass, BaseViewModel ViewModelClass) {
        ApiClientManager.getInstance().getEduApi().getLiveEvaluateInfo(courseId, lessonId)
                .take(1)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(ViewModelClass))
                .subscribe(ViewModelObservers.createObserver(new ResultCallback<RxHttpResponse<LiveScoreInfoBean>>() {

                    @Override
                    public boolean onFailure(Throwable e) {
                        return super.onFailure(e);
                    }

                    @Override
                    public void onResult(RxHttpResponse<LiveScoreInfoBean> liveScoreInfoBeanRxHttpResponse) {
                        StatusLiveDataClass.postValue(liveScoreInfoBeanRxHttpResponse.getData());

                    }
                }, ViewModelClass));
    }
}
