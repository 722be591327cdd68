/*
 * Popup for reporting playback problems through five checkboxes, a confirm button and a close
 * button. createContentView binds the views and routes every click to onClick2. onPrepare clears
 * all choices and disables confirm, and each checkbox click enables confirm only while something
 * is checked. Confirm sends the labels of the checked boxes to the SeekHelpListener and dismisses;
 * close calls close on the listener and dismisses. show places the popup, then moves the arrow
 * under the anchor once layout settles.
 */
package app.video.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.support.ThrottleTimer;
import app.toast2.ToastUtils2;
import ui.base.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡顿速报！网络bad or课件bug!
 */
public class SeekHelpPopup extends BasePopup {
    public ImageView arrowView;
    public MaterialCheckBox noSoundBox;
    public CheckBox noVideoBox;
    public CheckBox stuckBox;
    public CheckBox noiseBox;
    public CheckBox coursewareBugBox;
    public TextView confirmButton;
    public ImageView closeButton;
    public ViewGroup container;
    /**
     * Confirm clicks take effect only when shouldTrigger returns true, so this timer decides
     * whether a quick repeat click submits again.
     */
    public ThrottleTimer throttle = new ThrottleTimer(700L);
    /**
     * It is final and used without null checks on confirm and close, so the constructor must be
     * given a listener.
     */
    public final SeekHelpListener submitListener;
    //是否已处于展开状态
    public boolean expanded;

    public interface SeekHelpListener {
        void onSubmit(List<String> issues);

        void close();
    }

    public SeekHelpPopup(Context context, SeekHelpListener listener) {
        super(context);
        this.submitListener = listener;
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.popwin_seek_help, null);
        container = contentView.findViewById(R.id.constraintLayout);
        arrowView = contentView.findViewById(R.id.iv_arr);
        noSoundBox = contentView.findViewById(R.id.cb_noSound);
        noVideoBox = contentView.findViewById(R.id.cb_noVideo);
        stuckBox = contentView.findViewById(R.id.cb_stuck);
        noiseBox = contentView.findViewById(R.id.cb_noise);
        coursewareBugBox = contentView.findViewById(R.id.cb_coursewareBug);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        closeButton = contentView.findViewById(R.id.iv_close);
        // All seven views share one handler, which tells them apart by view id.
        noSoundBox.setOnClickListener(this::onClick2);
        noVideoBox.setOnClickListener(this::onClick2);
        stuckBox.setOnClickListener(this::onClick2);
        noiseBox.setOnClickListener(this::onClick2);
        coursewareBugBox.setOnClickListener(this::onClick2);
        confirmButton.setOnClickListener(this::onClick2);
        closeButton.setOnClickListener(this::onClick2);
        return contentView;
    }

    @Override
    public int getWindowType() {
        return WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        //重置弹窗内的控件状态
        noSoundBox.setChecked(false);
        noVideoBox.setChecked(false);
        stuckBox.setChecked(false);
        noiseBox.setChecked(false);
        coursewareBugBox.setChecked(false);
        // Confirm starts disabled, which matches what updateConfirmState gives when no box is
        // checked.
        confirmButton.setEnabled(false);

    }

    @Override
    public void onContentCreated(PopupWindow popupWindow) {
        super.onContentCreated(popupWindow);
        // Runs once the PopupWindow exists and applies a dim alpha of 0 to it.
        this.setDimAlpha(0);
    }

    @Override
    public void show(View anchorView, int offsetX, int offsetY) {
        super.show(anchorView, offsetX, offsetY);
        //对齐箭头和anchorView
        alignArrow(anchorView);
    }

    /**
     * Adds one fixed label for each checked box, in the order sound, video, stuck, noise,
     * courseware. Checking stuck and noise gives two labels in that order. An empty list means no
     * box is checked.
     */
    public final List<String> collectSelectedIssues() {
        List<String> issues = new ArrayList<>();
        if (noSoundBox.isChecked()) {
            issues.add("听不见声音");
        }
        if (noVideoBox.isChecked()) {
            issues.add("看不见视频");
        }
        if (stuckBox.isChecked()) {
            issues.add("课堂卡顿");
        }
        if (noiseBox.isChecked()) {
            issues.add("回音/噪声");
        }
        if (coursewareBugBox.isChecked()) {
            issues.add("课件有问题");
        }
        return issues;
    }

    /**
     * Confirm is enabled exactly when at least one of the five boxes is checked.
     */
    public final void updateConfirmState() {
        if (noSoundBox.isChecked() || noVideoBox.isChecked() || stuckBox.isChecked() || noiseBox.isChecked() || coursewareBugBox.isChecked()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @SensorsDataInstrumented
    public void onClick2(View view) {
        int id = view.getId();
        if (id == R.id.cb_noSound || id == R.id.cb_noVideo || id == R.id.cb_stuck || id == R.id.cb_noise || id == R.id.cb_coursewareBug) {
            updateConfirmState();
        } else if (id == R.id.tv_confirm) {
            // A confirm click that the throttle rejects does nothing except the tracking call at
            // the end.
            if (throttle.shouldTrigger()) {
                List<String> issues = collectSelectedIssues();
                if (!issues.isEmpty()) {
                    submitListener.onSubmit(issues);
                } else {
                    ToastUtils2.showShort("请选择您遇到的问题");
                    // Tracked here because the early return skips the tracking call at the end.
                    // The popup stays open so another choice can be made.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                dismissContent();
            }
        } else if (id == R.id.iv_close) {
            submitListener.close();
            dismissContent();
        }
        // Checkbox, confirm and close clicks all reach this line, so each click is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void alignArrow(View anchor) {
        if (arrowView != null) {
            // Sizes and positions are only valid after layout, so the work runs in a global layout
            // callback rather than right after show.
            this.contentPopup.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    getPopupWindowView(SeekHelpPopup.this).getContentView().getLocationOnScreen(location);
                    int popX = location[0];
                    // 弹窗完成布局后，把箭头移到anchor的水平中心
                    if (popX != 0) {
                        // Removing the listener first makes the alignment run only once. While the
                        // popup still reports x 0, the callback waits for a later pass.
                        getPopupWindow(SeekHelpPopup.this).getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        anchor.getLocationOnScreen(location);
                        // The arrow moves only when the anchor's left edge is at or to the right
                        // of the popup's. For example, a popup at x 100, an anchor at 300 that is
                        // 80 wide and an arrow 20 wide give 300 - 100 + 40 - 10 = 230.
                        if (location[0] >= popX) {
                            int anchorCenter = location[0] - popX + anchor.getMeasuredWidth() / 2 - arrowView.getMeasuredWidth() / 2;
                            arrowView.setX(anchorCenter);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the courseware checkbox and marks the popup as expanded. collectSelectedIssues reports
     * that box only if it is also checked.
     */
    public void showCoursewareBug() {
        expanded = true;
        coursewareBugBox.setVisibility(View.VISIBLE);
    }

    /**
     * Both static accessors return the same contentPopup, so the listener that alignArrow
     * registers is the same one it later removes.
     */
    public static PopupWindow getPopupWindowView(SeekHelpPopup popup) {
        return popup.contentPopup;
    }

    public static PopupWindow getPopupWindow(SeekHelpPopup popup) {
        return popup.contentPopup;
    }
}
