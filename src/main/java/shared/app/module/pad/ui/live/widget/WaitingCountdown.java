/*
 * Drives the waiting card's text from a server clock it keeps itself: update parses the reply and
 * restarts the tick, and show compares serverTime with activity.startTime. A java.util.Timer ticks
 * on its own thread and posts each step to the UI thread, where serverTime advances one second and
 * the text is redrawn. show stops the timer once no time is left, and cancel stops it from
 * outside.
 */
package shared.app.module.pad.ui.live.widget;

import android.text.Html;

import com.blankj.utilcode.util.ThreadUtils;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.activity.LiveClassActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import app.common.support.TimeFormatter;

/**
 * Counts down to the start of class on the live class screen's waiting card, from the server
 * time in the pre-class tips, once a second.
 */
public class WaitingCountdown {

    public final LiveClassActivity activity;
    public Timer timer;
    /**
     * Milliseconds, compared directly with activity.startTime; after update it changes only on the
     * UI thread.
     */
    public long serverTime;

    public WaitingCountdown(LiveClassActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the pre-class tips reply; its "time" is the server time in seconds.
     */
    public void update(String tips) {
        JSONObject json;
        try {
            // Null or empty tips and unparsable JSON all end as an empty object, so optLong gives
            // 0 and serverTime starts at 0.
            json = new JSONObject(tips == null || tips.isEmpty() ? "{}" : tips);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        // Seconds become milliseconds: "time": 1700000000 gives 1700000000000.
        serverTime = json.optLong("time") * 1000;
        // Stopping the earlier timer first means a repeated update restarts the count instead of
        // running two timers.
        cancel();
        show();
        // Only a time before the start needs ticking; otherwise show has already put up the
        // time-over text.
        if (serverTime < activity.startTime) {
            timer = new Timer();
            // serverTime is always whole seconds here, so the first delay 1000 - serverTime % 1000
            // works out to 1000 ms, and later ticks follow every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(() -> {
                        // A tick already queued when cancel ran finds timer null and does nothing.
                        if (timer != null) {
                            serverTime += 1000;
                            show();
                        }
                    });
                }
            }, 1000 - serverTime % 1000, 1000);
        }
    }

    public final void show() {
        long timeLeft = activity.startTime - serverTime;
        // A negative gap is clamped to 0 before formatting, and the formatted text is split on
        // colons.
        String[] times = TimeFormatter.formatDuration(Math.max(timeLeft, 0)).split(":");
        // The waiting text needs time left and exactly two parts; any other case falls through to
        // the time-over text and stops the timer.
        if (timeLeft > 0 && times.length == 2) {
            activity.mWaittingTimes.setText(Html.fromHtml(activity.getString(R.string.notice_class_waitting, times[0], times[1])));
        } else {
            activity.mWaittingTimes.setText(R.string.notice_class_time_over);
            cancel();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
