/*
 * Base for popups built from two PopupWindows: a full-screen dim layer and a content window placed
 * below an anchor view. Subclasses supply the content view and window type; the constructor builds
 * the content view and inflates the dim layout, while both windows are created lazily on the first
 * show. Dismissing either window dismisses the other, and dismissing the content also calls the
 * external listener. show runs initPopup, the first-time onBeforeShow hook and onPrepare, then
 * displays the background before the content.
 */
package ui.base.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fendadex.obberen.core.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.NavigationBarUtils;

public abstract class BasePopup {

    public Context context;
    public View backgroundView, contentView, dimView;
    public PopupWindow.OnDismissListener backgroundDismissListener, contentDismissListener;
    public PopupWindow backgroundPopup, contentPopup;
    public PopupWindow.OnDismissListener dismissListener;
    public float dimAlpha = 0.5f;
    //首次显示
    public boolean firstShow = true;
    public boolean dimEnabled = true;
    /**
     * Reused buffer for getLocationOnScreen, allocated on the first show.
     */
    public int[] location;

    public Context getContext() {
        return context;
    }

    public BasePopup(Context context) {
        this(context, null);
    }

    public BasePopup(Context context, PopupWindow.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
        // createContentView runs inside this constructor, before subclass field initializers, so
        // implementations cannot rely on their own fields yet.
        contentView = createContentView();
        inflateBackground(context);
    }

    /**
     * 初始化阴影背景
     */
    public final void inflateBackground(Context context) {
        backgroundView = LayoutInflater.from(context)
                .inflate(com.fendadex.obberen.core.R.layout.layout_basepop_backgroud, null);
        dimView = backgroundView.findViewById(com.fendadex.obberen.core.R.id.id_bg);
        // Applies the default 0.5 at this point; setDimAlpha updates the view later.
        dimView.setAlpha(dimAlpha);
    }

    /**
     * 初始化内容
     */
    public void initContent() {
        contentPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets touches outside the window dismiss it.
        contentPopup.setBackgroundDrawable(new BitmapDrawable());
        contentPopup.setOutsideTouchable(true);
        contentPopup.setFocusable(true);
        contentPopup.setAnimationStyle(R.style.base_popwin_anim_style);
        contentDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onContentDismiss();
                // Checked because the background is never built while dimming is disabled.
                if (backgroundPopup != null && backgroundPopup.isShowing()) {
                    backgroundPopup.dismiss();
                }

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        };
        contentPopup.setOnDismissListener(contentDismissListener);
        onContentCreated(contentPopup);
    }

    /**
     * 初始化背景
     */
    public final void initBackground() {
        backgroundPopup = new PopupWindow(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundPopup.setBackgroundDrawable(new BitmapDrawable());
        backgroundPopup.setOutsideTouchable(true);
        backgroundPopup.setFocusable(true);
        backgroundPopup.setAnimationStyle(R.style.base_popwin_bg_anim_style);
        backgroundDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // contentPopup exists here since initPopup builds the content before the
                // background.
                if (contentPopup.isShowing()) {
                    contentPopup.dismiss();
                }
            }
        };
        backgroundPopup.setOnDismissListener(backgroundDismissListener);
        // Tapping the dim area dismisses the background, whose listener then closes the content.
        backgroundView.findViewById(com.fendadex.obberen.core.R.id.id_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                backgroundPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 关闭内容
     */
    public void dismissContent() {
        // Returns quietly when no show has built the window yet.
        if (contentPopup == null) return;
        if (contentPopup.isShowing()) {
            contentPopup.dismiss();
        }
    }

    public boolean isContentShowing() {
        if (contentPopup != null) {
            return contentPopup.isShowing();
        }
        return false;
    }

    /**
     * 创建内容
     */
    public abstract View createContentView();

    /**
     * 当内容被创建
     */
    public void onContentCreated(PopupWindow popup) {
    }

    /**
     * 当窗口被关闭
     */
    public void onContentDismiss() {

    }

    public void setDimAlpha(float dimAlpha) {
        this.dimAlpha = dimAlpha;
        // Alpha 0 turns dimming off, so initPopup skips the background; a later nonzero value
        // builds it on the next show.
        dimEnabled = dimAlpha != 0f;
        if (dimView != null) {
            dimView.setAlpha(dimAlpha);
        }
    }

    /**
     * 获取窗口类型，为-1时使用默认窗口
     */
    public abstract int getWindowType();

    /**
     * 弹窗之前
     */
    public void onPrepare() {
    }

    /**
     * 首次显示前
     */
    public void onBeforeShow() {
    }

    public void initPopup() {
        if (contentPopup == null) {
            initContent();
        }
        if (backgroundPopup == null && dimEnabled) {
            initBackground();
        }
    }

    /**
     * 显示
     *
     * @param locationView 参考View
     */
    public void show(View locationView, int offsetX, int offsetY) {
        initPopup();
        // onBeforeShow runs only on the first show, onPrepare on every show.
        if (firstShow) {
            onBeforeShow();
        }
        onPrepare();
        firstShow = false;
        showBackground(locationView);
        showWindow(contentPopup, locationView, offsetX, offsetY, false);
    }

    /**
     * 显示窗口
     */
    public final void showWindow(PopupWindow window, View view, int offsetX, int offsetY, boolean resetHeight) {
        int height = window.getHeight();
        // Height is recomputed when asked or when the window is MATCH_PARENT, filling from the
        // anchor's bottom to the screen bottom; e.g. screen 2000 px, anchor bottom 600, navigation
        // bar 120 gives 1400 + 120 = 1520.
        if (resetHeight || height == ViewGroup.LayoutParams.MATCH_PARENT) {
            //设置高度
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            int scrHeight = view.getResources().getDisplayMetrics().heightPixels;
            int availableHeight = scrHeight - outRect.bottom;
            //已处理虚拟按键遮挡底部弹窗的问题
            if (NavigationBarUtils.hasNavigationBar(context)) {
                //如果有虚拟按键
                int vMenuHeight = NavigationBarUtils.getNavigationBarHeight(context);
                window.setHeight(availableHeight + vMenuHeight);
            } else {
                window.setHeight(availableHeight);
            }
        }
        if (location == null) {
            location = new int[2];
        }
        // Only the y coordinate is used; horizontal placement is offsetX alone.
        view.getLocationOnScreen(location);
        int windowType = getWindowType();
        // -1 keeps the default type; a custom type is set only when the anchor has a window token
        // and on API 23+, where setWindowLayoutType exists.
        if (windowType != -1) {
            if (view.getWindowToken() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.setWindowLayoutType(windowType);
                }
            }
        }
        // Top edge just below the anchor; e.g. anchor at y=200, height 80, offsetY 10 gives y=290.
        window.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, location[1] + view.getHeight() + offsetY);
    }

    /**
     * 显示背景
     */
    public final void showBackground(View view) {
        if (backgroundPopup != null && dimEnabled) {
            int windowType = getWindowType();
            if (windowType != -1) {
                if (view.getWindowToken() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        backgroundPopup.setWindowLayoutType(windowType);
                    }
                }
            }
            // MATCH_PARENT at 0,0 so the dim layer covers the whole area.
            backgroundPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

}
