/*
 * Player cover whose empty view gives the height for drag gestures and which ties three inputs to
 * the music stream: vertical drags, the seek bar and the icon. onDown records the starting volume,
 * each onScroll sets the volume from the whole drag since then, and onEndGesture clears it; the
 * bar is refreshed from AudioManager whenever it is shown or hidden. The seek bar writes to the
 * stream only for user moves, so those refreshes never feed back.
 */
package support.app.common.media.ui.cover;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

/**
 * Transparent cover that sets the music volume: a vertical drag over the video, the volume bar
 * of the controller, and its volume icon, which shows or hides that bar.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {

    private final SeekBar volumeBar;
    private final AudioManager audioManager;
    /**
     * -1 means no gesture is under way; onScroll ignores drags until onDown records a real volume.
     */
    private int startVolume = -1;

    public GestureCover(Context context, SeekBar volumeBar, View volumeIcon) {
        super(context);
        this.volumeBar = volumeBar;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Bar positions map one to one onto the music stream's volume steps.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The icon toggles the bar: a gone or invisible bar is shown, a visible one hidden.
        volumeIcon.setOnClickListener(v -> showVolume(volumeBar.getVisibility() != View.VISIBLE));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 sets the volume without the system volume panel; setProgress calls from
                // code arrive with fromUser false and are skipped.
                if (fromUser) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected View onCreateCoverView(Context context) {
        // A bare, empty view, so the cover draws nothing over the video.
        return new View(context);
    }

    private void showVolume(boolean show) {
        // The bar is synced to the current stream volume before it is shown or hidden.
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDown(MotionEvent event) {
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int height = getView().getHeight();
        // Returns early when no gesture began, before layout gives the view a height (which would
        // divide by zero), or when the drag is more horizontal than vertical.
        if (startVolume < 0 || height == 0 || Math.abs(distanceY) <= Math.abs(distanceX)) return;
        // A drag over the whole height moves the volume over its whole range.
        int max = volumeBar.getMax();
        // Uses the whole drag from the down point e1 to e2, not the step distanceY, so rounding
        // does not build up; dragging up raises the volume. With height 600, max 15 and start 5, a
        // 200-pixel upward drag gives 5 + round(200 / 600 * 15) = 10.
        int volume = startVolume + Math.round((e1.getY() - e2.getY()) / height * max);
        // Clamped to 0..max, so a drag past the top or bottom stops at the limit.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        // Shows the bar so the user sees the new level.
        showVolume(true);
    }

    @Override
    public void onEndGesture() {
        // Clears the start so a later scroll without a fresh onDown changes nothing.
        startVolume = -1;
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
