/*
 * Base dialog that sets a default theme, a scale-in animation and cancel-on-touch-outside, then
 * sizes its window when shown. show() picks one of two sizing paths: applyRatioLayout when
 * heightRatio differs from 1.0f, otherwise updateWindowSize driven by windowWidth and
 * windowHeight, so subclasses set those fields before calling show. The dismiss listener, the
 * dismiss override and dispatchTouchEvent work together to hide the soft keyboard on dismissal and
 * on a touch outside the focused EditText.
 */
package com.brarevik.layabox.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.brarevik.layabox.R;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.support.DeviceInfo;
import app.laya.util.NavigationBarUtils;

public class BaseDialog extends AppCompatDialog {
    public Context context;

    public static final class AnimStyles {
        /**
         * 从中间放大弹出
         */
        public final static int scaleAnimStyle = R.style.ScaleAnimStyle;

        /**
         * 默认动画
         */
        public final static int defaultAnimStyle = scaleAnimStyle;
    }

    // 窗口大小设置
    public int windowWidth = WindowManager.LayoutParams.WRAP_CONTENT, windowHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * In applyRatioLayout this factor scales the screen width; any value other than exactly 1.0f
     * selects that path in show().
     */
    public float heightRatio = 1.0f;

    /**
     * The view given to setDialogView, kept so keyboard hiding has a view to act on; null until
     * then.
     */
    public View contentView;

    public BaseDialog(Context context, int styleResId) {
        // A styleResId of 0 selects R.style.BaseDialogStyle.
        super(context, styleResId == 0 ? R.style.BaseDialogStyle : styleResId);
        this.context = context;

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(contentView);
            }
        });
        // initDialog runs last in the constructor, so a subclass constructor that changes cancel
        // or animation settings afterwards overrides these defaults.
        initDialog();
    }

    public final void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // 默认动画
        if (null != window) {
            window.setWindowAnimations(AnimStyles.defaultAnimStyle);
        }
    }

    /**
     * 设置窗口动画
     *
     * @param resId : 动画资源id
     */
    public void setWindowAnimation(int resId) {
        Window window = getWindow();
        if (null == window) return;
        window.setWindowAnimations(resId);
    }

    /**
     * 设置对话框内容View
     *
     * @param view 对话框内容View
     */
    public void setDialogView(View view) {
        if (null == view) return;

        contentView = view;
        // The view is attached with WRAP_CONTENT both ways; when the resulting params are
        // FrameLayout ones, gravity is then set to CENTER so the view sits in the middle of its
        // parent.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard after super.dismiss(); skipped when no content view was ever set.
        if (null != contentView) KeyboardUtils.hideSoftInput(contentView);
    }

    @Override
    public void show() {
        super.show();
        // 设置属性
        if (heightRatio != 1.0f) {
            applyRatioLayout();
        } else {
            updateWindowSize();
        }
    }

    public final void updateWindowSize() {
        Window window = getWindow();
        if (null == window) return;

        // ADJUST_RESIZE lets the window shrink when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        // 高度/宽度
        params.height = windowHeight;

        // MATCH_PARENT is turned into a pixel height: the full screen height, minus the status bar
        // on devices DeviceInfo flags, minus the navigation bar when it is shown. Example: a 2400
        // px screen with a 100 px status bar on such a device and a visible 120 px navigation bar
        // gives 2180 px, centred vertically.
        if (params.height == WindowManager.LayoutParams.MATCH_PARENT) {
            params.height = ScreenUtils.getScreenHeight();
            // 部分机型需扣除状态栏高度
            if (DeviceInfo.isSpecialModel()) {
                int statusBarHeight = BarUtils.getStatusBarHeight();
                params.height = ScreenUtils.getScreenHeight() - statusBarHeight;
            }

            if (NavigationBarUtils.isNavigationBarShown(context)) {
                int i = NavigationBarUtils.getNavigationBarHeight(context);
                params.height = params.height - i;
            }
            params.gravity = Gravity.CENTER_VERTICAL;

        }
        // Width is copied as is, so WRAP_CONTENT and MATCH_PARENT keep their platform meaning.
        params.width = windowWidth;

        window.setAttributes(params);
    }

    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean isOutEditText = false;
        // Returns false when nothing is focused or the focus is not an EditText. The bounds test
        // is strict, so a touch exactly on an edge counts as outside.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击了 EditText 之外的区域
                isOutEditText = true;
            }
        }

        return isOutEditText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 处理键盘隐藏
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, once per gesture; the event is passed on afterwards
            // either way, so the touch still reaches the dialog's views.
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

        return super.dispatchTouchEvent(event);
    }

    public final void applyRatioLayout() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        // Re-applies the default animation and clears the decor padding so the computed width is
        // used edge to edge.
        window.setWindowAnimations(AnimStyles.defaultAnimStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParam = window.getAttributes();
        // Example: a 1080 px wide screen with heightRatio 0.8 gives an 864 px wide window.
        layoutParam.width = (int) (ScreenUtils.getScreenWidth() * heightRatio);

        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Both branches use the screen height minus the status bar; only MATCH_PARENT also
        // subtracts a visible navigation bar.
        if (windowHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParam.height = ScreenUtils.getScreenHeight() - statusBarHeight;
            if (NavigationBarUtils.isNavigationBarShown(context)) {
                int i = NavigationBarUtils.getNavigationBarHeight(context);
                layoutParam.height = layoutParam.height - i;
            }

        } else {
            layoutParam.height = ScreenUtils.getScreenHeight() - statusBarHeight;
        }

        window.setAttributes(layoutParam);
    }
}
