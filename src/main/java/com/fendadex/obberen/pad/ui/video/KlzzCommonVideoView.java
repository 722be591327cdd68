/*
 * A playerbase BaseVideoView subclass that adds a default play cover, a layout-based full-screen
 * toggle, a standard set of covers, and pause and resume that follow the hosting activity.
 * onFinishInflate builds the default cover. onAttachedToWindow registers the volume receiver,
 * builds the receiver group, installs the event handler and the player listener, and then calls
 * addLifecycle. View events and lifecycle events go first to the optional external handlers, and a
 * true result skips the built-in handling. The last data source is kept in mDataSource, so start()
 * and the play button can replay it.
 */
package com.fendadex.obberen.pad.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.broadcast.VolumeBroadcastReceiver;

import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import app.player.cover.ControllerCover;
import app.player.cover.ErrorCover;
import support.app.common.media.ui.cover.GestureCover;
import app.player.cover.LoadingCover;

public class KlzzCommonVideoView extends BaseVideoView {

    /**
     * The simple class name, used as the fragment tag in addLifecycle.
     */
    private String        mTag;
    /**
     * Set by preDataSource, setDataSource and the start overloads; start() and the play button
     * replay it.
     */
    private DataSource mDataSource;
    private boolean     isFullScreen;
    /**
     * Optional; when it returns true for a lifecycle event, the built-in pause, resume and destroy
     * handling is skipped.
     */
    private LifecycleEventHandle mHandle;
    /**
     * The fragment that this view's lifecycle observer was last added to.
     */
    private Fragment mLifecycleFragment;

    /**
     * Optional; it receives each video view event code after the base handler, and a true result
     * skips the built-in switch.
     */
    private VideoViewEventListener mHandler;

    /**
     * The caller's listener. The overridden setOnPlayerEventListener stores it here instead of
     * passing it to super, and the internal listener forwards each event to it after updating the
     * cover.
     */
    private OnPlayerEventListener                mOnPlayerEventListener;
    /**
     * Set to true by setCover. While it is true, every step that touches the default play button
     * and thumbnail is skipped.
     */
    private boolean                              mUseCustomerCover;
    private ControllerCover mVideoControllerCover;

    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    /**
     * The width and height saved by enterFullScreen and restored by exitFullScreen.
     */
    private int mWidth;
    private int mHeight;
    private View   mPlayCover;
    private View   mIvPlay;
    private ImageView   mIvThumb;
    private ReceiverGroup mReceiverGroup;
    private GestureCover
            mGestureCover;

    private SetReceiverGroupHandle mReceiverGroupHandle;
    /**
     * Set to true by event code -66001. While it is true, ON_RESUME does not resume playback.
     */
    private boolean               userPause;



