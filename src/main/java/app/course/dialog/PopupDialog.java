/*
 * A Dialog subclass that keeps its content view and a requested width and height and applies them
 * to the window on each show. show uses applyLayoutParams when widthScale is exactly 1.0.
 * Otherwise it uses applyScaledLayout, which sizes the window from the screen, anchors it
 * bottom-right and uses the scale animation. Dismissing hides the soft keyboard from the content
 * view.
 */
package app.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fendadex.obberen.core.R;

import app.common.support.DeviceInfo;
import app.device.NavigationBarUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

public final class PopupDialog extends Dialog {
    public Context context;
    public View contentView;
    /**
     * -2 and -1 are the platform's WRAP_CONTENT and MATCH_PARENT values, so both sizes default to
     * wrap content.
     */
    public int width = -2;
    public int height = -2;
    public float widthScale = 1.0f;

    public PopupDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        // A Dialog holds one dismiss listener, so a later setOnDismissListener replaces this one;
        // the dismiss override still hides the keyboard.
        setOnDismissListener(dialog -> KeyboardUtils.hideSoftInput(contentView));
        setDefaultBehavior();
    }

    public final void applyLayoutParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;

        // Only match parent is adjusted; wrap content or a pixel size is applied as given.
        if (height == -1) {
            if (DeviceInfo.isTablet()) {
                if (BarUtils.isStatusBarVisible(getOwnerActivity())) {
                    int statusBarHeight =  BarUtils.getStatusBarHeight();
                    int screenHeight = ScreenUtils.getScreenHeight();
                    // On a tablet where the owner activity passes the BarUtils.isStatusBarVisible check, the height
                    // becomes an explicit pixel value with the status bar removed.
                    params.height = screenHeight - statusBarHeight;
                }
            }

            // On a tablet with a visible status bar, e.g. screen 1600, status bar 50 and
            // navigation bar 80 give 1470; otherwise the height is still -1, fails the positive
            // check and stays match parent.
            if (NavigationBarUtils.hasNavigationBar(context)) {
                int navBarHeight = NavigationBarUtils.getNavigationBarHeight(context);
                if (params.height > 0) {
                    params.height = params.height - navBarHeight;
                }

            }
        }

        params.width = width;

        window.setAttributes(params);
    }

    public final void setDefaultBehavior() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public final void applyScaledLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.ScaleAnimStyle);
        // Zero decor padding lets the computed width and height fill the window without an inset.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is ScreenUtils.getScreenWidth() scaled by widthScale, e.g. 1000 with a scale of 0.6 gives 600.
        lp.width = (int) (ScreenUtils.getScreenWidth() * widthScale);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // For match parent, e.g. screen 1600, status bar 50 and navigation bar 80 give 1470.
        if (height == -1) {
            lp.height = ScreenUtils.getScreenHeight();
            lp.height = lp.height - statusBarHeight;
            if (NavigationBarUtils.hasNavigationBar(context)) {
                int navBarHeight = NavigationBarUtils.getNavigationBarHeight(context);
                lp.height = lp.height - navBarHeight;
            }
        } else {
            // Any height other than match parent is ignored here; the window takes ScreenUtils.getScreenHeight() less the
            // status bar.
            lp.height = ScreenUtils.getScreenHeight() - statusBarHeight;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard on each dismiss even after the constructor's listener has been
        // replaced.
        KeyboardUtils.hideSoftInput(contentView);
    }

    public void setWindowAnimation(int animation) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(animation);
    }

    public void setContent(View view) {
        // A null view is ignored and any previous content stays.
        if (view == null) {
            return;
        }
        this.contentView = view;
        setContentView(view);
    }

    /**
     * Only stores the sizes; they take effect on the next show.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void show() {
        super.show();
        // Layout is applied after super.show on each show, so sizes or a scale changed between
        // shows take effect next time.
        if (widthScale !=1.0f) {
            applyScaledLayout();
        } else {
            applyLayoutParams();
        }
    }
}
