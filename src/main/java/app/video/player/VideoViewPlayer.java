/*
 * Implements VideoPlayer on Android's VideoView, which the constructor creates in code and getView
 * returns directly. Each playback and query method checks videoView for null, so after release
 * they do nothing or return 0 or false. pause and resume carry the position through savedPosition.
 * The inner completion listener sets state to COMPLETED and informs stateListener.
 */
package app.video.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * VideoView的播放器
 */
public class VideoViewPlayer extends VideoPlayer {
    public VideoView videoView;
    /**
     * Millisecond position stored by pause. It is 0 when nothing has been paused or after resume
     * has used it.
     */
    public int savedPosition = 0;
    public State state = State.NONE;
    public Activity activity;

    public VideoViewPlayer(Activity activity) {
        this.activity = activity;
        initView();
    }

    @Override
    public void setDataSource(Uri uri) {
        if (videoView != null) {
            videoView.setVideoURI(uri);
            videoView.seekTo(1);
        }
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (videoView != null) {
            duration = videoView.getDuration();
        }
        return duration;
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
            // The position is read after pausing so that resume can restart from it.
            savedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            // Restores the paused position: pausing at 42000 ms and then resuming seeks to 42000
            // and starts. Resetting to 0 means a second resume with no pause in between starts
            // from the beginning.
            videoView.seekTo(savedPosition);
            videoView.start();
            savedPosition = 0;
        }
    }

    @Override
    public void seekTo(int timeMs) {
        if (videoView != null) {
            videoView.seekTo(timeMs);
        }
    }

    @Override
    public int getCurrentPosition() {
        int duration = 0;
        if (videoView != null) {
            duration = videoView.getCurrentPosition();
        }
        return duration;
    }

    @Override
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (videoView != null) {
            playing = videoView.isPlaying();
        }
        return playing;
    }

    public void initView() {
        videoView = new VideoView(activity);
        videoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * Inner (non-static) class, so it can write the outer state field and reach the inherited
     * stateListener.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {

        public CompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            state = State.COMPLETED;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }
}
