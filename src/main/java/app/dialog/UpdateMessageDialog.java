/*
 * A two-button message dialog that fills the screen. The constructor inflates the layout, keeps
 * its title, message and button views, and routes both buttons to onClick. The setters fill the
 * text, and a null or empty button label hides that button. create refuses to build the dialog
 * without message text. onClick optionally dismisses, then tells listener which button was pressed
 * and passes it the dialog.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.base.dialog.DialogBuilder;

/**
 * <p>desc  : 更新信息对话框
 */

public final class UpdateMessageDialog extends DialogBuilder<UpdateMessageDialog> implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;

    /**
     * Assigned directly; when null, a button press only dismisses, if autoDismiss is set.
     */
    public ConfirmListener2 listener;
    /**
     * When false, pressing a button leaves the dialog open and closing it is up to the listener.
     */
    public boolean autoDismiss = true;

    public UpdateMessageDialog(FragmentActivity context) {
        super(context);
        setContentLayout(R.layout.dialog_message_update);
        titleView = (TextView) findViewById(R.id.tv_message_title);
        messageView = (TextView) findViewById(R.id.tv_message_message);
        cancelView = (TextView) findViewById(R.id.tv_message_cancel);
        confirmView = (TextView) findViewById(R.id.tv_message_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public UpdateMessageDialog setCancelText(CharSequence cancelText) {
        cancelView.setText(cancelText);
        // Null or empty text hides the button; for example, setCancelText("") leaves only the
        // confirm button.
        cancelView.setVisibility(cancelText == null || "".equals(cancelText.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateMessageDialog setConfirmText(CharSequence confirmText) {
        confirmView.setText(confirmText);
        confirmView.setVisibility(confirmText == null || "".equals(confirmText.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateMessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public UpdateMessageDialog setTitle(CharSequence message) {
        titleView.setText(message);
        return this;
    }

    @Override
    public BaseDialog create() {
        // setMessage must be called with non-empty text before create. Without it, the message
        // view is empty and this throws.
        if ("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }
        return super.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissal happens before the listener runs, so the listener still receives getDialog()
        // after dismiss.
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            if (v == confirmView) {
                listener.onConfirm(getDialog());
            } else if (v == cancelView) {
                listener.onCancel(getDialog());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
