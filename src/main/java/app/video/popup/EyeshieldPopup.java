/*
 * Animated popup that turns an eye-protection overlay on and off and sets its tint level. The
 * switch and seek bar start from AppSettings. Toggling the switch saves the flag, enables or
 * disables the seek bar, and shows or cancels the overlay. Moving the bar recolors the live
 * overlay and pushes the level into progressSubject, which saves it only after changes pause. The
 * overlay is a static field, so one reference is shared by all popups and by createOverlay.
 */
package app.video.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.SwitchButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AnimatedPopup;
import app.common.support.AppSettings;
import app.log2.DtLog;
import data.observer.NetworkObserver;

import java.util.concurrent.TimeUnit;

/**
 * 护眼设置弹窗
 */
public class EyeshieldPopup extends AnimatedPopup {
    public SeekBar progressBar;
    public SwitchButton switchButton;
    /**
     * Shared with createOverlay, so whichever path runs last owns the referenced overlay. Both
     * paths cancel the previous overlay first.
     */
    public static ColorOverlayWindow overlayWindow;
    /**
     * Carries seek bar levels to the debounced save set up at the end of the constructor.
     * getProgressSubject exposes the same stream to callers.
     */
    public io.reactivex.rxjava3.subjects.PublishSubject<Integer> progressSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();

    public EyeshieldPopup(Context context, boolean toLeft) {
        super(context, R.layout.popup_eyeshield);
        switchButton = getContentView().findViewById(R.id.sb_switch);
        switchButton.setChecked(AppSettings.isEyeshieldEnabled());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                DtLog.info("护眼开关切换:" + isChecked);
                progressBar.setEnabled(isChecked);
                AppSettings.setEyeshieldEnabled(isChecked);
                if (isChecked) {
                    if (overlayWindow != null) {
                        overlayWindow.cancel();
                        overlayWindow = null;
                    }
                    // The popup's Context must be an Activity, because the overlay window is built
                    // from it. The new overlay starts at the bar's current level.
                    overlayWindow = new ColorOverlayWindow((Activity) context);
                    overlayWindow.setOverlayColor(progressBar.getProgress());
                    overlayWindow.show();
                } else {
                    overlayWindow.cancel();
                }
            }
        });
        progressBar = getContentView().findViewById(R.id.sb_progress);
        progressBar.setProgress(AppSettings.getEyeshieldLevel());
        progressBar.setEnabled(AppSettings.isEyeshieldEnabled());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While no overlay exists, levels are neither applied nor saved.
                if (overlayWindow != null) {
                    overlayWindow.setOverlayColor(progress);
                    progressSubject.onNext(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // When the popup opens to the left, the arrow moves to the right edge of its LinearLayout.
        if (toLeft) {
            View arrow = getContentView().findViewById(R.id.iv_arrow);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            arrow.setLayoutParams(params);
        }
        // throttleWithTimeout emits a level only after 1000 ms pass with no newer one. Dragging
        // quickly through 2, 3 and 4 saves only 4, one second after the last change.
        progressSubject.throttleWithTimeout(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new NetworkObserver<Integer>() {
                    @Override
                    public void onNext(Integer val) {
                        DtLog.info("记录设置护眼进度:" + val);
                        AppSettings.setEyeshieldLevel(val);
                    }
                });
    }

    /**
     * Replaces any current overlay with a new one that is not yet shown. The caller sets its color
     * and shows it.
     */
    public static ColorOverlayWindow createOverlay(Activity activity) {
        if (overlayWindow != null) {
            overlayWindow.cancel();
            overlayWindow = null;
        }
        overlayWindow = new ColorOverlayWindow(activity);
        return overlayWindow;
    }

    public io.reactivex.rxjava3.subjects.PublishSubject<Integer> getProgressSubject() {
        return this.progressSubject;
    }

}