    @Keep
    public KlzzCommonVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTag = KlzzCommonVideoView.class.getSimpleName();
    }

    @Keep
    public KlzzCommonVideoView(@NonNull Context context) {
        // Delegates through the two-argument constructor to the three-argument one, so mTag is set
        // on every construction path.
        this(context, null);
    }

    @Keep
    public KlzzCommonVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds a view-less fragment to the hosting activity so this view follows its lifecycle. Only
     * an AppCompatActivity context gets one. The tag is the class name, so each activity holds at
     * most one such fragment, and each view adds its own observer to it once.
     */
    private void addLifecycle() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            FragmentManager manager = (((AppCompatActivity) context).getSupportFragmentManager());
            Fragment fragment = manager.findFragmentByTag(mTag);
            // A fragment this view already observes needs no second observer on a reattach.
            if (fragment != null && fragment == mLifecycleFragment) {
                return;
            }

            // A fragment found by tag, possibly added by another view in the same activity, is
            // reused; only a newly created one is committed below.
            boolean isNew = fragment == null;
            if (isNew) {
                fragment = new Fragment();
            }
            mLifecycleFragment = fragment;
            fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    boolean isHandled = false;
                    if (mHandle != null) {
                        // A true result from mHandle skips the switch below for that event.
                        isHandled = mHandle.handle(event);
                    }

                    if (!isHandled) {
                        switch (event){
                            // Stops playback and unregisters the volume receiver that
                            // onAttachedToWindow registered.
                            case ON_DESTROY:
                                stopPlayback();
                                if (mVolumeBroadcastReceiver != null) {
                                    getContext().unregisterReceiver(mVolumeBroadcastReceiver);
                                }
                                break;
                            case ON_RESUME:
                                // In state 6 the handler returns at once, so neither resume nor
                                // pause runs.
                                if (getState() == 6) {
                                    return;
                                }

                                if (isInPlaybackState() && !userPause) {
                                    resume();
                                }
                                break;
                            case ON_PAUSE:
                                if (getState() == 6) {
                                    return;
                                }
                                // Outside a playback state there is nothing to pause, so the
                                // player is stopped instead.
                                if (isInPlaybackState()) {
                                    pause();
                                } else {
                                    stop();
                                }

                                break;
                        }
                    }
                }
            });

            if (isNew) {
                FragmentTransaction beginTransaction = manager.beginTransaction();
                beginTransaction.add(fragment, mTag);
                // commitNow adds the fragment synchronously, so it is attached before addLifecycle
                // returns.
                beginTransaction.commitNow();
            }
        }
    }

    public void enterFullScreen() {
        isFullScreen = true;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Saves the current size, for example 400 by 300, so that exitFullScreen can restore
        // exactly 400 by 300 after MATCH_PARENT.
        mWidth = layoutParams.width;
        mHeight = layoutParams.height;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    public void exitFullScreen() {
        // When full screen was not entered, no size was recorded, so the layout and the flag are
        // left untouched.
        if (!isFullScreen) {
            return;
        }

        isFullScreen = false;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        setLayoutParams(layoutParams);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 监听音量键
        if (mVolumeBroadcastReceiver == null) {
            mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
            mVolumeBroadcastReceiver.register(getContext());
        }

        // A new group is built on each attach and replaces the previous one through
        // setReceiverGroup.
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("loading_cover", new LoadingCover(getContext()));
        mVideoControllerCover = new ControllerCover(getContext());
        mReceiverGroup.addReceiver("controller_cover", mVideoControllerCover);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", true);
        // The gesture cover drives the controller cover's volume seek bar and icon, so the
        // controller must be created first.
        mGestureCover = new GestureCover(getContext(), mVideoControllerCover.getVolumeSeekBar(), mVideoControllerCover.getVolumeIcon());
        mReceiverGroup.addReceiver("gesture_cover", mGestureCover);
        // Copies the full-screen flag as it stands at attach time.
        mReceiverGroup.getGroupValue().putBoolean("is_full_screen", isFullScreen);

        mReceiverGroup.addReceiver("error_cover", new ErrorCover(getContext()));
        setReceiverGroup(mReceiverGroup);

        super.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void handleEvent(BaseVideoView view, int code, Bundle bundle) {
                super.handleEvent(view, code, bundle);
                boolean isHandled = false;
                if (mHandler != null) {
                    isHandled = mHandler.handle(code);
                }

                if (!isHandled) {
                    switch (code) {
                        case -100:
                            // Back handling needs an AppCompatActivity; in full screen this code
                            // exits full screen instead of pressing back, and with any other
                            // context it does nothing.
                            Context context = getContext();
                            if (context instanceof AppCompatActivity) {
                                if (isFullScreen) {
                                    exitFullScreen();
                                } else {
                                    ((AppCompatActivity) context).onBackPressed();
                                }
                            }
                            break;
                        // Toggles full screen using the saved layout size.
                        case -104:
                            if (isFullScreen) {
                                exitFullScreen();
                            } else {
                                enterFullScreen();
                            }
                            break;
                        case -111:
                            // Pauses playback and, with the default cover, hides the play button
                            // and the thumbnail.
                            pause();
                            if (!mUseCustomerCover && mPlayCover != null) {
                                mIvPlay.setVisibility(GONE);
                                mIvThumb.setVisibility(GONE);
                            }
                            break;
                        case -66001:
                            // Records the pause so that a later ON_RESUME leaves playback paused.
                            userPause = true;
                            break;
                    }
                }

            }
        });


        super.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                switch (eventCode) {
                    // These three codes hide both the play button and the thumbnail.
                    case -99015:
                    case -99006:
                    case -99004:
                        if (!mUseCustomerCover && mPlayCover != null) {
                            mIvPlay.setVisibility(GONE);
                            mIvThumb.setVisibility(GONE);
                        }
                        break;
                    // These three codes show only the play button; the thumbnail stays as it was.
                    case -99016:
                    case -99007:
                    case -99005:
                        if (!mUseCustomerCover && mPlayCover != null) {
                            mIvPlay.setVisibility(VISIBLE);
                        }
                        break;
                }

                // Forwarded after the cover update, for every event code, handled or not.
                if (mOnPlayerEventListener != null) {
                    mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
                }
            }
        });

        // Runs last, after the group, the handler and the listener are installed.
        addLifecycle();

    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A newly inflated view always starts out of full screen.
        isFullScreen = false;
        // 默认封面
        if (!mUseCustomerCover) {
            // Inflated with a null parent, so the root's XML layout parameters are dropped and
            // addView supplies default ones.
            mPlayCover = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play, null);
            mIvThumb = mPlayCover.findViewById(R.id.iv_album);
            mIvPlay = mPlayCover.findViewById(R.id.iv_play);
            mIvPlay.setOnClickListener(v -> {
                // In state 4 the click resumes; otherwise it replays the stored source, and it
                // does nothing when no source has been set.
                if (4 == getState()) {
                    resume();
                } else {
                    if (mDataSource != null) {
                        setDataSource(mDataSource);
                        KlzzCommonVideoView.this.start();
                    }
                }
            });
            addView(mPlayCover);
        }
        // Shows the button and the thumbnail with no thumbnail URL, so Glide shows the launch-icon
        // placeholder.
        setPlayCoverVisible(true);
    }

    /**
     * set play data source
     *
     * @param dataSource data source
     */
    public void preDataSource(@NonNull DataSource dataSource) {
        // Only stores the source; playback begins when start() or the play button applies it.
        mDataSource = dataSource;
    }

    /**
     * set customer cover
     *
     * @param cover cover view
     */
    public void setCover(@NonNull View cover) {
        // Removes whichever cover is present, default or custom, before adding the new one.
        if (mPlayCover != null) {
            removeView(mPlayCover);
        }
        mPlayCover = cover;
        mUseCustomerCover = true;
        addView(mPlayCover);
    }

    @Override
    public void setDataSource(DataSource value) {
        mDataSource = value;
        // Stored first so that a later start() or play-button click replays the same source.
        super.setDataSource(value);
    }

    public void setFullScreenVisible(boolean visible) {
        // Both fields are created in onAttachedToWindow, so this needs the view to have been
        // attached first.
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", visible);
        mVideoControllerCover.setScreenSwitchEnable(visible);
    }

    public void setLifecycleEventHandle(LifecycleEventHandle handle) {
        mHandle = handle;
    }


    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener) {
        // Not passed to super; the internal listener installed on attach calls it.
        mOnPlayerEventListener = onPlayerEventListener;
    }

    public void setOnReceiverGroupHandle(SetReceiverGroupHandle receiverGroupHandle) {
        mReceiverGroupHandle = receiverGroupHandle;
    }

    public void setPlayCoverVisible(boolean visible) {
        setPlayCoverVisible(visible, null);
    }

    @Override
    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        // 增加组扩展
        if (mReceiverGroupHandle != null) {
            // The hook sees every group, including the one built on attach, before super installs
            // it, so it can add receivers of its own.
            mReceiverGroupHandle.onSet(receiverGroup);
        }

        super.setReceiverGroup(receiverGroup);
    }


    public void setVideoViewEventHandler(VideoViewEventListener handler) {
        mHandler = handler;
    }


    public void start(@NonNull String url) {
        // Wraps the URL in a DataSource, which goes through the overridden setDataSource and so is
        // stored.
        setDataSource(new DataSource(url));
        super.start();
    }

    public void setPlayCoverVisible(boolean visible, @Nullable String thumb) {
        if (!mUseCustomerCover) {
            // The button and the thumbnail are shown or hidden together, and Glide reloads the
            // thumbnail on every call, even when hiding it.
            mIvPlay.setVisibility(visible ? VISIBLE : GONE);
            mIvThumb.setVisibility(visible ? VISIBLE : GONE);
            Glide.with(mIvThumb).load(thumb).placeholder(R.drawable.icon_launch).into(mIvThumb);
        }
    }

    public void start(@NonNull DataSource dataSource) {
        setDataSource(dataSource);
        super.start();
    }

    @Override
    public void start() {
        // Re-applies the stored source before starting, so a source given through preDataSource
        // plays.
        if (mDataSource != null) {
            // 有些业务可以预先注入资源
            setDataSource(mDataSource);
        }
        super.start();
    }

    @Keep
    public interface VideoViewEventListener {
        boolean handle(int code);
    }

    @Keep
    public interface LifecycleEventHandle {
        /**
         * Returning true consumes the lifecycle event and skips the built-in pause, resume and
         * destroy handling.
         */
        boolean handle(Lifecycle.Event event);
    }

    @Keep
    public interface SetReceiverGroupHandle {
        /**
         * Called with each receiver group just before it is installed.
         */
        void onSet(IReceiverGroup receiverGroup);
    }
}
