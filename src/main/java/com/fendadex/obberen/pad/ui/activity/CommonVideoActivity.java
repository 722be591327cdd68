/*
 * Plays one video whose behaviour is set entirely by intent extras, which createIntent fills with
 * a standard set. initViews applies the extras for full screen and the skip and close buttons,
 * removes the controller and gesture covers when controls are off, and closes the screen on player
 * event -99016 in edit mode. initData shows the cover image and hands the data source to the view.
 * With auto-play on, it waits for the first layout plus 200 ms and then calls playOrResume. The
 * source is either the raw URL or, when params_type_key is true, that URL taken as relative to the
 * H5 resource directory. Every finish sets the same fixed result code.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendadex.obberen.core.base.BaseActivity;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.video.KlzzCommonVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import app.common.support.StorageUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CommonVideoActivity extends BaseActivity {

    /**
     * The caller supplies the URL, the cover image URL, the action stored as params_mta_key, and
     * the auto-play flag. Every other flag is fixed: not full screen, close button shown, skip
     * hidden, controls on, URL not local, edit mode off, start offset 0.
     */
    public static Intent createIntent(Context context, String url, String ori, int action, boolean autoPlay) {
        Intent intent = new Intent(context, CommonVideoActivity.class);
        intent.putExtra("params_url", url);
        intent.putExtra("params_img_url", ori);
        intent.putExtra("params_mta_key", action);
        intent.putExtra("params_full_key", false);
        intent.putExtra("params_close_key", true);
        intent.putExtra("params_skip_key", false);
        intent.putExtra("params_control_key", true);
        intent.putExtra("params_type_key", false);
        intent.putExtra("params_auto_key", autoPlay);
        intent.putExtra("params_edit_key", false);
        intent.putExtra("params_second_key", 0);
        return intent;
    }

    /**
     * Holds params_mta_key as read in initData.
     */
    public int mtaKey;

    public ImageView exitButton;
    public KlzzCommonVideoView videoView;
    public TextView skipText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_video;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initViews() {
        exitButton = findViewById(R.id.iv_exitVideo);
        videoView = findViewById(R.id.baseVideoView);
        skipText = findViewById(R.id.tv_skip);
        exitButton.setOnClickListener(v -> {
            onExitClick(v);
        });
        skipText.setOnClickListener(v -> {
            onSkipClick(v);
        });
        // configureCovers receives the view's receiver group and can strip its covers before
        // playback.
        videoView.setOnReceiverGroupHandle(this::configureCovers);
        videoView.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int i, Bundle bundle) {
                // Player event -99016 closes the screen when params_edit_key is set
                if (i == -99016
                        && getIntent().getBooleanExtra("params_edit_key", false)) {
                    finish();
                }
            }
        });
        // Each flag defaults to false when absent. An intent not built by createIntent therefore
        // shows neither the skip nor the close button, and configureCovers removes the controls.
        if (getIntent().getBooleanExtra("params_full_key", false)) videoView.enterFullScreen();
        if (getIntent().getBooleanExtra("params_skip_key", false)) skipText.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("params_close_key", false)) exitButton.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    private void onExitClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSkipClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onViewClicked(View v) {
        // Any id other than the exit button is treated as the skip button; both paths finish the
        // screen.
        if (v.getId() == R.id.iv_exitVideo) onExitClick(v); else onSkipClick(v);
    }

    private void configureCovers(IReceiverGroup rg) {
        // With controls off, the two named receivers are removed, leaving playback without
        // on-screen controls or gestures.
        if (!getIntent().getBooleanExtra("params_control_key", false)) {
            rg.removeReceiver("controller_cover");
            rg.removeReceiver("gesture_cover");
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("params_img_url");
        mtaKey = intent.getIntExtra("params_mta_key", 0);
        // Shows the cover image from params_img_url before playback starts.
        videoView.setPlayCoverVisible(true, imageUrl);

        String url = getIntent().getStringExtra("params_url");
        DataSource dataSource;
        // For a local source, url "a/b.mp4" becomes the H5 resource directory path plus the
        // separator plus "a/b.mp4".
        if (getIntent().getBooleanExtra("params_type_key", false)) {
            dataSource = new DataSource(StorageUtil.getH5ResourceDirPath() + File.separator + url);
        } else {
            dataSource = new DataSource(url);
        }

        videoView.preDataSource(dataSource);
        // Without auto-play, nothing here starts playback.
        if (intent.getBooleanExtra("params_auto_key", false)) {
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the delayed start is scheduled only once, on
                    // the first layout pass.
                    videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Waits 200 ms, keeps only a true flag, takes one item and delivers it on the
                    // main thread; bindUntilDestroy drops it if the screen goes away first.
                    Observable.just(intent.getBooleanExtra("params_auto_key", false))
                            .delay(200L, TimeUnit.MILLISECONDS)
                            .filter(e -> e)
                            .take(1L)
                            .observeOn(AndroidSchedulers.mainThread())
                            .to(bindUntilDestroy())
                            .subscribe(this::onDelayElapsed);
                }

                // Receives the single true item from the chain and starts or resumes playback.
                private void onDelayElapsed(Boolean e) throws Throwable {
                    playOrResume();
                }
            });
        }
    }

    public final void playOrResume() {
        final int state = videoView.getState();
        // State 4 is resumed instead of restarting the source
        if (4 == state) {
            videoView.resume();
        } else {
            // Rebuilds the data source exactly as initData does, since any state other than 4
            // starts from the source.
            String url;
            DataSource dataSource;
            url = getIntent().getStringExtra("params_url");
            if (getIntent().getBooleanExtra("params_type_key", false)) {
                dataSource = new DataSource(StorageUtil.getH5ResourceDirPath() + File.separator + url);
            } else {
                dataSource = new DataSource(url);
            }
            // params_second_key is in seconds and becomes milliseconds: 15 seeks to 15000. The
            // seek is issued before start, and 0 or a negative value skips it.
            int progress = getIntent().getIntExtra("params_second_key", 0);
            if (progress > 0) videoView.seekTo(progress * 1000);
            videoView.start(dataSource);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so exit, skip and the edit-mode player event all
        // return the same fixed code.
        setResult(20200106);
        super.finish();
    }
}
