/*
 * Pairs with the player's event stream. Timer events keep currentPosition up to date, any error
 * event shows the notice, and a tap hides it and asks the player to retry from the kept position.
 * Setting a new data source resets the position and hides the notice. The cover starts hidden once
 * attached to the window.
 */
package app.player.cover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Shows an error notice when playback fails; tapping it retries from the last position.
 */
public class ErrorCover extends BaseCover {
    /**
     * Holds the last position seen from timer events, or 0 after a new source. retry sends it as
     * the restart point.
     */
    public int currentPosition;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        TextView notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.BLACK);
        notice.setText("播放出错，点击重试");
        notice.setOnClickListener(v -> retry());
        return notice;
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Hidden by default, so the notice appears only after onErrorEvent.
        setCoverVisibility(View.GONE);
    }

    public final void retry() {
        setCoverVisibility(View.GONE);
        // The bundle comes from the library's pool, and the position is sent under "int_data" for
        // requestRetry to use.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", currentPosition);
        requestRetry(bundle);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // data source set: a new source clears the error
        if (eventCode == -99001) {
            currentPosition = 0;
            setCoverVisibility(View.GONE);
        // timer update carries the current position
        } else if (eventCode == -99019 && bundle != null) {
            // Example: a timer bundle with int_arg1 of 42000 makes a retry resume from 42000. A
            // timer event without a bundle keeps the old value.
            currentPosition = bundle.getInt("int_arg1");
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error code shows the notice; the code and bundle are not inspected.
        setCoverVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        // Uses the high cover level group, while LoadingCover uses the medium one.
        return levelHigh(0);
    }
}
