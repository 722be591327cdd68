/*
 * Handles homework submission for a screen and reports outcomes through a keyed LiveData.
 * Whole-work submission chains two network calls, first marking the work complete and then
 * fetching finish info, and posts the result under key 3. Each answer is posted on its own and
 * reports key 0 with data 1 on success, or data 2 with a retry payload that submitPayload can
 * resend. Requests run on the io scheduler, deliver results on the main thread and are disposed
 * with this view model's scope.
 */
package com.fendadex.think.homework;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.log2.DtLog;
import data.observer.LoadingObserver;
import app.torravio.AppConfigStore;
import app.router.login.LoginRouter;
import app.net.api.ApiClientManager;
import com.google.gson.JsonObject;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.AnswerQuestionBean;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.bean.HomeworkResultBean;
import com.fendadex.obberen.pad.enums.LiveDataKey;
import com.fendadex.obberen.pad.http.HttpResponse;
import com.fendadex.obberen.pad.pagebean.CourseReviewData;

import autodispose2.AutoDispose;

import java.util.Map;

public class HomeworkViewModel extends LoadingViewModel {
	/**
	 * Created lazily by getKeyLiveData. The result callbacks call setValue on this field directly,
	 * so getKeyLiveData must run before any submission result arrives.
	 */
	public MutableLiveData<LiveDataKey> keyLiveData;
	public final MutableLiveData<CourseReviewData> reviewLiveData = new MutableLiveData<>();
	public int position;
	public int loadState = 0;

	public JsonObject extras;

	/**
	 * The response data is cast and given the study info before the code is checked, and it is
	 * published only when the code is 200.
	 */
	private void onSubmitSuccess(HomeWorkDetailBean workDetailBean, HttpResponse response) throws Throwable {
		HomeworkResultBean data = (HomeworkResultBean) response.getData();
		data.setStudyInfoData(workDetailBean.getStudyInfoData());
		if (response.getCode() == 200) {
			DtLog.error("线上作业-提交成功");
			LiveDataKey dataKey = new LiveDataKey();
			dataKey.setKey(3);
			dataKey.setValue(data);
			keyLiveData.setValue(dataKey);
		}
	}

	private void onSubmitError(Throwable throwable) throws Throwable {
		DtLog.error("线上作业-设置为完成状态失败，课后作业提交失败,原因是：");
		throwable.printStackTrace();
	}

	public void submitWork(HomeWorkDetailBean workDetailBean) {
		Map<String, Integer> params = new ArrayMap<>();
		params.put("liveId", workDetailBean.getLiveId());
		// Home types above 1 collapse to 2, so home type 3 sends 2 and home type 1 sends 1; the
		// second request sends the raw home type.
		params.put("type", workDetailBean.getHomeType() > 1 ? 2 : 1);
		ApiClientManager.getInstance().getEduApi()
				.setOnlineWorkStatus(params)//第一个接口，设置作业完成
				.flatMap(objectHttpResponse -> {
					Map<String, Integer> params1 = new ArrayMap<>();
					params1.put("onlineWorkId", workDetailBean.getOnlineWorkId());
					params1.put("liveId", workDetailBean.getLiveId());
					params1.put("type", workDetailBean.getHomeType());
					params1.put("version", 1);
					return ApiClientManager.getInstance().getEduApi()
							.getOnlineWorkFinishInfo(params1);//第二个接口，提交作业
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.to(AutoDispose.autoDisposable(HomeworkViewModel.this))
				.subscribe(objectHttpResponse -> onSubmitSuccess(workDetailBean, objectHttpResponse), throwable -> onSubmitError(throwable));
	}

	/**
	 * Stores the extras on the view model before running the same two-step submission.
	 */
	public void submitWithExtras(HomeWorkDetailBean workDetailBean, JsonObject extras) {
		this.extras = extras;
		submitWork(workDetailBean);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Bundles what submitAnswer needs, so a failed answer can be posted through the LiveData and
	 * resubmitted unchanged via submitPayload.
	 */
	public static class AnswerPayload {
		public final HomeWorkDetailBean bean;
		public final CaptureScreenBean screen;

		public AnswerPayload(HomeWorkDetailBean bean, CaptureScreenBean screen) {
			this.bean = bean;
			this.screen = screen;
		}
	}

	public void submitPayload(AnswerPayload payload) {
		submitAnswer(payload.bean, payload.screen);
	}

	public void submitAnswer(HomeWorkDetailBean workDetailBean, CaptureScreenBean screen) {
		AnswerQuestionBean bean = new AnswerQuestionBean();
		bean.setOnlineWorkId(workDetailBean.getOnlineWorkId());
		//难度值
		bean.setLevel(screen.getLevel());
		//用户id
		bean.setUserId(LoginRouter.getLoginService().getUid());
		//直播间id
		bean.setLiveId(workDetailBean.getLiveId());
		bean.setReviseType(2);
		// The status starts from the captured screen and is overridden to 1 when the answer is
		// correct.
		bean.setStatus(screen.getStatus());
		//答案正确时状态记为1
		if (screen.getAnswerValue()) {
			bean.setStatus(1);
		}
		// Any configured homework index marks the answer as a redo.
		if (AppConfigStore.getConfig().homeworkIndices.size() > 0) {
			bean.setRedo(1);
		}
		bean.setTime(screen.getTime());
		bean.setType(workDetailBean.getHomeType());
		DtLog.infoDefault("课后作业上传答案的参数：" + bean.toString());
		ApiClientManager.getInstance().getEduApi().submitAnswerQuestion(bean)
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.to(AutoDispose.autoDisposable(HomeworkViewModel.this))
				.subscribe(new LoadingObserver<HttpResponse<JsonObject>>(HomeworkViewModel.this) {
					@Override
					public void onData(HttpResponse<JsonObject> response) {
						LiveDataKey dataKey = new LiveDataKey();
						// On a 200 reply, the returned userOnlineWorkId is written back onto the
						// screen object.
						if (response.getCode() == 200) {
							dataKey.setKey(0).setData(1);
							keyLiveData.setValue(dataKey);
							JsonObject jsonObject = response.getData();
							int onlineWorkId = jsonObject.get("userOnlineWorkId").getAsInt();
							screen.setUserOnlineWorkId(onlineWorkId);
						} else {
							AnswerPayload payload = new AnswerPayload(workDetailBean, screen);
							dataKey.setKey(0).setData(2).setValue(payload);
							keyLiveData.setValue(dataKey);
							DtLog.error("用户id为：" + bean.getUserId() + " 课后作业提交失败,原因是服务器返回提交作业失败的code值");
						}
					}

					@Override
					public boolean handleError(Throwable e) {
						DtLog.taggedError("用户id为：" + bean.getUserId() + " 课后作业提交失败,原因是：", e.getMessage());
						LiveDataKey dataKey = new LiveDataKey();
						AnswerPayload payload = new AnswerPayload(workDetailBean, screen);
						dataKey.setKey(0).setData(2).setValue(payload);
						keyLiveData.setValue(dataKey);
						return true;
					}
				});
	}

	/**
	 * Returns the same instance on every call once it has been created.
	 */
	public MutableLiveData<LiveDataKey> getKeyLiveData() {
		if (keyLiveData == null) {
			keyLiveData = new MutableLiveData<>();
		}
		return keyLiveData;
	}
}
