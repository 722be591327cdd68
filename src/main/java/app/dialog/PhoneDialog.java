/*
 * Generic builder for a full-screen phone-style dialog. A root inflated from dialog_ui_phone holds
 * a close icon and a content frame, and caller content is added into that frame. The type
 * parameter B lets subclass setters return their own type. setCancelable decides what taps on the
 * close icon, the root and the content frame do, and the constructor calls it with true.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.base.dialog.DialogBuilder;

public class PhoneDialog<B extends DialogBuilder> extends DialogBuilder<B> {
    public ViewGroup rootContainer;
    public ViewGroup contentFrame;
    public ViewGroup containerLayout;
    public View closeView;

    public PhoneDialog(FragmentActivity activity) {
        super(activity);

        rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_ui_phone, null);
        contentFrame = rootContainer.findViewById(R.id.fl_dialog_ui_content);
        containerLayout = rootContainer.findViewById(R.id.ll_dialog_ui_container);
        closeView = rootContainer.findViewById(R.id.iv_dialog_ui_close);

        // With MATCH_PARENT width and height the root covers the screen, so any tap outside the
        // content frame reaches the root's click listener.
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setGravity(Gravity.CENTER);
        setCancelable(true);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOutsideClicked(View v) {
        dismiss();
        // Hides the soft keyboard from the focused child of the content view, if there is one, so
        // it does not remain after the dialog closes.
        ViewGroup parent = (ViewGroup) getContentView();
        View child;
        if ((child = parent.getFocusedChild()) != null) {
            KeyboardUtils.hideSoftInput(child);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used when the dialog is not cancelable: it hides the keyboard but keeps the dialog open.
     */
    @SensorsDataInstrumented
    private void onOutsideClickedNoDismiss(View v) {
        ViewGroup parent = (ViewGroup) getContentView();
        View child;
        if ((child = parent.getFocusedChild()) != null) {
            KeyboardUtils.hideSoftInput(child);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * With true, the close icon is shown and dismisses; root taps dismiss and hide the keyboard;
     * and the content frame gets a tracking-only listener that makes it clickable, so taps inside
     * it stop there instead of reaching the root. With false, the close icon is hidden and root
     * taps only hide the keyboard.
     */
    public B setCancelable(boolean cancel) {
        if(cancel){
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(view -> onCloseClicked(view));
            rootContainer.setOnClickListener(v -> onOutsideClicked(v));
            contentFrame.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
        }else {
            closeView.setVisibility(View.GONE);
            closeView.setOnClickListener(null);
            rootContainer.setOnClickListener(v -> onOutsideClickedNoDismiss(v));
            contentFrame.setOnClickListener(null);
        }
        return super.setCancelable(cancel);
    }

    public B setView(@NonNull View view) {
        return super.setContentView(view);
    }

    public B setIconRes(@DrawableRes int resId) {
        return setIconDrawable(getDrawable(resId));
    }

    /**
     * Looks the icon up in the current content, so content containing ll_dialog_common_image must
     * already be set.
     */
    public B setIconDrawable(Drawable drawable) {
        ImageView icon = findViewById(R.id.ll_dialog_common_image);
        icon.setImageDrawable(drawable);
        return (B) this;
    }

    public B setContentLayout(int layout) {
        // Inflates against contentFrame only for its layout params, without attaching, and leaves
        // the adding to setContentView.
        return setContentView(LayoutInflater.from(getContext()).inflate(layout,contentFrame,false));
    }

    /**
     * Adds the view to the frame, then makes the whole root the dialog content; each call adds
     * another child instead of replacing the previous one.
     */
    public B setContentView(@NonNull View view) {
        contentFrame.addView(view);
        return super.setContentView(rootContainer);
    }

    /**
     * Type 1 selects the success icon, 2 the error icon and 3 a third icon; any other value keeps
     * the default drawable.
     */
    public B setIconType(int type) {
        int res = R.drawable.bg_dialog_ledi;
        switch (type) {
            //正确提示
            case 1:
                res = R.drawable.ic_dialog_success;
                break;
            //错误提示
            case 2:
                res = R.drawable.ic_dialog_error;
                break;
            //乐迪图标
            case 3:
                res = R.drawable.ic_leedi_phone;
                break;
        }
        setIconRes(res);
        return (B) this;
    }

    @Override
    public BaseDialog createDialog(Context context, int themeResId) {
        return super.createDialog(context, themeResId);
    }
}
