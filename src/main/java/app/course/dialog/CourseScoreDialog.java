/*
 * Collects a course rating on three star bars plus a free-text suggestion and submits it through
 * CourseScoreViewModel. On first attach it wires the rating listeners and creates the view model,
 * observing two LiveData streams. The score info stream fills in teacher details and any earlier
 * rating, and the score result stream shows a message dialog. Each resume requests the score info
 * for courseId, and confirm submits the three scores, the teacherId from that info and the trimmed
 * suggestion. After a result of 0 or 1 the ScoreCallback is told, and closing the message dialog
 * dismisses this one.
 */
package app.course.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.KeyboardUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.LiveScoreInfoBean;
import com.fendadex.obberen.pad.ui.dialog2.CommonDialogFragment;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.CourseScoreViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.StringUtils;
import com.kaelli.niceratingbar.RatingStatus;
import graphics.transform.CircleTransform;

import app.dialog.ModuleMessageDialog;

import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.Glide;
import com.kaelli.niceratingbar.OnRatingChangedListener;
public class CourseScoreDialog extends BaseDialogFragment2 {

    public int courseId;
    public int teacherId;

    public boolean editMode;

    public ImageView teacherAvatar;
    public TextView courseNameLabel;
    public TextView teacherNameLabel;
    public TextView courseNameDetail;
    public TextView teacherNameDetail;

    public NiceRatingBar qualityRating;
    public TextView qualityLevel;
    public NiceRatingBar atmosphereRating;
    public TextView atmosphereLevel;
    public NiceRatingBar difficultyRating;
    public TextView difficultyLevel;

    public EditText suggestEdit;
    public TextView confirmButton;

    public ImageView closeButton;
    public CourseScoreViewModel viewModel;

    public ScrollView scrollView;
    public View suggestBackground;

    public FragmentActivity activity;

    public CourseScoreDialog(FragmentActivity activity, FragmentManager fragmentManager, int courseId,boolean isEdit, ScoreCallback scoreCallback) {
        this(activity, fragmentManager, courseId, isEdit, scoreCallback,null);
    }

    public CourseScoreDialog(FragmentActivity activity, FragmentManager fragmentManager, int courseId,boolean isEdit, ScoreCallback dialog, CommonDialogFragment.CancelListener cancelListener) {
        super(activity, fragmentManager, cancelListener);
        this.courseId = courseId;
        this.editMode = isEdit;
        this.activity = activity;
        // This class's dialog field is the ScoreCallback and hides the base class's PopupDialog
        // field of the same name, so inside this class dialog means the callback.
        this.dialog = dialog;
    }

    /**
     * These initializers run after the base constructor, so each score starts at 5 and confirm can
     * be enabled before any bar is touched.
     */
    public int qualityScore = 5;
    public int atmosphereScore = 5;
    public int difficultyScore = 5;

    /**
     * 回显已有评分时为 true
     */
    public boolean ignoreRatingChange;
    // 弹窗回调
    public ScoreCallback dialog;
    public interface ScoreCallback {
        void onComplete();
    }

