/*
 * Exposes a user score and score info as LiveData and fills them through ScoreRequests, always
 * using the current user id from UserUtils. requestScore targets only the score LiveData,
 * requestScoreWithInfo targets both, and requestScoreInfo targets only the info LiveData. Each
 * call also passes this view model as its last argument.
 */
package com.fendadex.obberen.pad.view_model;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.brarevik.layabox.livedata.SingleEventLiveData;
import com.fendadex.obberen.pad.bean.LiveScoreInfoBean;

import app.cache.request.ScoreRequests;
import app.torravio.UserUtils;

public class CourseScoreViewModel extends LoadingViewModel {
    public MutableLiveData<Integer> scoreLiveData;
    public MutableLiveData<LiveScoreInfoBean> scoreInfoLiveData;

    /**
     * The score value uses SingleEventLiveData while score info uses plain MutableLiveData; both are
     * created eagerly, so the getters never return null.
     */
    public CourseScoreViewModel() {
        // Because both are assigned here, the getters below can return the fields directly without
        // lazy checks.
        scoreLiveData = new SingleEventLiveData<>();
        scoreInfoLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getScoreLiveData() {
        return scoreLiveData;
    }

    public MutableLiveData<LiveScoreInfoBean> getScoreInfoLiveData() {
        return scoreInfoLiveData;
    }

    /**
     * 拉取用户评分。
     */
    public void requestScore(int gradeId, int courseId, int liveId,
                             int type, int source, String code) {
        // submitAnswer takes code before source, while submitWithScoreCheck below takes source
        // before code. Keep each argument order exactly as written.
        ScoreRequests.submitAnswer(UserUtils.getUserIdInt(), gradeId,
                courseId, liveId, type, code, source,
                getScoreLiveData(), this);
    }

    public void requestScoreWithInfo(int gradeId, int courseId,
            int liveId, int type,
            int source, String code) {
        ScoreRequests.submitWithScoreCheck(UserUtils.getUserIdInt(), gradeId,
                courseId, liveId, type, source, code,
                getScoreLiveData(), getScoreInfoLiveData(), this);
    }

    /**
     * This needs only the source value; no course or lesson ids are sent.
     */
    public void requestScoreInfo(int source) {
        ScoreRequests.loadScore(UserUtils.getUserIdInt(),
                source, getScoreInfoLiveData(), this);
    }
}
