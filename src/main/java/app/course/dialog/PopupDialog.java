package app.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fendadex.obberen.core.R;

import app.util.NavBarUtils;
import app.util.StatusBarUtils;
import app.util.TabletUtils;
import g.e.a.a.e_2;
import g.e.a.a.z;

/**
 * Dialog that sizes its own window on show; width and height hold raw LayoutParams values, where
 * -2 is wrap content and -1 is match parent.
 */
public final class PopupDialog extends Dialog {
    public Context context;
    public View contentView;
    public int width = -2;
    public int height = -2;
    public float widthScale = 1.0f;

    public PopupDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        setOnDismissListener(dialog -> KeyboardUtils.d(contentView));
        setDefaultBehavior();
    }

    public final void applyLayoutParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // Starts from the requested height; only a match-parent request (-1) is adjusted below.
        params.height = height;

        if (height == -1) {
            if (TabletUtils.isTablet(getContext())) {
                if (e_2.d(getOwnerActivity())) {
                    int statusBarHeight =  StatusBarUtils.getStatusBarHeight(context);
                    int screenHeight = z.b();
                    // On a tablet where the owner activity passes the e_2.d check, the height
                    // becomes an explicit pixel value with the status bar removed.
                    params.height = screenHeight - statusBarHeight;
                }
            }

            if (NavBarUtils.hasNavBar(context)) {
                int navBarHeight = NavBarUtils.getNavBarHeight(context);
                // A match-parent height (-1) is not a pixel count, so the nav bar is subtracted
                // only once the height has become a positive size.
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
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is z.c() scaled by widthScale, e.g. 1000 with a scale of 0.6 gives 600.
        lp.width = (int) (z.c() * widthScale);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        if (height == -1) {
            lp.height = z.b();
            lp.height = lp.height - statusBarHeight;
            if (NavBarUtils.hasNavBar(context)) {
                int navBarHeight = NavBarUtils.getNavBarHeight(context);
                lp.height = lp.height - navBarHeight;
            }
        } else {
            // Any height other than match parent is ignored here; the window takes z.b() less the
            // status bar.
            lp.height = z.b() - statusBarHeight;
        }
        // The scaled window is anchored to the bottom-right corner.
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(); the dismiss listener set in the constructor makes the same
        // KeyboardUtils.d call.
        KeyboardUtils.d(contentView);
    }

    public void setWindowAnimation(int animation) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(animation);
    }

    public void setContent(View view) {
        // A null view is ignored, so the earlier content view and contentView stay in place.
        if (view == null) {
            return;
        }
        this.contentView = view;
        setContentView(view);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void show() {
        super.show();
        // Any scale other than exactly 1.0 switches to the scaled layout, and the setSize width is
        // then ignored.
        if (widthScale !=1.0f) {
            applyScaledLayout();
        } else {
            applyLayoutParams();
        }
    }
}
