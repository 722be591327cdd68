/*
 * Shows a rating form with three star bars (quality, atmosphere, difficulty), a label per bar and
 * a remark field, and submits it through CourseScoreViewModel. onShow wires the bar listeners and
 * obtains the view model. It then observes score info once, filling in teacher details and, where
 * an earlier rating exists, pre-setting the stars, and registers a submit-status observer. Tapping
 * confirm marks a submit as pending and calls updateScore or submitScore depending on isEdit. The
 * status observer reacts only to the first status after that: it notifies the listener and shows a
 * hint dialog whose dismissal closes this one. onHide asks the view model to reload score info so
 * the next show starts from fresh data.
 */
package com.fendadex.obberen.pad.ui.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.LiveScoreInfoBean;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.CourseScoreViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.bumptech.glide.request.RequestOptions;
import graphics.transform.CircleTransform;
import app.shared.main.ui.dialog.base.AppDialog;
import app.shared.main.ui.dialog.base.DialogController;
import app.shared.main.ui.dialog.hint.HintDialogBuilder;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaelli.niceratingbar.OnRatingChangedListener;
import com.kaelli.niceratingbar.RatingStatus;

import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CourseScoreDialog extends DialogController {

    /**
     * Optional; both status branches null-check it before calling onSubmit.
     */
    public OnScoreSubmitListener listener;

    public CourseScoreDialog(FragmentActivity activity, FragmentManager manager,
                             int courseId, boolean isEdit) {
        // The shorter constructors pass null for the missing listener and cancel listener.
        this(activity, manager, courseId, isEdit, null, null);
    }

    public CourseScoreDialog(FragmentActivity activity, FragmentManager manager,
                             int courseId, boolean isEdit, OnScoreSubmitListener listener) {
        this(activity, manager, courseId, isEdit, listener, null);
    }


    public CourseScoreDialog(FragmentActivity activity, FragmentManager manager,
                             int courseId, boolean isEdit,
                             OnScoreSubmitListener listener, CommonDialogFragment.CancelListener onCancelListener) {
        super(activity, manager, onCancelListener);
        this.courseId = courseId;
        this.isEdit = isEdit;
        // Kept for building the hint dialogs shown after a submit status arrives.
        this.activity = activity;
        this.listener = listener;
    }

    @BindView(2350)
    public ImageView mIvTeacherImg;
    @BindView(2625)
    public TextView mTvCourseName;
    @BindView(2679)
    public TextView mTvTeacherName;
    @BindView(2626)
    public TextView mTvCourseNameDetail;
    @BindView(2680)
    public TextView mTvTeacherNameDetail;
    @BindView(2480)
    public NiceRatingBar mRatingQuality;
    @BindView(2671)
    public TextView mTvQualityLv;
    @BindView(2481)
    public NiceRatingBar mRatingAtmosphere;
    @BindView(2615)
    public TextView mTvAtmosphereLv;
    @BindView(2482)
    public NiceRatingBar mRatingDifficulty;
    @BindView(2616)
    public TextView mTvDifficultyLv;
    @BindView(2244)
    public EditText mEtSuggest;
    @BindView(2622)
    public TextView mTvConfirm;
    @BindView(2315)
    public ImageView mIvClose;
    @BindView(2517)
    public ScrollView mScroll;
    @BindView(2711)
    public View mViewSuggestBackground;

    public FragmentActivity activity;

    /**
     * The scores start at 5, so refreshConfirm enables confirm even if the user never touches a
     * bar. A prefill may overwrite them with stored values, including 0, which disables confirm.
     */
    public int qualityScore = 5;
    public int atmosphereScore = 5;
    public int difficultyScore = 5;
    /**
     * Stays 0 until score info arrives in onShow, and that value is what confirm sends if tapped
     * earlier.
     */
    public int teacherId;
    public int courseId;
    public boolean isEdit;
    /**
     * True only across the three setRating calls of a prefill; the rating listeners check it after
     * updating score and label.
     */
    public boolean prefilled;
    /**
     * Set on the first confirm tap and never cleared, so later shows of this instance prefill
     * stored ratings even when isEdit is true.
     */
    public boolean submitted;
    public CourseScoreViewModel viewModel;
    /**
     * Kept so the next onShow can detach it before registering a fresh one. Otherwise repeated
     * shows would stack observers on the same status data.
     */
    private Observer<Integer> submitObserver;
    /**
     * LiveData hands its latest value to a newly registered observer. This flag makes that
     * replayed status, or any status not caused by a confirm tap, do nothing.
     */
    private boolean awaitingStatus;

    @Override
    public View createView(Context cx) {
        View view = LayoutInflater.from(cx).inflate(R.layout.dialog_course_score, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onShow() {
        // Re-enables confirm and the quality and atmosphere bars on each show.
        mTvConfirm.setEnabled(true);
        mRatingQuality.setRatingStatus(RatingStatus.Enable);
        mRatingAtmosphere.setRatingStatus(RatingStatus.Enable);
        mScroll.setClickable(true);
        // Taps on the scroll area or the remark background call KeyboardUtils.showSoftInput on the remark
        // field and report the click to SensorsData.
        mScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.showSoftInput(mEtSuggest);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mViewSuggestBackground.setClickable(true);
        mViewSuggestBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.showSoftInput(mEtSuggest);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mRatingQuality.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                // The cast truncates, so a rating of 3.5 is stored as 3, while getScoreLabel(3.5)
                // matches no exact value and returns the top label.
                qualityScore = (int) v;
                mTvQualityLv.setText(getScoreLabel(v));
                // Each bar change rechecks that all three scores are non-zero.
                refreshConfirm();
                if (prefilled) return;

            }
        });
        mRatingAtmosphere.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                atmosphereScore = (int) v;
                mTvAtmosphereLv.setText(getScoreLabel(v));
                refreshConfirm();
                if (prefilled) return;

            }
        });
        mRatingDifficulty.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                difficultyScore = (int) v;
                mTvDifficultyLv.setText(getScoreLabel(v));

                refreshConfirm();
                if (prefilled) return;

            }
        });

        // On the first show submitObserver is null and viewModel is still unset, so the check
        // skips touching it.
        if (submitObserver != null) {
            viewModel.getSubmitStatus().removeObserver(submitObserver);
        }
        // Fetched again on each show from a provider scoped to the activity.
        viewModel = new BaseViewModelProvider(getActivity()).get(CourseScoreViewModel.class);
        viewModel.getScoreInfo().observe(getActivity(), new Observer<LiveScoreInfoBean>() {
            @Override
            public void onChanged(LiveScoreInfoBean info) {
                // Removing itself first makes the observer handle one value per show, so a reload
                // during onHide cannot overwrite what the user is editing.
                viewModel.getScoreInfo().removeObserver(this);
                teacherId = info.getTeacherId();
                mTvCourseNameDetail.setText(info.getChapterName());
                mTvTeacherNameDetail.setText(info.getNickname());

                // The Glide request loads the avatar with a circle transform into the image view.
                if (mIvTeacherImg != null) {
                    ((RequestBuilder) Glide.with(mIvTeacherImg)
                            .load(info.getAvatarUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleTransform())))
                            .into(mIvTeacherImg);
                }

                // Quality, atmosphere or a non-empty remark marks an existing rating; difficulty
                // is not tested. For example, quality 0, atmosphere 0 and an empty remark give
                // false, so the default 5s stay.
                boolean initScore = info.getEvaluateQuality() != 0 ||
                        info.getEvaluateClass() != 0 ||
                        !StringUtils.isEmpty((CharSequence) info.getRemark());
                // Prefill runs when not editing, or after this instance has submitted once.
                if (initScore && (!isEdit || submitted)) {
                    qualityScore = info.getEvaluateQuality();
                    atmosphereScore = info.getEvaluateClass();
                    difficultyScore = info.getChapterDifficulty();

                    prefilled = true;
                    mRatingQuality.setRating(info.getEvaluateQuality());
                    mRatingAtmosphere.setRating(info.getEvaluateClass());
                    mRatingDifficulty.setRating(info.getChapterDifficulty());
                    prefilled = false;
                    mEtSuggest.setText(info.getRemark());
                    // The confirm text changes to say the rating can be posted again.
                    mTvConfirm.setText("再次发表评价");
                }
                // Runs whether or not a prefill happened; a stored difficulty of 0 leaves confirm
                // disabled.
                refreshConfirm();
            }
        });

        submitObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (!awaitingStatus) return;
                // Clearing before the switch means an unknown status also ends the wait, and the
                // user must tap confirm again.
                awaitingStatus = false;
                // Status 0 and status 1 both notify the listener and show a cancelable hint with
                // no buttons; any other value is ignored.
                switch (status) {
                    case 0:

                        if (isEdit) {
                        } else {
                        }
                        if (listener != null) {
                            listener.onSubmit();
                        }
                        HintDialogBuilder builder = new HintDialogBuilder(activity);
                        builder.applyDefaults();
                        builder.setTitle("课程评价成功");
                        builder.setType(1);
                        builder.setMessage("您对课程的评价发表成功！\n感谢您对我们的理解与支持~");
                        HintDialogBuilder successBuilder = (HintDialogBuilder) builder.setCancelable(true);
                        successBuilder.setConfirm((CharSequence) null);
                        successBuilder.setCancel((CharSequence) null);
                        // Closing the hint closes this dialog too, so the form never stays open
                        // after a recognised status.
                        successBuilder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                CourseScoreDialog.this.dismiss();
                            }

                        });
                        successBuilder.show();

                        break;
                    // Status 1 shows a different title and message saying the course was already
                    // rated elsewhere; the rest matches status 0.
                    case 1:
                        if (listener != null) {
                            listener.onSubmit();
                        }
                        HintDialogBuilder repeatBuilder = new HintDialogBuilder(activity);
                        repeatBuilder.applyDefaults();
                        repeatBuilder.setTitle("您已对课程进行评价");
                        repeatBuilder.setMessage("您已经在家长端对该课程进行过评价！感谢支持~");
                        HintDialogBuilder repeatedBuilder = (HintDialogBuilder) repeatBuilder.setCancelable(true);
                        repeatedBuilder.setConfirm((CharSequence) null);
                        repeatedBuilder.setCancel((CharSequence) null);
                        repeatedBuilder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                CourseScoreDialog.this.dismiss();
                            }

                        });
                        repeatedBuilder.show();
                        break;
                    default:
                        break;
                }

            }
        };
        // Bound to the activity's lifecycle, not the dialog's, so the observer outlives a hide and
        // is only detached at the next onShow.
        viewModel.getSubmitStatus().observe(getActivity(), submitObserver);
    }

    @OnClick({2622, 2315})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Set before any result arrives, so even a failed submit makes later shows
                // prefill.
                submitted = true;
                awaitingStatus = true;
                if (isEdit) {
                    // Arguments go in the order course, teacher, atmosphere, quality, difficulty,
                    // remark; the remark is trimmed.
                    viewModel.updateScore(courseId, teacherId,
                            atmosphereScore, qualityScore, difficultyScore,
                            mEtSuggest.getText().toString().trim());
                } else {
                    viewModel.submitScore(courseId, teacherId,
                            atmosphereScore, qualityScore, difficultyScore,
                            mEtSuggest.getText().toString().trim());
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onHide() {
        // Reloading on hide lets the next onShow's one-shot observer receive current info.
        viewModel.loadScoreInfo(courseId);
    }

    /**
     * Confirm is enabled only while all three scores are non-zero.
     */
    public final void refreshConfirm() {
        mTvConfirm.setEnabled(qualityScore != 0 &&
                atmosphereScore != 0 &&
                difficultyScore != 0);
    }

    @Override
    public void configureWindow(AppDialog dialog) {
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        dialog.setStyle(BaseDialog.AnimStyle.DEFAULT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Width wraps content; height is 600 dp converted to pixels for the current context.
        dialog.setSize(WindowManager.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(getContext(), 600));
    }

    /**
     * Maps exact star values 0 to 5 to labels, with 0 meaning not yet rated. Any value matching
     * none of 0 to 4, such as 3.5, gets the top label.
     */
    public final String getScoreLabel(float v) {
        String label = "";
        if (v == 0) {
            label = "待评价";
        } else if (v == 1) {
            label = "非常不满意";
        } else if (v == 2) {
            label = "不满意";
        } else if (v == 3) {
            label = "一般";
        } else if (v == 4) {
            label = "满意";
        } else {
            label = "非常满意";
        }
        return label;
    }

    public interface OnScoreSubmitListener {
        void onSubmit();
    }
}
