/*
 * Counts down each second to the next live class. At the 15-, 5- and 0-minute points it asks the
 * server whether the class is still open, then shows a reminder dialog with a voice prompt. start
 * stores the remaining milliseconds and the class, and run reposts itself on the handler every
 * second and lowers the count. checkLiveAndPlay leads through checkClassStatus to
 * showWaitingDialog, whose buttons either continue the current activity or call enterClass. Marks
 * already acted on stay in dismissedLiveIds so the live class screen skips them. All state lives
 * in one shared instance.
 */
package app.torravio;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fendadex.obberen.core.base.BaseActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.CourseDetailBean;
import com.fendadex.obberen.pad.bean.CourseMainBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.ui.dialog2.CommonDialogFragment;

import app.course.download.ResourceDownloader;
import app.common.support.AudioPlayer;
import app.common.support.TimeFormatter;
import app.course.dialog.BaseDialogFragment2;
import app.course.dialog.CourseNoticeDialog;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import app.toast2.ToastUtils2;
import data.observer.NetworkObserver;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.HashMap;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.blankj.utilcode.util.ActivityUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
/**
 * 候课倒计时提醒
 */
public class WaitingTorraVio implements Runnable {
    public CourseNoticeDialog courseDialog;
    /**
     * Reminder points in seconds, compared with the countdown after dividing by 1000; start and
     * run only match the 15-, 5- and 0-minute marks, while the dialog and sound code also handle
     * thirty.
     */
    public long zeroMinuteMark;
    public long fiveMinuteMark;
    public long fifteenMinuteMark;
    public long thirtyMinuteMark;
    /**
     * Live id of the class being counted down to; -1 means none, so the next start treats any
     * class as new.
     */
    public long currentLiveId;
    /**
     * Remaining time in milliseconds; -1 marks no active countdown.
     */
    public long countDownMillis;
    public String startTime;
    public Handler handler;
    public boolean stopped;
    /**
     * Marks in seconds that enterClass recorded as handled; key and value are the same number.
     */
    public HashMap<Long, Long> dismissedLiveIds;
    public CourseMainBean.ListBean listBean;
    public CourseMainBean.PublicConfigBean publicConfig;
    public ImageView soundIcon;
    public boolean soundOn;
    public AudioPlayer audioPlayer;
    public boolean playing;


    public static WaitingTorraVio getInstance() {
       return SingletonHolder.get();
    }
    public static class SingletonHolder {
        public static WaitingTorraVio INSTANCE = new WaitingTorraVio();
        public static WaitingTorraVio get() {
            return INSTANCE;
        }
    }
    /**
     * new Handler() binds to the Looper of the thread that first loads SingletonHolder, so that
     * thread must have one, and the ticks run there.
     */
    public WaitingTorraVio() {
        zeroMinuteMark = 0L;
        fiveMinuteMark = 5 * 60;
        fifteenMinuteMark = 15 * 60;
        thirtyMinuteMark = 30 * 60;
        currentLiveId = -1L;
        countDownMillis = -1L;
        startTime = "";
        handler = new Handler();
        stopped = false;
        dismissedLiveIds = new HashMap<>();
        soundOn = false;
        playing = false;
        audioPlayer = AudioPlayer.getInstance();
    }


    public void stopSound() {
        soundOn = false;
        if(audioPlayer!=null){
            audioPlayer.stop();
        }
        updateSoundIcon();
    }

     public interface ContinueCallback {
        /**
         * 继续上课
         */
        public void onContinue();
    };

    public interface ClassCheckCallback {
        /**
         * 检测通过，可以继续上课
         */
        public void onCheckPassed();
    };


    /**
     * The liveId argument carries a reminder mark in seconds, not a class id. The callback
     * continues at once when the top activity's class name contains "LiveClassActivity" and
     * enterClass already recorded that mark. Otherwise the stored class goes to the server check.
     * With no stored class the callback continues at once as well.
     */
    public final void checkLiveAndPlay(long liveId, ContinueCallback callback) {
        boolean _dismiss = false;
        String s = ActivityUtils.getTopActivity().getLocalClassName();
        int  _p = s.indexOf("LiveClassActivity");
        if(_p >= 0 && dismissedLiveIds.get(liveId) != null) {
            _dismiss = true;
        }
        if (_dismiss) {
            if(callback != null) {
                callback.onContinue();
            }
        }else {
            if(listBean != null){
                checkClassStatus(listBean.getLiveId(), listBean.getLiveStudentId(),  listBean.getLiveCnListId(), new ClassCheckCallback() {
                    @Override
                    public void onCheckPassed() {
                        showWaitingDialog(liveId, callback);
                    }
                }, callback);
            }else {
                if(callback != null) {
                    callback.onContinue();
                }
            }

        }
    }

