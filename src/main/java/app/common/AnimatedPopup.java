/*
 * Shows a view inflated from a layout as a drop-down PopupWindow under an anchor view, and builds
 * the window only on the first show. The dismiss listener records when each dismissal happens, and
 * show3 uses that time to refuse to reopen within 500 ms.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class AnimatedPopup implements PopupWindow.OnDismissListener {

    public PopupWindow popup;
    public final View contentView;
    public long lastDismissTime;

    public AnimatedPopup(Context context, int layoutId) {
        contentView = View.inflate(context, layoutId, null);
    }

    @NonNull
    public View getContentView() {
        return contentView;
    }

    public final void initPopup() {
        // Scales from half to full size around the view's centre over 200 ms; it starts here, so
        // it runs when the popup is first built, not on later shows.
        ScaleAnimation aAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        aAnimation.setDuration(200);
        contentView.startAnimation(aAnimation);
        popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setTouchable(true);
        popup.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it, which sets
        // lastDismissTime.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
    }

    public void show3(View target) {
        if (popup == null) {
            initPopup();
        }
        // ignore clicks right after the popup was dismissed
        if (System.currentTimeMillis() - lastDismissTime < 500) {
            return;
        }
        try {
            popup.showAsDropDown(target);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void onDismiss() {
        lastDismissTime = System.currentTimeMillis();
    }
}
