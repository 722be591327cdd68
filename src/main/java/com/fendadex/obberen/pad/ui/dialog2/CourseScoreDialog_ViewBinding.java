/*
 * Connects CourseScoreDialog to its inflated layout. It looks up each view by resource id and
 * stores it in the dialog's public fields, and it gives confirm and close debouncing click
 * listeners that call onViewClicked. The two clickable views are kept so unbind can detach their
 * listeners. unbind nulls every field it set, and then the listeners. The constructor is marked
 * for the UI thread. Every lookup is required, so a layout missing any of these ids fails at bind
 * time with an exception naming the field, before onShow runs.
 */
package com.fendadex.obberen.pad.ui.dialog2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kaelli.niceratingbar.NiceRatingBar;
import com.fendadex.obberen.pad.R;

public class CourseScoreDialog_ViewBinding implements Unbinder {
    public CourseScoreDialog target;
    public View viewConfirm;
    public View viewClose;

    @UiThread
    public CourseScoreDialog_ViewBinding(CourseScoreDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong class; the
        // string is only used in that exception message.
        target.mIvTeacherImg = Utils.findRequiredViewAsType(source, R.id.iv_teacherImg, "field 'mIvTeacherImg'", ImageView.class);
        target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_courseName, "field 'mTvCourseName'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherName, "field 'mTvTeacherName'", TextView.class);
        target.mTvCourseNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_courseNameDetail, "field 'mTvCourseNameDetail'", TextView.class);
        target.mTvTeacherNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_teacherNameDetail, "field 'mTvTeacherNameDetail'", TextView.class);
        target.mRatingQuality = Utils.findRequiredViewAsType(source, R.id.rating_quality, "field 'mRatingQuality'", NiceRatingBar.class);
        target.mTvQualityLv = Utils.findRequiredViewAsType(source, R.id.tv_qualityLv, "field 'mTvQualityLv'", TextView.class);
        target.mRatingAtmosphere = Utils.findRequiredViewAsType(source, R.id.rating_Atmosphere, "field 'mRatingAtmosphere'", NiceRatingBar.class);
        target.mTvAtmosphereLv = Utils.findRequiredViewAsType(source, R.id.tv_AtmosphereLv, "field 'mTvAtmosphereLv'", TextView.class);
        target.mRatingDifficulty = Utils.findRequiredViewAsType(source, R.id.rating_Difficulty, "field 'mRatingDifficulty'", NiceRatingBar.class);
        target.mTvDifficultyLv = Utils.findRequiredViewAsType(source, R.id.tv_DifficultyLv, "field 'mTvDifficultyLv'", TextView.class);
        target.mEtSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'mEtSuggest'", EditText.class);
        // Confirm is fetched as a plain View first so the same reference can serve both as the
        // typed field and as the click target kept in viewConfirm.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        viewConfirm = view;
        // The debounce drops a click arriving too soon after another, so a double tap on confirm
        // triggers one submit call and one pending status.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The scroll view and remark background get no listener here; onShow attaches theirs.
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
        // Only a plain View is needed for the remark background, so no cast is made.
        target.mViewSuggestBackground = Utils.findRequiredView(source, R.id.view_suggestBackground, "field 'mViewSuggestBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseScoreDialog target = this.target;
        // A second unbind throws; clearing target first is what makes a repeat detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any dialog code reaching for these fields, such as onShow or a late
        // observer, sees null.
        target.mIvTeacherImg = null;
        target.mTvCourseName = null;
        target.mTvTeacherName = null;
        target.mTvCourseNameDetail = null;
        target.mTvTeacherNameDetail = null;
        target.mRatingQuality = null;
        target.mTvQualityLv = null;
        target.mRatingAtmosphere = null;
        target.mTvAtmosphereLv = null;
        target.mRatingDifficulty = null;
        target.mTvDifficultyLv = null;
        target.mEtSuggest = null;
        target.mTvConfirm = null;
        target.mIvClose = null;
        target.mScroll = null;
        target.mViewSuggestBackground = null;

        // Removing the listeners stops the kept views from calling back into the dialog once it is
        // unbound.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
