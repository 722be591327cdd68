/*
 * Binds thirteen views of a live-class layout to fields of a LiveClassActivity and sends taps on
 * the back icon to the activity's onClick method. The constructor finds and casts every view from
 * the given root in one pass. unbind must be called once when the activity is done; it nulls each
 * field and removes the back listener, and a second call throws.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.course_function.CourseFunctionView;

public class LiveClassActivity_ViewBinding implements Unbinder {
  public LiveClassActivity target;

  public View viewBack;

  @UiThread
  public LiveClassActivity_ViewBinding(final LiveClassActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id under source and casts it to the given class. Either failure raises
    // an exception naming the field from the string, so the layout ids and the field types must
    // stay in step.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.root_frame, "field 'mFrameLayout'", FrameLayout.class);
    target.mTeacherPlaceholder = Utils.findRequiredViewAsType(source, R.id.v_teacher_placeholder, "field 'mTeacherPlaceholder'", ImageView.class);
    target.mTeacherView = Utils.findRequiredViewAsType(source, R.id.vv_teacher, "field 'mTeacherView'", FrameLayout.class);
    target.mMyselfView = Utils.findRequiredViewAsType(source, R.id.holder_myself, "field 'mMyselfView'", FrameLayout.class);
    target.cvLayaLayout = Utils.findRequiredViewAsType(source, R.id.cv_laya_layout, "field 'cvLayaLayout'", CardView.class);
    target.cvWaittinglayout = Utils.findRequiredViewAsType(source, R.id.cv_waitting_layout, "field 'cvWaittinglayout'", CardView.class);
    // mWaittingWebview is bound as an ImageView, so the view with id fv_webview must be an
    // ImageView or binding fails.
    target.mWaittingWebview = Utils.findRequiredViewAsType(source, R.id.fv_webview, "field 'mWaittingWebview'", ImageView.class);
    target.mWaittingTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mWaittingTimes'", TextView.class);
    target.mBntEye = Utils.findRequiredViewAsType(source, R.id.btn_eye, "field 'mBntEye'", TextView.class);
    target.mBntVideo = Utils.findRequiredViewAsType(source, R.id.bnt_video, "field 'mBntVideo'", TextView.class);
    target.mCourseFunctionView = Utils.findRequiredViewAsType(source, R.id.courseFunctionView, "field 'mCourseFunctionView'", CourseFunctionView.class);
    target.llPrivateBar = Utils.findRequiredViewAsType(source, R.id.ll_private_bar, "field 'llPrivateBar'", ConstraintLayout.class);
    target.tvPrivateNotice = Utils.findRequiredViewAsType(source, R.id.label_private_notice, "field 'tvPrivateNotice'", TextView.class);
    // The back icon has no field on the activity; viewBack alone holds it so unbind can drop its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener ignores further taps arriving in the same frame, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClassActivity target = this.target;
    // A null target means unbind already ran, so the second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above needs a matching line
    // here, or the activity keeps a view reference after unbind.
    target.mFrameLayout = null;
    target.mTeacherPlaceholder = null;
    target.mTeacherView = null;
    target.mMyselfView = null;
    target.cvLayaLayout = null;
    target.cvWaittinglayout = null;
    target.mWaittingWebview = null;
    target.mWaittingTimes = null;
    target.mBntEye = null;
    target.mBntVideo = null;
    target.mCourseFunctionView = null;
    target.llPrivateBar = null;
    target.tvPrivateNotice = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
