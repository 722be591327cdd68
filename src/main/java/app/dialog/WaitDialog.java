/*
 * Shows a centred wait layout with a toast animation. Back presses and outside taps cannot cancel
 * it, so the code that shows it must also dismiss it.
 */
package app.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialogFragment;
import com.fendadex.obberen.pad.R;

/**
 * <p>desc  : 等待Dialog
 */

public final class WaitDialog extends BaseDialogFragment.Builder<WaitDialog> {


    public WaitDialog(FragmentActivity context) {
        super(context);
        setContentLayout(R.layout.dialog_wait);
        setAnimStyle(android.R.style.Animation_Toast);
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
