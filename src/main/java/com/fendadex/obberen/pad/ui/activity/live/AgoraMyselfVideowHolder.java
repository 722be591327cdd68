/*
 * Holds the views of the local user's video tile and drives its voice meter. The constructor binds
 * every annotated field from the given view through ButterKnife. It then hides the pencil, hand
 * and upper icons and sets the star count to 0, so each new tile starts in that state. After that,
 * setVoiceLevel swaps the wave drawable as volume readings arrive.
 */
package com.fendadex.obberen.pad.ui.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendadex.obberen.pad.R;

public class AgoraMyselfVideowHolder {
    @BindView(R.id.agora_video_container)
    public FrameLayout videoFrame;
    @BindView(R.id.iv_star)
    public ImageView ivStar;
    @BindView(R.id.tv_star_number)
    public TextView tvStarNumber;
    @BindView(R.id.iv_pencil)
    public ImageView ivPencil;
    @BindView(R.id.iv_hand)
    public ImageView ivHand;
    @BindView(R.id.iv_upper)
    public ImageView ivUpper;
    @BindView(R.id.iv_microphone)
    public ImageView ivMicrophone;
    @BindView(R.id.iv_voice)
    public ImageView ivVoice;
    @BindView(R.id.iv_net)
    public ImageView ivNet;
    @BindView(R.id.tv_net_notice)
    public TextView tvNetNotice;
    @BindView(R.id.v_myself_placeholder)
    public ImageView placeholder;

    /**
     * Eight wave drawables ordered by index; setVoiceLevel picks one by position, so its band size
     * follows this array's length.
     */
    public int[] waveIcons = {R.drawable.icon_wave_0,
        R.drawable.icon_wave_1,
        R.drawable.icon_wave_2,
        R.drawable.icon_wave_3,
        R.drawable.icon_wave_4,
        R.drawable.icon_wave_5,
        R.drawable.icon_wave_6,
        R.drawable.icon_wave_7
    };

    public AgoraMyselfVideowHolder(View view) {
        ButterKnife.bind(this, view);
        ivPencil.setVisibility(View.GONE);
        ivHand.setVisibility(View.GONE);
        ivUpper.setVisibility(View.GONE);
        tvStarNumber.setText("0");
    }

    public void setVoiceLevel(int lastMixedAudioVolume) {
        // Splits 0..255 into equal bands of 255 / 8 = 31.875; for example, 100 gives 3.13, which
        // truncates to 3, and 255 gives exactly 8.
        int level = (int) (lastMixedAudioVolume / (255f / waveIcons.length));
        // Only the top end is clamped, so 255 maps to the last icon; callers are expected to pass
        // values above -32, since -32 or less gives a negative index.
        if (level > waveIcons.length - 1) {
            level = waveIcons.length - 1;
        }
        ivVoice.setBackgroundResource(waveIcons[level]);
    }
}
