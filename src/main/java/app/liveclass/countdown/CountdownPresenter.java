/*
 * Drives the pre-class waiting screen of a LiveClassFragment. bindData reads a JSON payload, shows
 * an image taken from its info text, sets serverTime from its time field and starts the countdown,
 * then wires the two video buttons. updateCountdown compares serverTime with the fragment's start
 * time and writes either a minutes-and-seconds wait message or the class-time-over text into
 * timesText. While waiting, a Timer adds one second to serverTime per tick and re-enters
 * updateCountdown on the UI thread. cancelTimer stops it once the start has passed or the
 * formatted time does not split into two parts.
 */
package app.liveclass.countdown;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.fragment.LiveClassFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import agora.ui.LiveViewManager;
import app.common.support.TimeFormatter;
import app.log2.DtLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.DataSource;
public class CountdownPresenter {

    public LiveClassFragment fragment;
    /**
     * Non-null only while the countdown runs. The tick checks it to drop updates queued after
     * cancelTimer, and updateCountdown(true) will not start a second timer while it is set.
     */
    public Timer timer;
    /**
     * Server clock in milliseconds. It is seeded from the payload and then advanced by 1000 on
     * every tick, not read from the device clock.
     */
    public long serverTime;
    /**
     * serverTime minus the fragment's start time: negative while waiting, positive once the start
     * has passed.
     */
    public long timeLeft;
    public boolean waitingShown = false;

