/*
 * Wraps caller content in a shared dialog frame that fills the screen and uses the default
 * animation. The constructor inflates the frame and looks up its content container and close
 * button. Each addContentView or addLayoutRes call appends a child to that container and sets the
 * whole frame as the dialog content. setCloseable decides what a tap on the frame does: dismiss
 * and hide the keyboard, or only hide the keyboard.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

/**
 * 通用的对话框
 */
public class CommonDialog<B extends DialogBuilder> extends DialogBuilder<B> {


    public ViewGroup rootView;
    public ViewGroup contentView;
    public ViewGroup containerView;
    public View closeButton;

    public CommonDialog(FragmentActivity context) {
        super(context);
        // Inflated with no parent, so the frame gets its size from the dialog width and height set
        // below rather than from a parent layout.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_ui, null);
        contentView = rootView.findViewById(R.id.fl_dialog_ui_content);
        containerView = rootView.findViewById(R.id.ll_dialog_ui_container);
        closeButton = rootView.findViewById(R.id.iv_dialog_ui_close);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setAnimStyle(BaseDialog.AnimStyle.DEFAULT);
        // Runs in the constructor so the dialog starts closeable with all listeners wired; callers
        // can switch it off afterwards.
        setCloseable(true);
    }

    /**
     * Both branches change the close button, the frame listener and the content listener together,
     * and pass the same flag to setCanceledOnTouchOutside, so these settings stay in step.
     */
    public B setCloseable(boolean closeable) {
        if (closeable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this::onCloseClicked);
            rootView.setOnClickListener(this::onRootClicked);
            // A click listener on the content makes it consume taps, so a tap inside the content
            // does not reach the frame's dismissing listener.
            contentView.setOnClickListener((v) -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        } else {
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(null);
            rootView.setOnClickListener(this::onDisabledRootClicked);
            contentView.setOnClickListener(null);
        }
        return (B) super.setCanceledOnTouchOutside(closeable);
    }

    @Override
    public B setContentView(@NonNull View v) {
        return (B) super.setContentView(v);
    }

    public B setImageRes(@DrawableRes int res) {
        return setImage(getDrawable(res));
    }

    public B setImage(Drawable drawable) {
        ((ImageView) findViewById(R.id.ll_dialog_common_image)).setImageDrawable(drawable);
        return (B) this;
    }

    public B addLayoutRes(int resId) {
        // The container is passed as parent only to resolve the layout's params; attachToRoot is
        // false because addContentView does the attaching.
        return addContentView(LayoutInflater.from(getContext()).inflate(resId, contentView, false));
    }

    @Override
    public BaseDialog createDialog(Context context, int themeResId) {
        return super.createDialog(context, themeResId);
    }

    /**
     * The parameter shadows the field, so this.contentView is the container. Calling this twice
     * stacks both views in the container.
     */
    public B addContentView(@NonNull View contentView) {
        this.contentView.addView(contentView);
        return (B) super.setContentView(rootView);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRootClicked(View v) {
        dismiss();
        // Dismisses first, then hides the soft keyboard for the focused child of the dialog
        // content, if any.
        View view = ((ViewGroup) getContentView()).getFocusedChild();
        if (view != null) {
            KeyboardUtils.hideSoftInput(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDisabledRootClicked(View v) {
        // In non-closeable mode a tap on the frame only hides the keyboard and leaves the dialog
        // open.
        View view = ((ViewGroup) getContentView()).getFocusedChild();
        if (view != null) {
            KeyboardUtils.hideSoftInput(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据类型设置图标
     */
    public B setIconType(int type) {
        // Types 0 and any value other than 1, 2 or 3 fall to the default drawable; for example,
        // type 7 shows the same icon as type 0.
        int resId;
        switch (type) {
            case 0:
            default:
                resId = R.drawable.bg_dialog_ledi;
                break;
            case 1:
                resId = R.drawable.ic_dialog_success;
                break;
            case 2:
                resId = R.drawable.ic_dialog_error;
                break;
            case 3:
                resId = R.drawable.ic_leedi_phone;
                break;

        }
        setImageRes(resId);
        return (B) this;
    }
}
