/*
 * Binder for AgoraMyselfVideowHolder. The constructor looks up each required view under the source
 * root by id, checks it against the field's type and writes it into the holder. unbind nulls those
 * same fields. ButterKnife.bind in the holder finds this class by its Target_ViewBinding name and
 * its (target, View) constructor, so both must stay as they are.
 */
package com.fendadex.obberen.pad.ui.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class AgoraMyselfVideowHolder_ViewBinding implements Unbinder {
  public AgoraMyselfVideowHolder target;

  @UiThread
  public AgoraMyselfVideowHolder_ViewBinding(AgoraMyselfVideowHolder target, View source) {
    // Kept so that unbind can reach and clear the same holder later.
    this.target = target;

    // Each lookup throws, with a message naming the quoted field, if the id is missing under
    // source or the view has another type. Any layout used with this holder must therefore contain
    // all eleven ids with matching view classes.
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.v_myself_placeholder, "field 'placeholder'", ImageView.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.agora_video_container, "field 'videoFrame'", FrameLayout.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.tvStarNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tvStarNumber'", TextView.class);
    target.ivPencil = Utils.findRequiredViewAsType(source, R.id.iv_pencil, "field 'ivPencil'", ImageView.class);
    target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    target.ivUpper = Utils.findRequiredViewAsType(source, R.id.iv_upper, "field 'ivUpper'", ImageView.class);
    target.ivMicrophone = Utils.findRequiredViewAsType(source, R.id.iv_microphone, "field 'ivMicrophone'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivNet = Utils.findRequiredViewAsType(source, R.id.iv_net, "field 'ivNet'", ImageView.class);
    target.tvNetNotice = Utils.findRequiredViewAsType(source, R.id.tv_net_notice, "field 'tvNetNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgoraMyselfVideowHolder target = this.target;
    // Only one unbind is allowed per binding; target is nulled before the fields, so a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeholder = null;
    target.videoFrame = null;
    target.ivStar = null;
    target.tvStarNumber = null;
    target.ivPencil = null;
    target.ivHand = null;
    target.ivUpper = null;
    target.ivMicrophone = null;
    target.ivVoice = null;
    target.ivNet = null;
    target.tvNetNotice = null;
  }
}
