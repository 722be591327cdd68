/*
 * Three cloud transitions: disperse, and enter and end, each of which takes a completion callback.
 */
package app.cloud.view;

import com.brarevik.layabox.base.LottieAnimationActivity;

public interface CloudPlayerControl {
    void disperseCloud();

    void enterCloud(LottieAnimationActivity.AnimationCallback callback);

    void endCloud(LottieAnimationActivity.AnimationCallback animationCallback);
}
