// Stand-in for PlayerBase BaseVideoView: a plain player view (no decoder): keeps the play state, covers and a position that runs on the clock while started, takes the duration from the source's metadata, and reports prepared, start, pause, resume, seek-complete, play-complete at the end and state changes.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.IdentityHashMap;
import java.util.Map;

public class BaseVideoView extends FrameLayout {

    private static final int STATE_END = -2;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_PLAYBACK_COMPLETE = 6;
    private static final int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    private static final int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;
    private static final int PLAYER_EVENT_ON_START = -99004;
    private static final int PLAYER_EVENT_ON_PAUSE = -99005;
    private static final int PLAYER_EVENT_ON_RESUME = -99006;
    private static final int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    private static final int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    private static final int PLAYER_EVENT_ON_PREPARED = -99018;

    private final FrameLayout coverContainer;
    private final Map<View, Integer> coverLevels = new IdentityHashMap<>();
    private final GestureDetector gestureDetector;
    private IReceiverGroup receiverGroup;
    private OnPlayerEventListener playerEventListener;
    /**
     * Stored but never called, since nothing here decodes or can fail. Receivers never get
     * onErrorEvent either, while PlayerBase reports decoder and network errors through both.
     */
    private OnErrorEventListener errorEventListener;
    private OnVideoViewEventHandler eventHandler;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private int position;
    private long startedAt;
    private int duration = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable completion = () -> {
        if (state != STATE_STARTED) return;
        if (getCurrentPosition() < getDuration()) {
            scheduleCompletion();
            return;
        }
        position = getDuration();
        setState(STATE_PLAYBACK_COMPLETE);
        dispatchPlayerEvent(PLAYER_EVENT_ON_PLAY_COMPLETE, null);
    };

    private final OnReceiverEventListener receiverEventListener = (eventCode, bundle) -> {
        if (eventHandler != null) eventHandler.handleEvent(this, eventCode, bundle);
        if (receiverGroup != null) {
            for (IReceiver receiver : receiverGroup.getReceivers()) receiver.onReceiverEvent(eventCode, bundle);
        }
    };