    public CountdownPresenter(LiveClassFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * start：指定是否启动计时器。
     */
    public void updateCountdown(boolean start) {
        // Recomputed on every call, so each tick sees the new serverTime. For example, serverTime
        // 10:00:00 and a start at 10:05:00 give -300000, a five-minute wait.
        timeLeft = serverTime - fragment.startTimeMillis;

        // Only bindData passes true and ticks pass false, so at most one timer is created, and
        // only when the class has not started yet.
        if (start && timeLeft < 0 && timer == null) {
            // 开启计时器
            fragment.videoButton.setVisibility(View.GONE);
            fragment.eyeButton.setVisibility(View.GONE);

            timer = new Timer();
            // Delays the first tick to the next whole server second. A serverTime ending in 250 ms
            // gives first = 750, after which ticks come every 1000 ms.
            long first = 1000 - serverTime % 1000;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timer != null) {
                        // The tick fires on the Timer thread, so the view update is posted through
                        // ThreadUtils.runOnUiThread; timer is checked again there because cancelTimer may have run in
                        // between.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timer != null) {
                                    // 修改当前时间，并刷新倒计时。
                                    serverTime += 1000;
                                    updateCountdown(false);
                                }
                            }
                        });
                    }
                }
            }, first, 1000);
        }

        // A timeLeft of exactly 0 goes to the waiting branch, not this one.
        if (timeLeft > 0) {
            // 倒计时结束
            fragment.videoButton.setVisibility(View.VISIBLE);
            fragment.eyeButton.setVisibility(View.VISIBLE);

            // 显示“上课时间到了”
            fragment.timesText.setText(R.string.notice_class_time_over);
            // Does nothing when no timer was started, since cancelTimer checks for null.
            cancelTimer();
        } else if (fragment != null && !fragment.isDetached()) {
            String time = TimeFormatter.formatDuration(Math.abs(timeLeft));
            // The wait text needs exactly two colon-separated fields. Any other shape from
            // TimeFormatter is shown as class over below.
            String[] times = time.split(":");
            if (times.length == 2) {
                // 显示“距离上课还有xx分xx秒”
                String htmlText = String.format(fragment.getString(R.string.notice_class_waitting), times[0], times[1]);
                // The formatted string is passed through Html.fromHtml so markup in the string
                // resource is rendered.
                fragment.timesText.setText(Html.fromHtml(htmlText));

                if (!waitingShown) {
                    waitingShown = true;
                }
            } else {
                // 显示“上课时间到了”
                fragment.timesText.setText(R.string.notice_class_time_over);
                // Stopping the timer here keeps later ticks from overwriting the class-over text.
                cancelTimer();

            }
        }
    }

    /**
     * Clearing the field makes already-queued UI runnables skip their update and lets a later
     * updateCountdown(true) start a new timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Null or empty input skips the image and the countdown, but the button listeners and the
     * 60-second reveal are still set up.
     */
    public void bindData(String webviewData) {
        if (webviewData != null && !"".equals(webviewData)) {
            JSONObject json;
            try {
                json = new JSONObject(webviewData);
            } catch (JSONException e) {
                // On malformed JSON an empty object is used, so data is null, the default tips
                // image is shown and serverTime becomes 0.
                json = new JSONObject();
                e.printStackTrace();
            }
            JSONObject data = json.optJSONObject("data");
            String dataStr = null;
            if (data != null) {
                // optString gives an empty string when info is missing, which the isEmpty check
                // treats as no image.
                dataStr = data.optString("info");
            }
            if (!StringUtils.isEmpty(dataStr) && dataStr.indexOf("http") != -1) {
                // Keeps everything from the first "http" on. For example, src="http…png"> becomes
                // http…png"> here and http…png after the quote cut.
                dataStr = dataStr.substring(dataStr.indexOf("http"));
                // Cuts the URL at the first double quote after "http"; if no quote follows,
                // the rest of the string is kept as the URL.
                int quote = dataStr.indexOf("\"");
                if (quote != -1) {
                    dataStr = dataStr.substring(0, quote);
                }
                Glide.with(fragment)
                        .load(dataStr)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                fragment.webviewImage.setBackgroundResource(R.drawable.icon_tips_before_class);
                                // Returning false lets Glide go on with its normal failure
                                // handling after the fallback background is set.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into webviewImage as
                                // usual.
                                return false;
                            }
                        }).into(fragment.webviewImage);
            } else {
                fragment.webviewImage.setBackgroundResource(R.drawable.icon_tips_before_class);
            }
            // The payload time is in seconds. Multiplying by 1000 puts it in the unit that the
            // 1000-step ticks and the modulus in updateCountdown use.
            serverTime = json.optLong("time") * 1000;
            updateCountdown(true);
        }

        // Listeners are set on every bindData call and replace earlier ones, whether or not the
        // payload was usable.
        fragment.videoButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                DtLog.infoDefault("打开课前动画");
                LiveViewManager.getInstance().playVideo(Uri.parse("https://market-static.example/parent/app/px_animate.mp4"), true, true, new LiveViewManager.VideoCallback() {
                    @Override
                    public void onFinish() {
                        DtLog.infoDefault("finish课前动画");
                        // Only a finished video closes the player here; onClose just logs.
                        LiveViewManager.getInstance().closeVideo();
                    }

                    @Override
                    public void onClose() {
                        DtLog.infoDefault("skip课前动画");
                    }
                });
                LiveViewManager.getInstance().setStopButtonListener(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        fragment.eyeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                DtLog.infoDefault("打开眼保健操");
                LiveViewManager.getInstance().playVideo(Uri.parse("https://cdn.example/app/pc/web/static/video/eye-exercise.mp4"), true, true, new LiveViewManager.VideoCallback() {
                    @Override
                    public void onFinish() {
                        DtLog.infoDefault("finish眼保健操");
                        LiveViewManager.getInstance().closeVideo();
                    }

                    @Override
                    public void onClose() {
                        DtLog.infoDefault("skip关闭眼保健操");
                    }
                });
                LiveViewManager.getInstance().setStopButtonListener(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // After 60 seconds both buttons become visible, even if the running countdown had hidden
        // them.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                DtLog.infoDefault("播放品宣");
                // The null checks cover the fragment's views being gone by the time the delayed
                // runnable runs.
                if (fragment.videoButton != null) {
                    fragment.videoButton.setVisibility(View.VISIBLE);
                }
                if (fragment.eyeButton != null) {
                    fragment.eyeButton.setVisibility(View.VISIBLE);
                }
            }
        }, 60 * 1000);
    }
}
