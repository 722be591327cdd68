/*
 * Looks up the exit button, video view and skip label in a layout root and stores them on a
 * CommonVideoActivity. Taps on the exit and skip views both go to the same onViewClicked method.
 * The constructor does all the wiring; unbind must then be called once to null those fields and
 * detach both listeners, and a second call throws.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.video.KlzzCommonVideoView;

public class CommonVideoActivity_ViewBinding implements Unbinder {
  public CommonVideoActivity target;

  public View viewExitVideo;

  public View viewSkip;

  @UiThread
  public CommonVideoActivity_ViewBinding(final CommonVideoActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception thrown when the id is missing under source,
    // so a layout without this view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.iv_exitVideo, "field 'mIvExitVideo' and method 'onViewClicked'");
    target.exitButton = Utils.castView(view, R.id.iv_exitVideo, "field 'mIvExitVideo'", ImageView.class);
    viewExitVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.baseVideoView, "field 'mVideoView'", KlzzCommonVideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mSkipView' and method 'onViewClicked'");
    target.skipText = Utils.castView(view, R.id.tv_skip, "field 'mSkipView'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonVideoActivity target = this.target;
    // this.target doubles as the bound flag: it is cleared before anything else, so a repeated
    // unbind fails fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitButton = null;
    target.videoView = null;
    target.skipText = null;

    // viewExitVideo and viewSkip keep the clicked views so their listeners, which capture target,
    // can be detached here.
    viewExitVideo.setOnClickListener(null);
    viewExitVideo = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
