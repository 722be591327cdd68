/*
 * Turns the spinner on and off from player events alone: a switch maps some events to visible and
 * others to hidden. Any error event also hides it. The view is a centred ProgressBar built in
 * code, with no layout file.
 */
package app.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Shows a spinner while the player opens a source, buffers or seeks, and hides it once frames
 * are shown, playback stops or an error occurs.
 */
public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * Events not listed fall to default and leave visibility as it is, so the spinner keeps its
     * last state until a listed event arrives.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // data source set, buffering start, seek to
            case -99001:
            case -99010:
            case -99013:
                // Buffering start and seek show the spinner again during playback, not only at
                // load.
                setCoverVisibility(View.VISIBLE);
                break;
            // stop, reset, destroy, buffering end, seek complete, render start, play complete
            case -99007:
            case -99008:
            case -99009:
            case -99011:
            case -99014:
            case -99015:
            case -99016:
                // Render start is the event that hides the spinner after a source opens. Without
                // it the spinner would stay up until buffering ends, a seek completes, or playback
                // stops.
                setCoverVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Hidden on every error, whatever the code.
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        // Sits in the medium level group, below the high group ErrorCover uses.
        return levelMedium(1);
    }
}
