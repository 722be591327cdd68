/*
 * Shows a modal confirmation dialog as a DialogFragment, in a full or compact form chosen by a
 * flag passed through its arguments. Both buttons send the user on through
 * SplashActivity.redirectToMain, using the splash activity held by the listener, and the confirm
 * button calls onConfirm first. The dialog then dismisses itself. The listener is declared as the
 * empty MessageDialogListener but is cast to MessageListener on every click, so it must be one.
 */
package cn.obberen.wonderparent.ui;

import android.app.Dialog;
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

import cn.obberen.wonderparent.app.WonderApp;
import cn.obberen.wonderparent.pro.R;

import java.util.Objects;

public class MessageDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY = "MessageDialog.key";
    /**
     * Read back from the arguments in onCreate, so it survives the fragment being recreated. A
     * value set only on the field would be lost.
     */
    public boolean compact;
    public MessageDialogListener listener;


    public static MessageDialog newInstance(boolean compact) {
        final Bundle args = new Bundle();
        args.putBoolean(KEY, compact);
        final MessageDialog fragment = new MessageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button calls onConfirm. Every click, including one on the other button,
        // then redirects to main and dismisses the dialog.
        if (v.getId() == R.id.du) {
            if (listener != null) {
                ((MessageListener) listener).onConfirm();
            }
        }
        // With no listener set, a click only dismisses the dialog.
        if (listener != null) {
            SplashActivity.redirectToMain(((MessageListener) listener).splashActivity);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.i9);
        if (getArguments() != null) {
            compact = getArguments().getBoolean(KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        View dialogView = View.inflate(Objects.requireNonNull(getActivity()), R.layout.a7, null);
        builder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.dv);
        TextView desc = dialogView.findViewById(R.id.dt);
        LinearLayout content = dialogView.findViewById(R.id.c0);
        dialogView.findViewById(R.id.dq).setOnClickListener(this);
        dialogView.findViewById(R.id.du).setOnClickListener(this);
        // The compact form swaps the description text, pads it 30, 10, 30 and 30 dp (left, top,
        // right, bottom) and hides e5 and content entirely.
        if (compact) {
            desc.setText(R.string.ao);
            desc.setPadding(dpToPx(30), dpToPx(10), dpToPx(30), dpToPx(30));
            dialogView.findViewById(R.id.e5).setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
        Dialog dialog = builder.create();
        // Touches outside the dialog do not close it.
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
            // A transparent window background lets the inflated layout draw its own shape in place
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /**
     * Converts to pixels with the app-wide display density and rounds to the nearest pixel. For
     * example, 30 dp at density 1.75 gives 52.5 + 0.5 = 53 px, and 10 dp at density 2 gives 20.5,
     * truncated to 20.
     */
    public final int dpToPx(float dp) {
        final float scale = WonderApp.instance.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Declares no methods, so onClick casts the listener to MessageListener to reach onConfirm and
     * splashActivity.
     */
    public interface MessageDialogListener {

    }
}
