/*
 * Gets a learner into a live class page. loadClassResource first runs checkCourseStatus, and a
 * false result ends the chain without further requests. On true it fetches the courseware config,
 * stores it in courseConfig, and then requests the go-class info. GoClassCallback takes that
 * result: it attaches the stored config, sets the RTC app id, and for live status 1 applies the
 * bean to AppConfigStore and calls the caller's callback on the UI thread. Live statuses 0 and 2
 * only show a toast.
 */
package com.fendadex.obberen.pad.view_model;

import android.annotation.SuppressLint;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.CourseDetailBean;
import com.fendadex.obberen.pad.bean.CourseMainBean;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;
import com.fendadex.obberen.pad.bean.GoClassBean;
import com.fendadex.obberen.pad.bean.ReqResourceBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import autodispose2.AutoDispose;

import app.course.enums.ActionCallback;
import app.course.enums.TrackingEvent;
import app.torravio.AppConfigStore;
import app.common.support.JsonHelper;
import app.common.support.RxUtils;
import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import app.net.api.ApiClientManager;
import data.exception.ExceptionHandler.ApiException;
import data.observer.LoadingObserver;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class H5ViewModel extends LoadingViewModel {

    /**
     * Reset to null at the start of each loadClassResource, set by fetchCourseConfig, and read
     * back in GoClassCallback through peekCourseConfig.
     */
    public CourseMainBean.ListBean.CourseConfigBean courseConfig;

    private void showCancelClassDialog() {
        // Built on the activity returned by com.blankj.utilcode.util.ActivityUtils.getTopActivity() and cast to FragmentActivity, so that
        // activity must be a FragmentActivity.
        ModuleMessageDialog dialog = (ModuleMessageDialog) new ModuleMessageDialog((FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .setIconType(0)
                .setTitleRes(R.string.dialog_cancel_class_title)
                .setMessageRes(R.string.dialog_cancel_class_notice)
                .setCancelText(null)
                .setConfirmText(null)
                .setCloseable(true);
        // Both listener callbacks are empty, so the dialog only informs the user.
        dialog.setListener(new MessageDialogListener() {
            @Override
            public void onConfirm(Dialog actionDialog) {

            }

            @Override
            public void onCancel(Dialog actionDialog) {

            }
        }).show();
    }

    /**
     * Examples: student status 1, check status 0 and live status 2 give TRUE. Check status 2 gives
     * FALSE and shows the cancel dialog. Live status 3 with valid statuses gives FALSE without a
     * dialog.
     */
    private Boolean checkCourseAvailable(CourseDetailBean detailBean) throws Throwable {

        if ((detailBean.getStudentStatus() == 0 || detailBean.getStudentStatus() == 1)
                && (detailBean.getCheckStatus() == 1 || detailBean.getCheckStatus() == 0)
                && detailBean.getLiveStatus() != 3) {


            return Boolean.TRUE;

        } else {

            // Check status 2 also shows the cancel notice, posted through ThreadUtils.runOnUiThread because the check
            // runs off the main thread.
            if (detailBean.getCheckStatus() == 2) {
                ThreadUtils.runOnUiThread(() -> {
                    showCancelClassDialog();
                });
            }
        }
        return Boolean.FALSE;
    }

    /**
     * As a side effect, this stores the courseware response data before returning the go-class
     * request; the response code is not checked.
     */
    private io.reactivex.rxjava3.core.ObservableSource<RxHttpResponse<GoClassBean>> fetchCourseConfig(int courseId, int liveId, int resourceId, RxHttpResponse<CourseMainBean.ListBean.CourseConfigBean> configResponse) throws Throwable {


        courseConfig = configResponse.getData();
        return ApiClientManager.getInstance().getArkApi().getGoClass(courseId,
                liveId,
                resourceId);

    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkCourseStatus(int courseId, final int liveId, int resourceId) {
        return ApiClientManager.getInstance().getEduApi()
                .getCourseDetail(resourceId, liveId, courseId)
                .compose(RxUtils.httpResponseTransformer())
                .map((detailBean) ->
                        checkCourseAvailable(detailBean)
                )
                .doOnError((Throwable e) -> {
                    e.printStackTrace();
                    if (!(e instanceof ApiException)) {
                        throw new Exception(e);
                    }
                    final String body = ((ApiException) e).body;
                    final JsonObject object = JsonHelper.parseJsonObject(body);
                    final String msg = JsonHelper.getString(object, "msg");
                    app.toast2.ToastUtils2.showShort(msg);
                });
    }

    public void loadClassResource(int courseId, int liveId, int resourceId, String remark,
                                  TrackingEvent event, ActionCallback<CourseAdapterClassBean> callback) {

        // This is cleared first so the callback attaches only a config fetched by this load.
        courseConfig = null;
        ReqResourceBean reqResourceBean = new ReqResourceBean();
        // The request always asks for course type "1" and passes remark as the game url.
        reqResourceBean.setCourseType("1");
        reqResourceBean.setGameUrl(remark);

        // take(1) keeps only the first status result. A false result is filtered out, and the
        // chain then completes with no courseware or go-class request.
        checkCourseStatus(courseId, liveId, resourceId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .take(1L)
                .filter(b1 -> b1)
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .flatMap(b1 -> ApiClientManager.getInstance().getGatewayApi().fetchCourseware(reqResourceBean))
                .flatMap(configResponse ->
                        fetchCourseConfig(courseId, liveId, resourceId, configResponse))
                .map(RxHttpResponse::getData)
                .doOnNext(entity -> {
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new GoClassCallback(this, this, callback, event, remark));
    }


    /**
     * loadClassResource passes the same H5ViewModel twice: once for looking up the config, and
     * once as the LoadingViewModel that LoadingObserver's constructor receives.
     */
    static class GoClassCallback extends LoadingObserver<GoClassBean> {

        private final ActionCallback callback;
        private final TrackingEvent trackingEvent;
        private final String gameUrl;
        private final H5ViewModel viewModel;

        public GoClassCallback(H5ViewModel vm, LoadingViewModel viewModel,
                               ActionCallback<CourseAdapterClassBean> callback,
                               TrackingEvent event, String gameUrl) {
            super(viewModel);
            this.viewModel = vm;
            this.callback = callback;
            this.trackingEvent = event;
            this.gameUrl = gameUrl;

        }

        @Override
        public boolean handleError(Throwable t) {
            return super.handleError(t);
        }

        @Override
        public void onData(GoClassBean bean) {
            if (peekCourseConfig(viewModel) != null) {
                bean.setCourseConfig(peekCourseConfig(viewModel));
            }

            // The response's RTC app id is written into the static ConstantApp.APP_ID, and the
            // app's private_app_id string is used when the id is null or empty.
            String appId = bean.getRtcAppId();
            if (appId != null && !appId.isEmpty()) {
                io.agora.openlive.model.ConstantApp.APP_ID = appId;
            } else {
                io.agora.openlive.model.ConstantApp.APP_ID = Utils.getApp().getString(R.string.private_app_id);
            }
            final int liveStatus = bean.getLiveStatus();

            // Live status 1 acts only when a callback was given; with a null callback, or with any
            // status other than 0, 1 or 2, nothing visible happens.
            if (callback != null && liveStatus == 1) {
                // The bean is serialised with GsonUtils and given an environmentType property, and
                // the result is applied to AppConfigStore before the callback runs.
                bean.getPublicConfig().initPublicResourceConfig();
                JsonElement element = new JsonParser().parse(GsonUtils.toJson(bean));
                final JsonObject object = element.getAsJsonObject();
                // 添加环境参数。
                final int environmentType = EnvironmentHostBean.getEnvironmentType();
                object.addProperty("environmentType", environmentType);
                AppConfigStore.getConfig().applyConfig(object);
                // The callback gets the tracking event and an adapter bean built from gameUrl, and
                // it is always invoked on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEvent(trackingEvent, bean.getCourseAdapterClassBean(gameUrl));
                    }
                });

            } else if (liveStatus == 0) {
                app.toast2.ToastUtils2.showShort("这节课还未开始");

            } else if (liveStatus == 2) {
                app.toast2.ToastUtils2.showShort("这节课已结束");
            }
        }
    }

    public static CourseMainBean.ListBean.CourseConfigBean peekCourseConfig(H5ViewModel vm) {
        return vm.courseConfig;
    }


}
