/*
 * Shows a notice popup with cancel and confirm buttons and reports the user's choice through
 * ResultCallback before closing. The views are inflated and their click handlers bound in
 * onCreateContentView, which runs inside the base constructor, so the activity and callback are
 * stored only after the views exist. Each press may report an Integer status, then
 * dismissAndNotify closes the fragment and notifies any dismiss listener.
 */
package app.course.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.dialog2.CommonDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class CourseNoticeDialog extends BaseDialogFragment2 {
    public ResultCallback callback;

    public int noticeType;

    public TextView noticeText;

    public boolean soundEnabled;

    public TextView cancelButton;
    public TextView confirmButton;

    public ImageView soundIcon;

    public FragmentActivity activity;
    public CourseNoticeDialog(FragmentActivity activity, FragmentManager fragmentManager, ResultCallback callback, CommonDialogFragment.CancelListener cancelListener) {
        // The base constructor builds the views and configures the dialog before callback is
        // stored; clicks arrive only after showing, so the callback is in place by then.
        super(activity, fragmentManager, cancelListener);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFirstShow() {
        confirmButton.setEnabled(true);
    }

    @Override
    public void requestData() {
    }

    @Override
    public View onCreateContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_course_notice, null);
        noticeText = root.findViewById(R.id.tv_notice);
        cancelButton = root.findViewById(R.id.tv_cancel);
        confirmButton = root.findViewById(R.id.tv_confirm);
        soundIcon = root.findViewById(R.id.iv_sound);

        confirmButton.setOnClickListener(this::onButtonClick);
        cancelButton.setOnClickListener(this::onButtonClick);

        return root;
    }

    @Override
    public void onConfigureDialog(PopupDialog dialog) {
        // Objects.requireNonNull throws if the dialog has no window; the flags keep the soft
        // keyboard hidden on open and pan the window, rather than resize it, when the keyboard
        // appears.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setWindowAnimation(BaseDialog.AnimStyle.DEFAULT);
        // A Dialog holds one dismiss listener, so this replaces the keyboard-hiding listener set
        // in the PopupDialog constructor; PopupDialog.dismiss still hides the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 点击事件处理
     */
    @SensorsDataInstrumented
    public void onButtonClick(View view) {
        int id = view.getId();
        // Both buttons share this handler and are told apart by view id.
        if (id == R.id.tv_cancel) {
            // 回调取消事件
            if (cancelButton.getTag() != null && callback != null) {
                // A tag, when present, is cast straight to Integer, so it must be one; with no tag
                // the cancel press reports nothing and only closes.
                callback.onResult((Integer) cancelButton.getTag());
            }
            dismissAndNotify();
        } else if (id == R.id.tv_confirm) {
            boolean isOpen = soundEnabled;
            if (isOpen) {

            } else {

            }
            // 回调确定事件
            if (confirmButton.getTag() != null && callback != null) {
                // A tagged confirm button reports its tag, an untagged one reports 2; with no
                // callback nothing is reported but the dialog still closes.
                callback.onResult((Integer) confirmButton.getTag());
            } else if (callback != null) {
                callback.onResult(2);
            }
            dismissAndNotify();
        }
        // Analytics are recorded after the callback and the dismissal.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置通知显示类型和开关状态
     *
     * @param noticeType   通知类型
     * @param soundEnabled 开关状态
     */
    public void setNoticeState(int noticeType, boolean soundEnabled) {
        // Stores both values without touching any view.
        this.noticeType = noticeType;
        this.soundEnabled = soundEnabled;
    }

    public interface ResultCallback {
        /**
         * The status is either a button's Integer tag or 2 from an untagged confirm.
         */
        void onResult(Integer status);
    }
}
