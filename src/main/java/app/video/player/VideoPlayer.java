/*
 * Defines the contract shared by BaseVideoPlayer and VideoViewPlayer: playback control, position
 * and duration queries, a view to embed, and one optional StateListener that the subclasses call
 * when their state changes.
 */
package app.video.player;

import android.net.Uri;
import android.view.View;

/**
 * 该类中，仅提供播放、暂停、恢复、停止播放的基本功能，不需要它们对于不同的播放器有不同的功能出现
 */
public abstract class VideoPlayer {
    public enum State {
        // 新建播放器但是未对数据源进行任何操作
        NONE,
        PLAYING,
        PREPARED,
        COMPLETED,
    }

    public interface StateListener {
        void onStateChanged(State state);
    }

    /**
     * Holds at most one listener, so setting another replaces it. Null turns callbacks off, since
     * subclasses check for null before calling.
     */
    public StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public abstract void setDataSource(Uri uri);

    public abstract int getDuration();

    public abstract void stop();

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int timeMs);

    public abstract int getCurrentPosition();

    public abstract void release();

    public abstract View getView();

    public abstract boolean isPlaying();

}
