/*
 * Binder for ParentsVerifyDialog that ButterKnife.bind in createContentView finds by name. It
 * fills the topic TextView and the answer RecyclerView from the inflated layout, throwing if
 * either id is missing or has another type, and unbind nulls them.
 */
package com.fendadex.obberen.pad.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class ParentsVerifyDialog_ViewBinding implements Unbinder {
  public ParentsVerifyDialog target;

  @UiThread
  public ParentsVerifyDialog_ViewBinding(ParentsVerifyDialog target, View source) {
    this.target = target;

    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    target.mRvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'mRvAnswer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentsVerifyDialog target = this.target;
    // Rejects a second unbind, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopic = null;
    target.mRvAnswer = null;
  }
}
