/*
 * Groups the views of one remote student's video tile so callers can reach them as fields. The
 * constructor only binds them through ButterKnife from the given view and, unlike the local user's
 * holder, sets no initial visibility or text.
 */
package com.fendadex.obberen.pad.ui.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendadex.obberen.pad.R;

public class AgoraStudentsHolder {
    /**
     * Typed as a plain View, so any kind of view with this id can fill it.
     */
    @BindView(R.id.remote_background)
    public View remoteBackground;
    @BindView(R.id.agora_video_container)
    public FrameLayout videoFrame;
    @BindView(R.id.iv_user)
    public ImageView ivUser;
    @BindView(R.id.iv_star)
    public ImageView ivStar;
    @BindView(R.id.tv_star_number)
    public TextView tvStarNumber;
    @BindView(R.id.iv_upper)
    public ImageView ivUpper;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.ll_voice_bar)
    public LinearLayout llVoiceBar;
    @BindView(R.id.iv_voice_left)
    public ImageView ivVoiceLeft;
    @BindView(R.id.iv_microphone)
    public ImageView ivMicrophone;
    @BindView(R.id.iv_voice_right)
    public ImageView ivVoiceRight;

    public AgoraStudentsHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
