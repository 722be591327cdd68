/*
 * Waits for the end of the flight's scaleY animator, then plays a 500 ms pulse on the image,
 * scaling both axes from the flight's final width ratio up to 2.5 times that and back. Its fields
 * carry the overlay, window manager and callback that RemoveViewListener reads once the pulse
 * ends.
 */
package agora.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class PulseListener implements Animator.AnimatorListener {
    public final FlyAnimator owner;
    public final ImageView imageView;
    public final float scale;
    public final WindowManager windowManager;
    public final View overlay;
    public final FlyAnimator.EndCallback callback;

    public PulseListener(FlyAnimator owner, ImageView imageView, float scale, WindowManager windowManager, View overlay, FlyAnimator.EndCallback callback) {
        this.owner = owner;
        this.imageView = imageView;
        this.scale = scale;
        this.windowManager = windowManager;
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Example: with scale 0.5, the image grows to 1.25 and returns to 0.5 over 500 ms, so it
        // ends at the flight's final size.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{scale, scale * 2.5f, scale});
        animScaleX.setDuration(500);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{scale, scale * 2.5f, scale});
        animScaleY.setDuration(500);
        // Only scaleY carries the removal listener; both animators share one duration, so its end
        // marks the end of the pulse.
        animScaleY.addListener(new RemoveViewListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(animScaleX).with(animScaleY);
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
