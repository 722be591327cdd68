/*
 * Resizes an activity's content root view to follow the soft keyboard. Creating a provider
 * registers a global-layout listener on the first child of android.R.id.content. On each layout
 * pass, adjustLayout compares the bottom of the visible window frame with the previous value. When
 * it changed, it sets the view's height to the area above the keyboard, or to the screen height
 * minus the navigation bar. The static navigation-bar helpers compare the real display size with
 * the window's visible frame or with the content width.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 键盘高度获取工具类
 */
public class KeyboardHeightProvider{
    /**
     * This is the first child of the content frame. Its layout params must be
     * FrameLayout.LayoutParams, because the content container is a FrameLayout.
     */
    public View rootView;
    /**
     * Holds the last visible bottom seen, not a keyboard height. It starts at 0, so the first
     * layout pass always adjusts.
     */
    public int previousKeyboardHeight;
    public FrameLayout.LayoutParams layoutParams;
    public Activity activity;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
        // This must run after setContentView, because the content frame needs a child at index 0.
        FrameLayout content = activity.findViewById(android.R.id.content);
        rootView = content.getChildAt(0);
        // The view tree observer holds this listener, which keeps the provider alive, so attach
        // does not need to keep a reference to it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                this::onGlobalLayoutChanged
        );

        layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    private void onGlobalLayoutChanged() {
        adjustLayout();
    }

    /**
     * 在需要监听的Activity的onCreate方法中调用
     */
    public static void attach(Activity activity) {
        new KeyboardHeightProvider(activity);
    }

    public final int getVisibleBottom() {
        Rect visibleRect = new Rect();
        // The bottom edge of the window area that is not covered by system windows such as the
        // keyboard.
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.bottom;
    }

    public final void adjustLayout() {
        int currentKeyboardHeight = getVisibleBottom();
        // Unchanged values are skipped because requestLayout itself causes another global layout
        // pass.
        if( currentKeyboardHeight != previousKeyboardHeight ) {
            int screenHeight =rootView.getRootView().getHeight();
            // Everything below the visible bottom counts as keyboard. For example, a root height
            // of 2000 and a visible bottom of 1200 give 800. That is more than 2000/4 = 500, so
            // the keyboard counts as open and the view height becomes 1200.
            int keyboardHeightTmp = screenHeight - currentKeyboardHeight;
            // 判断键盘是否处于显示状态
            if( keyboardHeightTmp > screenHeight / 4 ) {
                // 键盘打开，高度给rootView
                layoutParams.height = screenHeight - keyboardHeightTmp;
            } else {
                // 键盘关闭  高度 =  屏幕高度 - 导航条的高度
                int navigationBarHeight = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation
                        ? 0 : getNavigationBarHeight(activity);
                // With the keyboard closed the view is set to the full height minus the bottom navigation
                // bar, so the layout does not extend under the bar. In landscape the bar is on the side
                // and takes no height.
                layoutParams.height = screenHeight - navigationBarHeight;
            }
            // The new height only takes effect after a layout request.
            rootView.requestLayout();
            // The value is recorded last, so the same bottom does not trigger another adjustment.
            previousKeyboardHeight = currentKeyboardHeight;
        }
    }
    /**
     * 获取底部navigationBar的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Stays 0 when no navigation bar is detected.
        int virtualBarHeight = 0;
        if (KeyboardHeightProvider.hasNavigationBar(activity)) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            // getRealSize includes the system decorations in the reported display size.
            display.getRealSize(outPoint);// 获取屏幕真实的尺寸
            // decorview是window中的最顶层view，可以从window中通过getDecorView获取到decorview。
            // 通过decorview获取到程序显示的内容高度。(exclude application's notification and ActionBar)
            View decorView = activity.getWindow().getDecorView();
            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                // 当前设备横屏
                // 获取内容显示区域的view
                View contentView = decorView.findViewById(android.R.id.content);
                // In landscape the bar is taken to sit at the side, so its size is the real width
                // minus the content width. abs keeps the result positive.
                virtualBarHeight  = Math.abs(outPoint.x - contentView.getWidth());
            } else {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // In portrait the bar height is the gap between the visible frame's bottom and the
                // real screen height. For example, a real height of 2340 and a visible bottom of
                // 2200 give 140. An open keyboard would also widen this gap, but adjustLayout only
                // calls this method in its keyboard-closed branch.
                virtualBarHeight = Math.abs(rect.bottom -outPoint.y);
            }
        }
        return virtualBarHeight;
    }
    /**
     * 获取底部navigationBar是否显示
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        try {
            // getRealSize needs API 17, so earlier versions always report no bar.
            if (Build.VERSION.SDK_INT >= 17) {
                WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                if (null != wm) {
                    Display display = wm.getDefaultDisplay();
                    Point outPoint = new Point();
                    display.getRealSize(outPoint);

                    // decorview是window中的最顶层view，可以从window中通过getDecorView获取到decorview。
                    // 通过decorview获取到程序显示的内容高度。
                    //(exclude application's notification and ActionBar)
                    View decorView = activity.getWindow().getDecorView();
                    if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                        // 获取内容显示区域的view
                        View contentView = decorView.findViewById(android.R.id.content);
                        // Any mismatch in width counts as a bar being present.
                        if (outPoint.x != contentView.getWidth()) {
                            hasNavigationBar = true;
                        }
                    } else {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // Any mismatch between the visible bottom and the real height counts as a
                        // bar being present.
                        if( rect.bottom != outPoint.y ) {
                            hasNavigationBar = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a missing content view are printed, and the method then reports no
            // bar.
            e.printStackTrace();
        }
        return hasNavigationBar;
    }
}
