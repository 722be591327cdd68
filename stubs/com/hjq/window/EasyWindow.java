// Stand-in for EasyWindow: adds the content view to the activity's window manager as a child window.
package com.hjq.window;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class EasyWindow<X extends EasyWindow<?>> {

    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private boolean showing;

    public EasyWindow(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    @SuppressWarnings("unchecked")
    public X setContentView(View view) {
        contentView = view;
        update();
        return (X) this;
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public X setWidth(int width) {
        params.width = width;
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setHeight(int height) {
        params.height = height;
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setAnimStyle(int id) {
        params.windowAnimations = id;
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        V view = contentView.findViewById(id);
        if (view != null) view.setOnClickListener(v -> listener.onClick(this, view));
        params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        update();
        return (X) this;
    }

    public void show() {
        if (showing || contentView == null || activity.isFinishing()) return;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        windowManager.addView(contentView, params);
        showing = true;
    }

    public void cancel() {
        if (!showing) return;
        windowManager.removeViewImmediate(contentView);
        showing = false;
    }

    private void update() {
        if (showing) windowManager.updateViewLayout(contentView, params);
    }
}
