/*
 * Binder for AgoraStudentsHolder. The constructor finds each of the eleven required views under
 * the source root and assigns it to the holder, and unbind releases them in the same order. It
 * keeps the Target_ViewBinding name and the (target, View) constructor that ButterKnife.bind looks
 * up for the holder.
 */
package com.fendadex.obberen.pad.ui.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class AgoraStudentsHolder_ViewBinding implements Unbinder {
  public AgoraStudentsHolder target;

  @UiThread
  public AgoraStudentsHolder_ViewBinding(AgoraStudentsHolder target, View source) {
    this.target = target;

    // The field is a plain View, so the untyped lookup is used and no class check happens; it
    // still throws if the id is absent.
    target.remoteBackground = Utils.findRequiredView(source, R.id.remote_background, "field 'remoteBackground'");
    // The typed lookups also fail when the view found is not of the given class, for example a
    // non-FrameLayout under agora_video_container.
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.agora_video_container, "field 'videoFrame'", FrameLayout.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.tvStarNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tvStarNumber'", TextView.class);
    target.ivUpper = Utils.findRequiredViewAsType(source, R.id.iv_upper, "field 'ivUpper'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llVoiceBar = Utils.findRequiredViewAsType(source, R.id.ll_voice_bar, "field 'llVoiceBar'", LinearLayout.class);
    target.ivVoiceLeft = Utils.findRequiredViewAsType(source, R.id.iv_voice_left, "field 'ivVoiceLeft'", ImageView.class);
    target.ivMicrophone = Utils.findRequiredViewAsType(source, R.id.iv_microphone, "field 'ivMicrophone'", ImageView.class);
    target.ivVoiceRight = Utils.findRequiredViewAsType(source, R.id.iv_voice_right, "field 'ivVoiceRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgoraStudentsHolder target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteBackground = null;
    target.videoFrame = null;
    target.ivUser = null;
    target.ivStar = null;
    target.tvStarNumber = null;
    target.ivUpper = null;
    target.tvName = null;
    target.llVoiceBar = null;
    target.ivVoiceLeft = null;
    target.ivMicrophone = null;
    target.ivVoiceRight = null;
  }
}
