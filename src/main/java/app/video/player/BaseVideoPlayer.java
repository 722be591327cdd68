/*
 * Wraps the playerbase library's BaseVideoView behind the VideoPlayer API. The constructor
 * inflates the player layout at once, so rootView and videoView exist before any other call. Most
 * methods forward to videoView; once release has nulled it, the getters return 0 or false and
 * stop, pause and resume do nothing. One event listener logs each change of event code and, on the
 * completion code, sets state to COMPLETED and notifies the inherited stateListener.
 */
package app.video.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.fendadex.obberen.pad.R;

import app.log2.DtLog;

/**
 * BaseVideoView的播放器
 */
public class BaseVideoPlayer extends VideoPlayer {
    private final static String TAG = "BaseVideoPlayer";
    public View rootView;
    public BaseVideoView videoView;
    public State state = State.NONE;
    public Activity activity;
    /**
     * Last event code seen. onPlayerEvent compares against it, so a run of identical codes is
     * logged once: codes 3, 3, 3, 5 log only 3 and 5.
     */
    public int lastEvent;

    public BaseVideoPlayer(Activity activity) {
        this.activity = activity;
        initView();
    }

    @Override
    public void setDataSource(Uri uri) {
        // The library takes a string-based DataSource, so the Uri is passed in its string form.
        com.kk.taurus.playerbase.entity.DataSource source = new com.kk.taurus.playerbase.entity.DataSource(uri.toString());
        videoView.setDataSource(source);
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
            videoView.stop();
        }
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void seekTo(int timeMs) {
        videoView.seekTo(timeMs);
    }

    @Override
    public int getCurrentPosition() {
        int pos = 0;
        if (videoView != null) {
            pos = videoView.getCurrentPosition();
        }
        return pos;
    }

    @Override
    public void release() {
        if (videoView != null) {
            // After this videoView is null, so the guarded getters return 0 or false. rootView is
            // left in place, and getView still returns it.
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (videoView != null) {
            playing = videoView.isPlaying();
        }
        return playing;
    }

    /**
     * Runs from the constructor before anything else. The inflated layout must hold a
     * BaseVideoView with id id_video, because every player call goes through it.
     */
    public void initView() {
        // inflate播放器view
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_base_video_player, null);
        videoView = rootView.findViewById(R.id.id_video);
        // 设置播放视频的宽高比
        videoView.setAspectRatio(com.kk.taurus.playerbase.render.AspectRatio.AspectRatio_FIT_PARENT);
        // 增加事件监听器
        videoView.setOnPlayerEventListener(new com.kk.taurus.playerbase.event.OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                if (lastEvent != eventCode) {
                    DtLog.infoDefault(TAG, "onPlayerEvent->eventCode:" + eventCode);
                    lastEvent = eventCode;
                }
                // 播放完成事件
                if (eventCode == -99016) {
                    state = State.COMPLETED;
                    if (stateListener != null) {
                        stateListener.onStateChanged(state);
                    }
                }
            }
        });
        float rotation = videoView.getRotation();
        // 设置错误事件监听器
        videoView.setOnErrorEventListener(new com.kk.taurus.playerbase.event.OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                DtLog.infoDefault(TAG, "onErrorEvent->eventCode:" + eventCode);
            }
        });
    }
}
