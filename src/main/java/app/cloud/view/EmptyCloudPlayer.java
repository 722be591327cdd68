/*
 * A CloudPlayerControl with no animation: disperseCloud does nothing, and enterCloud and endCloud
 * call a non-null callback at once, so callers go on without waiting.
 */
package app.cloud.view;

import com.brarevik.layabox.base.LottieAnimationActivity;

public class EmptyCloudPlayer implements CloudPlayerControl{
    @Override
    public void disperseCloud() {
        return;
    }

    @Override
    public void enterCloud(LottieAnimationActivity.AnimationCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void endCloud(LottieAnimationActivity.AnimationCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }
}
