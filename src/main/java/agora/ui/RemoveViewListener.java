/*
 * Ends the effect when the pulse's scaleY animator finishes, by detaching the overlay window and
 * then notifying the caller.
 */
package agora.ui;

import android.animation.Animator;

public class RemoveViewListener implements Animator.AnimatorListener {
    public final PulseListener pulseListener;

    public RemoveViewListener(PulseListener pulseListener) {
        this.pulseListener = pulseListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // If removeView throws, for instance because the overlay is no longer attached, the
        // exception is swallowed and the callback is skipped.
        try {
            pulseListener.windowManager.removeView(pulseListener.overlay);
            if (pulseListener.callback != null) {
                pulseListener.callback.onFinished();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