    /**
     * Fetches the course detail on an IO thread and handles it on the main thread, disposed at the
     * top activity's ON_DESTROY, so that activity must be a LifecycleOwner. The check passes when
     * student status and check status are each 0 or 1 and live status is not 3. Null data, any
     * other status or a network error calls continueCallback instead.
     */
    public void checkClassStatus(int liveId, int studentId,int cnlistId, final ClassCheckCallback checkCallback, final ContinueCallback continueCallback) {
        ApiClientManager.getInstance().getEduApi().getCourseDetail(cnlistId, studentId, liveId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) ActivityUtils.getTopActivity(), Lifecycle.Event.ON_DESTROY))).subscribe(new NetworkObserver<RxHttpResponse<CourseDetailBean>>() {
            @Override
            public void onNext(RxHttpResponse<CourseDetailBean> courseDetailBeanRxHttpResponse) {
                CourseDetailBean data =courseDetailBeanRxHttpResponse.getData();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data != null){
                            if ((data.getStudentStatus() == 0 || data.getStudentStatus() == 1) && (data.getCheckStatus() == 1 || data.getCheckStatus() == 0) && data.getLiveStatus() != 3) {
                                if(checkCallback != null) {
                                    checkCallback.onCheckPassed();
                                }
                            }else {
                                if(continueCallback != null) {
                                    continueCallback.onContinue();
                                }
                            }
                        }else {
                            if(continueCallback != null) {
                                continueCallback.onContinue();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(continueCallback != null) {
                    continueCallback.onContinue();
                }
            }
        });
    }


    /**
     * Does nothing until a dialog has supplied soundIcon.
     */
    public final void updateSoundIcon() {
        if(soundIcon != null){
            soundIcon.setBackgroundResource(soundOn
                    ? R.drawable.waitting_class_sound_open
                    : R.drawable.waitting_class_sound_close);
        }
    }

    /**
     * Picks the clip by mark in seconds, with the zero-minute clip as the default for any other
     * value. The previous clip is released before the new one plays, and nothing plays when the
     * top activity is null.
     */
    public void playWaitingSound(long waitMillis){
        BaseActivity baseActivity = (BaseActivity) ActivityUtils.getTopActivity();
        int mp3Id = R.raw.waiting_class_0_min;
        if (waitMillis == thirtyMinuteMark) {
            mp3Id = R.raw.waiting_cp_15_30_min;
        } else if (waitMillis == fifteenMinuteMark) {
            mp3Id = R.raw.waiting_class_5_15_min;
        } else if (waitMillis == fiveMinuteMark) {
            mp3Id = R.raw.waiting_class_0_5_min;
        }
        if(baseActivity!=null){
            soundOn = true;
            audioPlayer.release();
            audioPlayer.playResource(baseActivity, mp3Id, false, null);
            updateSoundIcon();
        }
    }

    /**
     * Stops the ticks and clears the countdown; with dismissAll it also forgets recorded marks and
     * the current live id.
     */
    public void reset(boolean dismissAll) {
        handler.removeCallbacks(this);
        if (dismissAll) {
            dismissedLiveIds.clear();
            currentLiveId = -1L;
        }
        countDownMillis = -1L;
        stopped = false;
    }
    /**
     * Only cancels ticks and forgets recorded marks when the global class reminder value is 0 or
     * the countdown exceeds 24 hours (86,400,000 ms).
     */
    public void start(long countDownMillis, final CourseMainBean.ListBean listBean, final CourseMainBean.PublicConfigBean publicConfig) {
        if(AppConfigStore.getConfig().getAppConfig() != null
                && AppConfigStore.getConfig().getAppConfig().getModule_config() != null
                && AppConfigStore.getConfig().getAppConfig().getModule_config().getGlobal_class_reminder().getValue() == 0){
            handler.removeCallbacks(this);
            dismissedLiveIds.clear();
            DtLog.debugMessage("secHandler.params[getGlobal_class_reminder]: %s" + AppConfigStore.getConfig().getAppConfig().getModule_config().getGlobal_class_reminder().getValue());
            return;
        }else{
            if(countDownMillis > 24*3600*1000){ // 倒计时超过24小时
                handler.removeCallbacks(this);
                dismissedLiveIds.clear();
                DtLog.debugTagged("secHandler.params[countDown > 24小时]: %s",TimeFormatter.formatDuration(countDownMillis)+" ms:" + countDownMillis);
                return;
            }
        }
        this.countDownMillis = countDownMillis;
        this.listBean = listBean;
        this.publicConfig = publicConfig;
        startTime = listBean.getStartTime();
        long _currentLiveId = currentLiveId;
        // Only a first or changed class is placed into its window at once, so starting late still
        // prompts. 600,000 ms gives secGap 600, inside (300, 900], which maps to the
        // fifteen-minute mark, and 120,000 ms maps to the five-minute mark. Integer division
        // truncates toward zero, so any value from -999 to 999 ms except -1 gives 0 and the
        // zero-minute mark.
        if ((_currentLiveId == -1L) || (_currentLiveId != listBean.getLiveId())) {
            dismissedLiveIds.clear();
            long _liveId = -1L;
            int secGap = ((int) (countDownMillis/1000));

            if (secGap > fiveMinuteMark && secGap <= fifteenMinuteMark) {
                _liveId = fifteenMinuteMark;
            }
            else if (secGap > zeroMinuteMark && secGap <= fiveMinuteMark) {
                _liveId = fiveMinuteMark;
            }
            else if (secGap == zeroMinuteMark && countDownMillis != -1L) {
                _liveId = zeroMinuteMark;
            }
            if(_liveId != -1L){
                checkLiveAndPlay(_liveId, null);
            }
        }
        currentLiveId = listBean.getLiveId();
        // The pending tick is removed before posting, so repeated start calls keep a single
        // one-second chain.
        handler.removeCallbacks(this);
        handler.post(this);
    }


    /**
     * Any open dialog is dismissed first, so only one is shown. A null callback means the
     * countdown opened the dialog, and any result then enters the class. With a callback, result 1
     * continues, 2 enters the class, and any other result does nothing.
     */
    public final void showWaitingDialog(final long secGap, final ContinueCallback callback) {
        dismissedLiveIds.clear();
        final BaseActivity currActivity = (BaseActivity) ActivityUtils.getTopActivity();
        if (courseDialog != null && courseDialog.isDialogShowing()) {
            courseDialog.dismissAndNotify();
            courseDialog = null;
        }
        if(currActivity!=null){
            courseDialog = new CourseNoticeDialog(currActivity, currActivity.getSupportFragmentManager(), new CourseNoticeDialog.ResultCallback() {
                @Override
                public void onResult(Integer buttonId) {
                    if (callback == null) {
                        enterClass(secGap);
                    } else {
                        if (buttonId != null) {
                            if (buttonId == 1) {
                                callback.onContinue();
                            }
                            else if (buttonId == 2) {
                                enterClass(secGap);
                            }
                        }
                    }
                }
            }, new CommonDialogFragment.CancelListener() {

                @Override
                public void onCancel() {

                }
            });
            // Closing the dialog in any way stops the voice prompt.
            courseDialog.setDismissListener(new BaseDialogFragment2.DismissListener() {
                @Override
                public void onDismiss(BaseDialogFragment2 dialog) {
                    if(audioPlayer!=null){
                        audioPlayer.stop();
                    }
                }
            });
            // State and text follow the mark; an unmatched mark, including zero, falls back to
            // state 0 and the zero-minute text. The second argument is true when the countdown,
            // not a caller, opened the dialog.
            int previewName = R.string.waiting_class_0_min;
            if (secGap == thirtyMinuteMark) {
                courseDialog.setNoticeState(30, (callback == null));
                previewName = R.string.waiting_cp_30_min;
            } else if (secGap == fifteenMinuteMark) {
                courseDialog.setNoticeState(15, (callback == null));
                previewName = R.string.waiting_class_5_15_min;
            } else if (secGap == fiveMinuteMark) {
                courseDialog.setNoticeState(5, (callback == null));
                previewName = R.string.waiting_class_0_5_min;
            } else {
                courseDialog.setNoticeState(0, (callback == null));
            }
            courseDialog.noticeText.setText("        "+currActivity.getString(previewName));
            // Both tags are cleared here and set again only in the branches below: 1 on a continue
            // button, 2 on enter class, and 0 on the thirty-minute finish button.
            courseDialog.cancelButton.setTag(null);
            courseDialog.confirmButton.setTag(null);
            // At the zero- and five-minute marks the cancel button is made visible, and it becomes
            // a continue button only when a callback exists.
            if (secGap == zeroMinuteMark || secGap == fiveMinuteMark) {
                courseDialog.cancelButton.setVisibility(View.VISIBLE);
                if (callback != null) {
                    courseDialog.cancelButton.setText(R.string.ceping_btn_continue);
                    courseDialog.cancelButton.setTag(1);
                }
            } else if (secGap == thirtyMinuteMark) {
                courseDialog.cancelButton.setText(R.string.ceping_btn_continue);
                courseDialog.confirmButton.setText(R.string.common_finish);
                courseDialog.cancelButton.setTag(1);
                courseDialog.confirmButton.setTag(0);
            } else if (secGap == fifteenMinuteMark) {
                if (callback != null) {
                    courseDialog.cancelButton.setText(R.string.ceping_btn_continue);
                    courseDialog.confirmButton.setText(R.string.btn_class);
                    courseDialog.cancelButton.setTag(1);
                    courseDialog.confirmButton.setTag(2);
                }
            }
            courseDialog.showDialog();
            // The icon is read from the dialog after it is shown; tapping it toggles between
            // stopSound and replaying this mark's clip.
            soundIcon=courseDialog.soundIcon;
            playWaitingSound(secGap);
            soundIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (soundOn) {
                        stopSound();
                    } else {
                        playWaitingSound(secGap);
                    }
                }
            });
        }
    }

    /**
     * Records the mark, except zero, so that checkLiveAndPlay on the live class screen skips that
     * reminder. It then cancels queued downloads and announces the cancellation, stores the class
     * bean in the shared config and posts it on "notice_class_call_key". A missing list item,
     * public config or class bean shows a toast instead.
     */
    public void enterClass(long secGap){
        dismissedLiveIds.clear();
        if (secGap != 0L) {
            dismissedLiveIds.put(secGap, secGap);
        }
        if (ResourceDownloader.getInstance().hasTasks()) {
            ResourceDownloader.getInstance().clearTasks();
            LiveEventBus.get("notice_cancel_download_call_key").post("");
        }
        if(listBean!=null){
            if(publicConfig!=null){
                publicConfig.initPublicResourceConfig();
                CourseAdapterClassBean noticeClassBean = listBean.getCourseAdapterClassBean();
                if (noticeClassBean != null) {
                    AppConfigStore.getConfig().classBean=noticeClassBean;
                    LiveEventBus.get("notice_class_call_key").post(noticeClassBean);
                }else {
                    ToastUtils2.showShort("参数错误！");
                }
            }else {
                ToastUtils2.showShort("参数错误！");
            }

        }else {
            ToastUtils2.showShort("参数错误！");
        }
    }

    @Override
    public void run() {
        // The next tick is posted before the checks, and only while the remaining time is
        // non-negative, so the chain ends once the decrement drops it below zero. 300,500 ms gives
        // s = 300 and the five-minute mark, and the next tick sees 299,500 ms and s = 299.
        if (countDownMillis >= 0L && !stopped) {
            handler.postDelayed(this, 1000L);
            final int s = (int) (countDownMillis / 1000);
            DtLog.debugTagged("secHandler.params: %s",TimeFormatter.formatDuration(countDownMillis)+" ms:" + countDownMillis+ "  s:" + s);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an exact match of 900, 300 or 0 seconds starts a check.
                    long _liveId = -1L;
                    if (s == fifteenMinuteMark) {
                        _liveId = fifteenMinuteMark;
                    }
                    else if (s == fiveMinuteMark) {
                        _liveId = fiveMinuteMark;
                    }
                    else if (s == zeroMinuteMark) {
                        _liveId = zeroMinuteMark;
                    }
                    if(_liveId != -1L){
                        checkLiveAndPlay(_liveId, null);
                    }
                }
            });

        }
        // Also runs when no tick was posted, so after the last tick the value stays below zero
        // until start or reset sets it again.
        countDownMillis -= 1000;
    }


}
