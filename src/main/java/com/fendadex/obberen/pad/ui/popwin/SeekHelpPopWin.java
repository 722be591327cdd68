/*
 * Shows a popup where the user ticks one or more of five problem checkboxes and submits them.
 * createContentView inflates and binds the content. reset clears every box and disables the
 * confirm button, so a reused popup starts empty. Each checkbox click re-evaluates whether confirm
 * is enabled. Confirm collects the ticked labels and passes them to the listener before
 * dismissing, while the close icon calls the listener's close and dismisses. When shown at an
 * anchor, the arrow image is shifted horizontally to point at the anchor's centre once layout has
 * placed the popup.
 */
package com.fendadex.obberen.pad.ui.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.R2;

import common.app.base.ui.popup.window.BaseWinPopWin;
import common.app.base.util.click.ClickInterval;
import app.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 寻求帮助
 */
public class SeekHelpPopWin extends BaseWinPopWin {

    @BindView(R2.id.constraint_layout)
    public ViewGroup mConstraintLayout;
    @BindView(R2.id.iv_arr)
    public ImageView mIvArr;
    @BindView(R2.id.cb_no_sound)
    public MaterialCheckBox mCbNoSound;
    @BindView(R2.id.cb_no_video)
    public CheckBox mCbNoVideo;
    @BindView(R2.id.cb_stuck)
    public CheckBox mCbStuck;
    @BindView(R2.id.cb_noise)
    public CheckBox mCbNoise;
    @BindView(R2.id.cb_courseware_bug)
    public CheckBox mCbCoursewareBug;
    @BindView(R2.id.tv_confirm)
    public TextView mTvConfirm;

    /**
     * Receives the chosen problem labels on submit and the close event; it is set once in the
     * constructor.
     */
    public final SeekHelpListener listener;
    /**
     * Throttles the confirm button so that taps within 700 ms of each other do not submit twice.
     */
    public ClickInterval debouncer = new ClickInterval(700L);

    public SeekHelpPopWin(Context context, SeekHelpListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popwin_seek_help, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void reset() {
        super.reset();
        mCbNoSound.setChecked(false);
        mCbNoVideo.setChecked(false);
        mCbStuck.setChecked(false);
        mCbNoise.setChecked(false);
        mCbCoursewareBug.setChecked(false);
        mTvConfirm.setEnabled(false);
    }

    /**
     * Adds one label per ticked box, in checkbox order, and returns an empty list when none are
     * ticked. For example, ticking only no-video and noise yields those two labels in that order.
     */
    public final List<String> getSelectedProblems() {
        List<String> list = new ArrayList<>();
        if (mCbNoSound.isChecked()) {
            list.add("听不见声音");
        }
        if (mCbNoVideo.isChecked()) {
            list.add("看不见视频");
        }
        if (mCbStuck.isChecked()) {
            list.add("课堂卡顿");
        }
        if (mCbNoise.isChecked()) {
            list.add("回音/噪声");
        }
        if (mCbCoursewareBug.isChecked()) {
            list.add("课件有问题");
        }
        return list;
    }

    /**
     * Confirm is enabled exactly when at least one of the five boxes is ticked, which matches the
     * non-empty case of getSelectedProblems.
     */
    public final void updateConfirmState() {
        if (mCbNoSound.isChecked()
                || mCbNoVideo.isChecked()
                || mCbStuck.isChecked()
                || mCbNoise.isChecked()
                || mCbCoursewareBug.isChecked()) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }

    /**
     * In this class, only this method changes the courseware box's visibility.
     */
    public void showCoursewareBug() {
        mCbCoursewareBug.setVisibility(View.VISIBLE);
    }


    @OnClick({R2.id.cb_no_sound, R2.id.cb_no_video, R2.id.cb_stuck, R2.id.cb_noise, R2.id.cb_courseware_bug, R2.id.tv_confirm, R2.id.iv_close_win})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Only the confirm path is debounced; checkbox toggles always reach
            // updateConfirmState.
            if (!debouncer.isClickAllowed()) return;
            List<String> list = getSelectedProblems();
            // When nothing is ticked, a prompt is shown instead of submitting an empty list.
            if (list.isEmpty()) {
                ToastHelper.show("请选择您遇到的问题");
            } else {
                listener.onSubmit(list);
                dismiss();
            }
        } else if (id == R.id.cb_no_sound
                || id == R.id.cb_no_video
                || id == R.id.cb_stuck
                || id == R.id.cb_noise
                || id == R.id.cb_courseware_bug) {
            // A CheckBox toggles itself before its click is delivered, so the state read here is
            // already the new one.
            updateConfirmState();
        } else if (id == R.id.iv_close_win) {
            listener.close();
            dismiss();
        }
    }

    @Override
    public void show(PopupWindow window) {
        super.show(window);
        setBackgroundAlpha(0.0F);
    }

    /**
     * Registers a layout listener because the popup's screen position is unknown until layout has
     * run. A left edge of zero is treated as not yet placed, so the listener stays registered
     * until a non-zero value appears and then removes itself.
     */
    public void alignArrow(final View anchor) {
        if (mIvArr != null) {
            popupWindow.getContentView().getViewTreeObserver()
                    .addOnGlobalLayoutListener
                            (new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int[] locations = new int[2];
                                    popupWindow.getContentView()
                                            .getLocationOnScreen(locations);
                                    int popContentViewScreenLeft = (locations[0]);
                                    if (popContentViewScreenLeft != 0) {
                                        popupWindow.getContentView().getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);

                                        // The same array is reused, so from here on locations
                                        // holds the anchor's position rather than the popup's.
                                        anchor.getLocationOnScreen(locations);
                                        int arrowMidPos;
                                        // The arrow x is relative to the content view: the
                                        // anchor's offset from the popup's left edge, plus half
                                        // the anchor width, minus half the arrow width. With
                                        // anchor left 500, popup left 300, anchor width 80 and
                                        // arrow width 20, this gives 200 + 40 - 10 = 230. An
                                        // anchor lying left of the popup leaves the arrow where it
                                        // was.
                                        if (locations[0] >= popContentViewScreenLeft) {
                                            arrowMidPos = locations[0] -
                                                    popContentViewScreenLeft
                                                    + anchor.getMeasuredWidth() / 2
                                                    - mIvArr.getMeasuredWidth() / 2;
                                            mIvArr.setX(arrowMidPos);
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void showAt(View anchor, int xOff, int yOff) {
        super.showAt(anchor, xOff, yOff);
        alignArrow(anchor);
    }

    @Override
    public int getPopupType() {
        return 2;
    }

    /**
     * onSubmit receives the non-empty list of ticked labels, and close fires when the close icon
     * is tapped; the popup dismisses itself after either call.
     */
    public interface SeekHelpListener {

        void onSubmit(List<String> problemList);

        void close();
    }
}
