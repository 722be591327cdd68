/*
 * A DialogFragment that shows a centered, frameless prompt with a title, a message and
 * cancel/confirm buttons. When the boolean argument "MessageDialog.key" is true, it switches to a
 * message-only layout with the divider and buttons hidden. onCreate reads that flag before
 * onCreateDialog inflates the layout and calls initViews, so the argument must be set before the
 * fragment is created. Button taps go to the optional callback and then close the dialog, while
 * the lifecycle overrides pass events to the Sensors Analytics helpers.
 */
package cn.obberen.wonderparent.pro.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.obberen.wonderparent.pro.R;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.Utils;

import java.util.Objects;

/** 通用提示弹窗 */
public class MessageDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Set from the fragment arguments in onCreate and read only by initViews, so changing it after
   * the dialog is built has no effect on the layout.
   */
  public boolean apkInstallMode;

  /**
   * May stay null; both click branches check it before calling, and the dialog still dismisses
   * itself.
   */
  public DialogCallback callback;

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 30 dp at density 2.75 gives
   * 82.5 + 0.5 = 83.0, so 83 px. It reads the application's resources, so it does not depend on
   * the fragment being attached.
   */
  public final int dpToPx(float dpValue) {
    float scale = Utils.getApp().getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  public final void initViews(View view) {
    TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
    TextView messageTv = (TextView) view.findViewById(R.id.tv_message);
    LinearLayout buttonsLayout = (LinearLayout) view.findViewById(R.id.ll_buttons);
    view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    view.findViewById(R.id.tv_sure).setOnClickListener(this);

    // In install mode the message gets extra padding, and the divider and buttons are hidden, so
    // the dialog offers no button to tap.
    if (apkInstallMode) {
      messageTv.setText(R.string.wd_apk_install_start);
      messageTv.setPadding(dpToPx(30), dpToPx(10), dpToPx(30), dpToPx(30));
      view.findViewById(R.id.view_line).setVisibility(View.GONE);
      buttonsLayout.setVisibility(View.GONE);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Only tv_cancel and tv_sure get this listener, so any id other than tv_sure is treated as
    // cancel and routed to callback.dismiss().
    if (view.getId() == R.id.tv_sure) {
      if (null != callback) callback.onConfirm();
      dismiss();
    } else {
      if (null != callback) callback.dismiss();
      dismiss();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.style_dialog);
    if (getArguments() != null) {
      apkInstallMode = getArguments().getBoolean("MessageDialog.key");
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    // Throws NullPointerException if the fragment is not attached to an activity when the dialog
    // is built.
    Objects.requireNonNull(activity);
    Context context = activity;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    FragmentActivity inflateActivity = getActivity();
    Objects.requireNonNull(inflateActivity);
    View view = View.inflate(inflateActivity, R.layout.dialog_message, null);
    builder.setView(view);

    initViews(view);

    Dialog dialog = builder.create();
    // Tapping outside does not close the dialog, so the click handlers stay the normal way to
    // trigger the callback.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() == null) {
      return;
    }

    Window window = getDialog().getWindow();
    if (window != null) {
      // A transparent window background lets the inflated layout's own background show instead of
      // the default dialog frame.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = Gravity.CENTER;
      window.setAttributes(layoutParams);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  public interface DialogCallback {

    void onConfirm();

    void dismiss();
  }
}
