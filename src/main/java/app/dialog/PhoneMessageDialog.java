/*
 * Phone-style message dialog that places dialog_message_phone in PhoneDialog's content frame and
 * then looks up its title, message, icon and two buttons. A null or empty button text hides that
 * button, and create insists on a message. A shared onClick dismisses when dismissOnClick is true,
 * then tells the ConfirmListener which button was pressed.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PhoneMessageDialog extends PhoneDialog<PhoneMessageDialog> implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView iconView;

    public boolean dismissOnClick = true;

    public ConfirmListener listener;

    public PhoneMessageDialog(FragmentActivity activity){
        super(activity);

        // The content must be in place before the findViewById lookups below, because they search
        // it.
        setContentLayout(R.layout.dialog_message_phone);

        iconView = findViewById(R.id.tv_message_icon);
        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_message);
        cancelView = findViewById(R.id.tv_message_cancel);
        confirmView = findViewById(R.id.tv_message_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public PhoneMessageDialog setCancelText(CharSequence text) {
        cancelView.setText(text);
        // Null or "" hides the button; the confirm setter follows the same rule.
        cancelView.setVisibility(text==null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public PhoneMessageDialog setConfirmText(CharSequence text) {
        confirmView.setText(text);
        confirmView.setVisibility(text==null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public PhoneMessageDialog setOnButtonListener(ConfirmListener l) {
        listener=l;
        return this;
    }

    public PhoneMessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public PhoneMessageDialog setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public BaseDialog create() {
        // Requires non-empty message text; otherwise create throws IllegalArgumentException.
        if ("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }

        return super.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // dismissOnClick defaults to true and this class has no setter for it, so only a direct
        // write to the public field stops clicks from closing the dialog.
        if (dismissOnClick) {
            dismiss();
        }
        if (listener != null) {
            if (view == confirmView) {
                listener.onConfirm(getDialog());
            } else if (view == cancelView) {
                listener.onCancel(getDialog());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
