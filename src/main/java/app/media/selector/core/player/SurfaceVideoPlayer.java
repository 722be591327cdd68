/*
 * Drives one MediaPlayer whose display follows the SurfaceView's surface, and reports PREPARED,
 * PLAYING and COMPLETED through the inherited stateListener. setDataSource prepares
 * asynchronously; start is valid once PREPARED has arrived.
 */
package app.media.selector.core.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import app.video.player.VideoPlayer;

/**
 * MediaPlayer that draws into a given SurfaceView; playback starts only when start is called.
 */
public class SurfaceVideoPlayer extends VideoPlayer {
    public final Activity activity;
    public final SurfaceView surfaceView;
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public SurfaceVideoPlayer(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display is attached only while the surface exists and detached when it goes
                // away, so preparing may begin before the view is laid out.
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.setDisplay(null);
            }
        });
        mediaPlayer.setOnPreparedListener(mp -> notifyState(State.PREPARED));
        mediaPlayer.setOnCompletionListener(mp -> notifyState(State.COMPLETED));
    }

    public final void notifyState(State state) {
        // stateListener comes from VideoPlayer; with none set, state changes are dropped.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public void setDataSource(Uri uri) {
        try {
            mediaPlayer.setDataSource(activity, uri);
            // PREPARED arrives later through the prepared listener. An IOException is only printed
            // and no state is sent, so a listener waiting for PREPARED hears nothing.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void stop() {
        // After stop a MediaPlayer must be prepared again before start works.
        mediaPlayer.stop();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        // PLAYING is sent right after start, without waiting for frames; resume reuses this and
        // reports PLAYING too, while pause reports nothing.
        notifyState(State.PLAYING);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void seekTo(int timeMs) {
        mediaPlayer.seekTo(timeMs);
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void release() {
        // The player cannot be used after release.
        mediaPlayer.release();
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
}
