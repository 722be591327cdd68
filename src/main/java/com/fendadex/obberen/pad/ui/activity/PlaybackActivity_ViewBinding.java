/*
 * Binds the playback screen's two video players, their placeholders, the content and control
 * containers, the switch box, the progress bar and the schedule label to fields of a
 * PlaybackActivity. It also sends taps on the back icon to onBackClick. The constructor does all
 * lookups from the given root at once. unbind must be called once afterwards; it nulls every field
 * and removes the back listener, and a second call throws.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.fendadex.obberen.pad.R;

public final class PlaybackActivity_ViewBinding implements Unbinder {
  public PlaybackActivity target;

  public View viewPlaybackBack;

  @UiThread
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    this.target = target;

    View view;
    // Both players must be playerbase BaseVideoView instances in the layout, or the cast fails
    // with an exception naming the field.
    target.studentVideo = Utils.findRequiredViewAsType(source, R.id.vv_playback_student, "field 'mStudentView'", BaseVideoView.class);
    target.teacherVideo = Utils.findRequiredViewAsType(source, R.id.vv_playback_teacher, "field 'mTeacherView'", BaseVideoView.class);
    // The placeholders are bound as plain View without a cast, so any view type works for these
    // two ids.
    target.teacherPlaceholder = Utils.findRequiredView(source, R.id.v_playback_teacher_placeholder, "field 'mTeacherPlaceholder'");
    target.studentPlaceholder = Utils.findRequiredView(source, R.id.v_playback_student_placeholder, "field 'mStudentPlaceholder'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.fl_playback_content, "field 'mContentLayout'", FrameLayout.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.fl_playback_control, "field 'mControlLayout'", ViewGroup.class);
    target.switchCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_playback_switch, "field 'mSwitchView'", CheckBox.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sb_playback_progress, "field 'mProgressView'", SeekBar.class);
    target.scheduleText = Utils.findRequiredViewAsType(source, R.id.tv_playback_schedule, "field 'mScheduleView'", TextView.class);
    // The string names onClick, but it only feeds error messages; taps are routed to onBackClick
    // below.
    view = Utils.findRequiredView(source, R.id.iv_playback_back, "method 'onClick'");
    viewPlaybackBack = view;
    // DebouncingOnClickListener ignores further taps arriving in the same frame, so a quick double
    // tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled so the activity holds no view after unbind; new
    // bindings above need a matching line here.
    target.studentVideo = null;
    target.teacherVideo = null;
    target.teacherPlaceholder = null;
    target.studentPlaceholder = null;
    target.contentLayout = null;
    target.controlLayout = null;
    target.switchCheckBox = null;
    target.progressBar = null;
    target.scheduleText = null;

    // viewPlaybackBack holds the only reference to the back icon, kept so its listener, which
    // captures target, can be removed.
    viewPlaybackBack.setOnClickListener(null);
    viewPlaybackBack = null;
  }
}
