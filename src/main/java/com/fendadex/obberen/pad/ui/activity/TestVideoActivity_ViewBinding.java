/*
 * Binds the single video view of TestVideoActivity. The constructor looks up R.id.videoView under
 * the given root and stores it in the activity's videoView field, and unbind clears that field
 * again.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.video.KlzzCommonVideoView;

public class TestVideoActivity_ViewBinding implements Unbinder {
  public TestVideoActivity target;

  @UiThread
  public TestVideoActivity_ViewBinding(TestVideoActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", KlzzCommonVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestVideoActivity target = this.target;
    // Target is nulled before the field is cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
