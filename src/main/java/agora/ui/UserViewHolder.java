/*
 * Finds the views of one remote user's tile in its inflated layout, once, in the constructor.
 * LiveViewManager then changes the tile's background, star count, mic and on-mic icons and video
 * container through these fields. Any id missing from the layout leaves its field null.
 */
package agora.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendadex.obberen.pad.R;

public class UserViewHolder {
    public View backgroundView;

    public FrameLayout videoContainer;

    public ImageView avatarIcon;

    public ImageView starIcon;

    /**
     * updateStarCount parses this text as an integer when it adds one.
     */
    public TextView starNumber;

    public ImageView upperIcon;

    public TextView nameText;

    /**
     * bindUserView sets the click listener on this bar that asks to open or close this user's mic.
     */
    public LinearLayout voiceBar;

    public ImageView voiceLeftIcon;

    public ImageView microphoneIcon;

    public ImageView voiceRightIcon;


    public UserViewHolder(View rootView) {
        this.backgroundView = rootView.findViewById(R.id.remote_background);
        this.videoContainer = rootView.findViewById(R.id.agora_video_container);
        this.avatarIcon = rootView.findViewById(R.id.iv_user);
        this.starIcon = rootView.findViewById(R.id.iv_star);
        this.starNumber = rootView.findViewById(R.id.tv_star_number);
        this.upperIcon = rootView.findViewById(R.id.iv_upper);
        this.nameText = rootView.findViewById(R.id.tv_name);
        this.voiceBar = rootView.findViewById(R.id.ll_voice_bar);
        this.voiceLeftIcon = rootView.findViewById(R.id.iv_voice_left);
        this.microphoneIcon = rootView.findViewById(R.id.iv_microphone);
        this.voiceRightIcon = rootView.findViewById(R.id.iv_voice_right);
    }
}