    @SensorsDataInstrumented
    private void onScrollViewClick(View v) {
        // A tap on the scroll area or on the suggestion background opens the keyboard on the
        // suggestion field.
        KeyboardUtils.showSoftInput(suggestEdit);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSuggestBackgroundClick(View v) {
        KeyboardUtils.showSoftInput(suggestEdit);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Set on the first confirm and never reset; it lets score info that arrives after a submit
     * fill in the form even in edit mode.
     */
    public boolean submitted;

    /**
     * 刷新确定按钮状态
     */
    public final void updateConfirmButton() {
        // Any score of 0 disables confirm; e.g. scores 5, 3, 0 disable it and 5, 3, 1 enable it.
        confirmButton.setEnabled(qualityScore != 0 && atmosphereScore != 0 && difficultyScore != 0);
    }

    @SensorsDataInstrumented
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Set before the request so any score info delivered afterwards is treated as
            // post-submit.
            submitted = true;
            if (editMode) {
                // Edit mode calls requestScoreWithInfo, otherwise requestScore; teacherId stays 0
                // until the score info has arrived.
                viewModel.requestScoreWithInfo(courseId, teacherId, atmosphereScore, qualityScore, difficultyScore, suggestEdit.getText().toString().trim());
            } else {
                viewModel.requestScore(courseId, teacherId, atmosphereScore, qualityScore, difficultyScore, suggestEdit.getText().toString().trim());
            }
        } else if (id == R.id.iv_close) {
            dismissAndNotify();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFirstShow() {
        confirmButton.setEnabled(true);

        qualityRating.setRatingStatus(RatingStatus.Enable);
        atmosphereRating.setRatingStatus(RatingStatus.Enable);

        scrollView.setClickable(true);
        scrollView.setOnClickListener(this::onScrollViewClick);

        suggestBackground.setClickable(true);
        suggestBackground.setOnClickListener(this::onSuggestBackgroundClick);

        // Each listener truncates the bar's float to an int score, labels the raw float, refreshes
        // confirm, and can tell prefill from user changes through ignoreRatingChange.
        qualityRating.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                qualityScore = (int) v;
                qualityLevel.setText(toScoreLabel(v));
                updateConfirmButton();
                if (!ignoreRatingChange) {

                }
            }
        });
        atmosphereRating.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                atmosphereScore = (int) v;
                atmosphereLevel.setText(toScoreLabel(v));
                updateConfirmButton();
                if (!ignoreRatingChange) {

                }
            }
        });
        difficultyRating.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float v) {
                difficultyScore = (int) v;
                difficultyLevel.setText(toScoreLabel(v));
                updateConfirmButton();
                if (!ignoreRatingChange) {

                }
            }
        });

        // The view model is scoped to the fragment and created only here, on first attach, so
        // requestData depends on onFirstShow having run.
        viewModel = new BaseViewModelProvider(getFragment()).get(CourseScoreViewModel.class);
        viewModel.getScoreInfoLiveData().observe(getFragment(), new Observer<LiveScoreInfoBean>() {
            @Override
            public void onChanged(LiveScoreInfoBean bean) {
                // The observer removes itself on its first value, so score info requested on later
                // resumes does not refill the form.
                viewModel.getScoreInfoLiveData().removeObserver(this);
                teacherId = bean.getTeacherId();

                courseNameDetail.setText(bean.getChapterName());
                teacherNameDetail.setText(bean.getNickname());

                if (teacherAvatar != null) {
                    Glide.with(teacherAvatar).load(bean.getAvatarUrl()).transform(new CircleTransform()).into(teacherAvatar);
                }

                // Prefill happens only if an earlier rating exists, meaning a nonzero quality or
                // class score or a non-empty remark; a nonzero difficulty alone does not count.
                if (bean.getEvaluateQuality() != 0 || bean.getEvaluateClass() != 0 || !StringUtils.isEmpty(bean.getRemark())) {
                    // In edit mode prefill is skipped until this dialog has submitted; outside
                    // edit mode it always applies.
                    if (!(editMode && !submitted)) {
                        qualityScore = bean.getEvaluateQuality();
                        atmosphereScore = bean.getEvaluateClass();
                        difficultyScore = bean.getChapterDifficulty();

                        // setRating fires the listeners, which also set scores and labels; the
                        // flag is raised around these calls so the listeners see them as prefill,
                        // and it is cleared afterwards.
                        ignoreRatingChange = true;
                        qualityRating.setRating(bean.getEvaluateQuality());
                        atmosphereRating.setRating(bean.getEvaluateClass());
                        difficultyRating.setRating(bean.getChapterDifficulty());
                        ignoreRatingChange = false;

                        suggestEdit.setText(bean.getRemark());
                        // 已经评分
                        confirmButton.setText("再次发表评价");
                    }
                }
                // Runs whether or not prefill happened, so a prefilled score of 0 leaves confirm
                // disabled.
                updateConfirmButton();
            }
        });
        viewModel.getScoreLiveData().observe(getFragment(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Status 0 shows a success message and 1 shows an already-rated message; any other
                // status shows nothing and leaves this dialog open. The observer stays registered,
                // so every submit gets its own result.
                if (status == 0) {
                    if (editMode) {
                    } else {
                    }
                    // The callback is told before the message dialog opens.
                    if (dialog != null) {
                        dialog.onComplete();
                    }
                    new ModuleMessageDialog(activity)
                            .setSuccessIcon()
                            .setTitle("课程评价成功").setIconType(1)
                            .setMessage("您对课程的评价发表成功！\n感谢您对我们的理解与支持~")
                            .setCloseable(true)
                            .setCancelText(null)
                            .setConfirmText(null)
                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(BaseDialog dialog) {
                                    // Closing the message dialog is what dismisses this rating
                                    // dialog and notifies its dismiss listener.
                                    dismissAndNotify();
                                }
                            }).show();
                } else if (status == 1) {
                    if (dialog != null) {
                        dialog.onComplete();
                    }
                    new ModuleMessageDialog(activity)
                            .setSuccessIcon()
                            .setTitle("您已对课程进行评价")
                            .setMessage("您已经在家长端对该课程进行过评价！感谢支持~")
                            .setCloseable(true)
                            .setCancelText(null)
                            .setConfirmText(null)
                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(BaseDialog dialog) {
                                    dismissAndNotify();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    public void requestData() {
        // Called on every resume, using the view model created in onFirstShow.
        viewModel.requestScoreInfo(courseId);
    }

    @Override
    public View onCreateContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_course_score, null);
        teacherAvatar = root.findViewById(R.id.iv_teacherImg);
        courseNameLabel = root.findViewById(R.id.tv_courseName);
        teacherNameLabel = root.findViewById(R.id.tv_teacherName);
        courseNameDetail = root.findViewById(R.id.tv_courseNameDetail);
        teacherNameDetail = root.findViewById(R.id.tv_teacherNameDetail);

        qualityRating = root.findViewById(R.id.rating_quality);
        qualityLevel = root.findViewById(R.id.tv_qualityLv);

        atmosphereRating = root.findViewById(R.id.rating_Atmosphere);
        atmosphereLevel = root.findViewById(R.id.tv_AtmosphereLv);

        difficultyRating = root.findViewById(R.id.rating_Difficulty);
        difficultyLevel = root.findViewById(R.id.tv_DifficultyLv);

        suggestEdit = root.findViewById(R.id.et_suggest);
        confirmButton = root.findViewById(R.id.tv_confirm);

        closeButton = root.findViewById(R.id.iv_close);

        scrollView = root.findViewById(R.id.scroll);
        suggestBackground = root.findViewById(R.id.view_suggestBackground);

        // Only confirm and close use this handler; the rating bars and background taps are wired
        // in onFirstShow.
        confirmButton.setOnClickListener(this::onButtonClick);
        closeButton.setOnClickListener(this::onButtonClick);
        return root;
    }

    @Override
    public void onConfigureDialog(PopupDialog dialog) {
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setWindowAnimation(BaseDialog.AnimStyle.DEFAULT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Width wraps content and height is a fixed 600 dp converted by AutoSizeUtils; with the
        // default widthScale of 1.0, PopupDialog.show applies this through applyLayoutParams,
        // where a positive height skips the bar adjustments.
        dialog.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(getHostContext(), 600));
    }

    public final String toScoreLabel(float score) {
        // 0 maps to pending, 1 to very dissatisfied, 2 to dissatisfied, 3 to average and 4 to
        // satisfied; every other value, including 5 and fractions such as 3.5, falls to very
        // satisfied.
        if (score == 0) {
            return "待评价";
        } else if (score == 1) {
            return "非常不满意";
        } else if (score == 2) {
            return "不满意";
        } else if (score == 3) {
            return "一般";
        } else if (score == 4) {
            return "满意";
        } else {
            return "非常满意";
        }
    }
}
