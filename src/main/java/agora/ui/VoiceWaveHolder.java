/*
 * Holds the local user's tile views and turns a voice level into one of eight wave icons. The
 * constructor hides the pencil, hand and on-mic icons and shows a star count of 0.
 * LiveViewManager.bindHolder keeps this holder, and VideoViewManager hides its placeholder when
 * the local video window closes.
 */
package agora.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendadex.obberen.pad.R;

public class VoiceWaveHolder {

    public ImageView myselfPlaceholder;

    public FrameLayout videoContainer;

    public ImageView starIcon;

    public TextView starNumber;

    public TextView netNotice;

    public ImageView pencilIcon;

    public ImageView handIcon;

    public ImageView upperIcon;

    public ImageView microphoneIcon;

    public ImageView voiceIcon;

    public ImageView netIcon;
    
    /**
     * Wave icons ordered from quiet to loud; setVoiceLevel divides the level range by their count.
     */
    public int [] waveIcons = new int[]{
            R.drawable.icon_wave_0,
            R.drawable.icon_wave_1,
            R.drawable.icon_wave_2,
            R.drawable.icon_wave_3,
            R.drawable.icon_wave_4,
            R.drawable.icon_wave_5,
            R.drawable.icon_wave_6,
            R.drawable.icon_wave_7
    };

    public VoiceWaveHolder(View rootView) {
        this.myselfPlaceholder = rootView.findViewById(R.id.v_myself_placeholder);
        this.videoContainer = rootView.findViewById(R.id.agora_video_container);
        this.starIcon = rootView.findViewById(R.id.iv_star);
        this.starNumber = rootView.findViewById(R.id.tv_star_number);
        this.pencilIcon = rootView.findViewById(R.id.iv_pencil);
        this.handIcon = rootView.findViewById(R.id.iv_hand);
        this.upperIcon = rootView.findViewById(R.id.iv_upper);
        this.microphoneIcon = rootView.findViewById(R.id.iv_microphone);
        this.voiceIcon = rootView.findViewById(R.id.iv_voice);
        this.netIcon = rootView.findViewById(R.id.iv_net);
        this.netNotice = rootView.findViewById(R.id.tv_net_notice);

        this.pencilIcon.setVisibility(View.GONE);
        this.handIcon.setVisibility(View.GONE);
        this.upperIcon.setVisibility(View.GONE);
        this.starNumber.setText("0");
    }

    public void setVoiceLevel(int voiceLevel) {
        // Each band is 255 / 8 = 31.875 levels: level 100 gives index 3, and level 255 gives 8,
        // which is clamped to 7. Only the top end is clamped, so levels are expected to be zero or
        // more.
        int index = (int) (voiceLevel / (255f / waveIcons.length));
        if (index > waveIcons.length - 1) {
            index = waveIcons.length - 1;
        }
        voiceIcon.setBackgroundResource(waveIcons[index]);
    }
}