    private final IReceiverGroup.OnReceiverGroupChangeListener groupChangeListener = new IReceiverGroup.OnReceiverGroupChangeListener() {
        @Override
        public void onReceiverAdded(String key, IReceiver receiver) {
            attach(receiver);
        }

        @Override
        public void onReceiverRemoved(String key, IReceiver receiver) {
            detach(receiver);
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                forGestureListeners(l -> l.onDown(e));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                forGestureListeners(l -> l.onSingleTapUp(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                forGestureListeners(l -> l.onDoubleTap(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                forGestureListeners(l -> l.onScroll(e1, e2, distanceX, distanceY));
                return true;
            }
        });
    }

    private interface GestureCall {
        void call(OnTouchGestureListener listener);
    }

    private void forGestureListeners(GestureCall call) {
        if (receiverGroup == null) return;
        for (IReceiver receiver : receiverGroup.getReceivers()) {
            if (receiver instanceof OnTouchGestureListener) call.call((OnTouchGestureListener) receiver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            forGestureListeners(OnTouchGestureListener::onEndGesture);
        }
        return handled || super.onTouchEvent(event);
    }

    public void setReceiverGroup(IReceiverGroup group) {
        if (receiverGroup != null) {
            receiverGroup.setOnReceiverGroupChangeListener(null);
            for (IReceiver receiver : receiverGroup.getReceivers()) detach(receiver);
        }
        receiverGroup = group;
        if (group != null) {
            for (IReceiver receiver : group.getReceivers()) attach(receiver);
            group.setOnReceiverGroupChangeListener(groupChangeListener);
        }
    }

    private void attach(IReceiver receiver) {
        receiver.bindReceiverEventListener(receiverEventListener);
        if (receiver instanceof BaseCover) {
            BaseCover cover = (BaseCover) receiver;
            int index = 0;
            while (index < coverContainer.getChildCount()
                    && levelOf(coverContainer.getChildAt(index)) <= cover.getCoverLevel()) index++;
            coverLevels.put(cover.getView(), cover.getCoverLevel());
            coverContainer.addView(cover.getView(), index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cover.onCoverAttachedToWindow();
        }
    }

    private int levelOf(View view) {
        Integer level = coverLevels.get(view);
        return level != null ? level : 0;
    }

    private void detach(IReceiver receiver) {
        receiver.bindReceiverEventListener(null);
        if (receiver instanceof BaseCover) {
            BaseCover cover = (BaseCover) receiver;
            coverContainer.removeView(cover.getView());
            coverLevels.remove(cover.getView());
            cover.onCoverDetachedToWindow();
        }
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorEventListener = listener;
    }

    /**
     * The ratio is ignored because there is no render view to scale, while PlayerBase resizes the
     * video surface to match it.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        position = 0;
        duration = -1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", dataSource);
        dispatchPlayerEvent(PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        // The state stays INITIALIZED through the prepared event, so isInPlaybackState is false
        // until start. PlayerBase moves to its prepared state (2) here, which this class has no
        // constant for.
        setState(STATE_INITIALIZED);
        // Like a real player, preparing finishes after the call returns.
        mainHandler.post(() -> dispatchPlayerEvent(PLAYER_EVENT_ON_PREPARED, null));
    }

    public void start() {
        if (dataSource == null || state == STATE_END || state == STATE_STARTED) return;
        startedAt = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        scheduleCompletion();
        dispatchPlayerEvent(PLAYER_EVENT_ON_START, null);
    }

    public void start(int msc) {
        position = msc;
        startedAt = SystemClock.uptimeMillis();
        start();
    }

    public void rePlay(int msc) {
        start(msc);
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        position = getCurrentPosition();
        mainHandler.removeCallbacks(completion);
        setState(STATE_PAUSED);
        dispatchPlayerEvent(PLAYER_EVENT_ON_PAUSE, null);
    }

    public void resume() {
        if (state != STATE_PAUSED) return;
        startedAt = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        scheduleCompletion();
        dispatchPlayerEvent(PLAYER_EVENT_ON_RESUME, null);
    }

    /**
     * Only the seek-complete event is sent, one main-loop turn later. PlayerBase first sends a
     * seek-to event carrying the target.
     */
    public void seekTo(int msc) {
        position = msc;
        startedAt = SystemClock.uptimeMillis();
        if (state == STATE_STARTED) scheduleCompletion();
        mainHandler.post(() -> dispatchPlayerEvent(PLAYER_EVENT_ON_SEEK_COMPLETE, null));
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completion);
        if (getDuration() > 0) mainHandler.postDelayed(completion, Math.max(0, getDuration() - getCurrentPosition()));
    }

    /**
     * Sends only the state change. PlayerBase also dispatches a stop event.
     */
    public void stop() {
        mainHandler.removeCallbacks(completion);
        if (isInPlaybackState()) setState(STATE_STOPPED);
    }

    public void stopPlayback() {
        mainHandler.removeCallbacks(completion);
        // Sends no destroy event, while PlayerBase sends one when it releases the player.
        setState(STATE_END);
        setReceiverGroup(null);
    }

    public boolean isInPlaybackState() {
        return state != STATE_ERROR && state != STATE_IDLE && state != STATE_INITIALIZED
                && state != STATE_STOPPED && state != STATE_END;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getState() {
        return state;
    }

    /**
     * The duration is read once per source from the file's metadata and cached, while PlayerBase
     * asks the decoder. If the metadata can't be read it is 0, and then scheduleCompletion posts
     * nothing, the position grows without bound and play-complete never comes.
     */
    public int getDuration() {
        if (duration < 0) {
            duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(dataSource.getData());
                duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ignored) {
                // no source or no metadata: the duration stays 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return duration;
    }

    /**
     * The position comes from the clock, not a decoder: the value saved at the last start, resume
     * or seek plus the time since. It is capped at the duration, so 5000 ms plus 2500 ms elapsed
     * on a 6000 ms clip gives 6000.
     */
    public int getCurrentPosition() {
        if (state != STATE_STARTED) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return (int) (getDuration() > 0 ? Math.min(now, getDuration()) : now);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", newState);
        dispatchPlayerEvent(PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (playerEventListener != null) playerEventListener.onPlayerEvent(eventCode, bundle);
        if (receiverGroup != null) {
            for (IReceiver receiver : receiverGroup.getReceivers()) receiver.onPlayerEvent(eventCode, bundle);
        }
    }
}
