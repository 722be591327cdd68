/*
 * Chainable message dialog built on CommonDialog from the dialog_message_module layout, with an
 * optional icon, a title, a message and confirm/cancel buttons. Each setter returns this so calls
 * can chain, and create refuses to build without message text. Both buttons share onClick, which
 * dismisses first when dismissOnClick is set and then reports which button was pressed, along with
 * the underlying Dialog, to the MessageDialogListener.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Module Layout Dialog
 * */
public final class ModuleMessageDialog extends CommonDialog<ModuleMessageDialog> implements View.OnClickListener {
    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView iconView;

    /**
     * Defaults to true, so a button click closes the dialog unless setAutoDismiss(false) is
     * called.
     */
    public boolean dismissOnClick = true;

    public MessageDialogListener listener;

    public ModuleMessageDialog(FragmentActivity activity){
        super(activity);

        addLayoutRes(R.layout.dialog_message_module);

        iconView = findViewById(R.id.tv_message_icon);
        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_message);
        cancelView = findViewById(R.id.tv_message_cancel);
        confirmView = findViewById(R.id.tv_message_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public ModuleMessageDialog setCancelTextRes(int res) {
        return setCancelText(getText(res));
    }

    /**
     * A null or empty text hides the button, which is how a dialog ends up with one button or
     * none.
     */
    public ModuleMessageDialog setCancelText(CharSequence text) {
        cancelView.setText(text);
        cancelView.setVisibility(text==null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ModuleMessageDialog setConfirmTextRes(int res) {
        return setConfirmText(getText(res));
    }

    /**
     * Follows the same rule as the cancel button: null or "" hides it.
     */
    public ModuleMessageDialog setConfirmText(CharSequence text) {
        confirmView.setText(text);
        confirmView.setVisibility(text==null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ModuleMessageDialog setErrorIcon() {
        return setIconRes(R.drawable.ic_error);
    }

    public ModuleMessageDialog setSuccessIcon() {
        return setIconRes(R.drawable.ic_success);
    }

    public ModuleMessageDialog setIconRes(@DrawableRes int res) {
        return setIconDrawable(getDrawable(res));
    }

    /**
     * A null drawable hides the icon view instead of leaving an empty image visible.
     */
    public ModuleMessageDialog setIconDrawable(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Whether a click on confirm or cancel closes the dialog.
     */
    public ModuleMessageDialog setAutoDismiss(boolean dismiss) {
        this.dismissOnClick = dismiss;
        return this;
    }

    /**
     * Null is allowed; button clicks then only dismiss, depending on dismissOnClick.
     */
    public ModuleMessageDialog setListener(MessageDialogListener l) {
        listener=l;
        return this;
    }

    public ModuleMessageDialog setMessageRes(int res) {
        return setMessage(getText(res));
    }

    public ModuleMessageDialog setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public ModuleMessageDialog setTitleRes(@StringRes int res) {
        return setTitle(getString(res));
    }

    public ModuleMessageDialog setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    @Override
    public BaseDialog create() {
        // The message must be set before create. An empty message throws IllegalArgumentException,
        // and TextView.setText(null) also leaves it empty.
        if ("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }

        return super.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dismiss runs before the callback, so the listener is called after the dialog has been
        // asked to close.
        if (dismissOnClick) {
            dismiss();
        }
        if (listener != null) {
            // Buttons are told apart by identity; any other view passed in triggers no callback.
            if (view == confirmView) {
                listener.onConfirm(getDialog());
            } else if (view == cancelView) {
                listener.onCancel(getDialog());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
