/*
 * Plays a fly-to-target effect on a full-screen overlay window. startFly adds a non-interactive
 * overlay holding one image, starts the image at the bottom centre of the screen and, in one
 * AnimatorSet, moves, shrinks and spins it onto a target point. When the set's scaleY animator
 * ends, PulseListener plays a short pulse, and its RemoveViewListener then removes the overlay and
 * invokes the EndCallback. Separately, a Handler-driven tick repeats every 200 ms until stop();
 * the animation chain neither reads nor changes that tick state.
 */
package agora.ui;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendadex.obberen.pad.R;

import com.blankj.utilcode.util.ScreenUtils;

public class FlyAnimator {

    /**
     * Invoked after the pulse finishes and the overlay has been removed; it is skipped if removing
     * the overlay throws.
     */
    public interface EndCallback {
        void onFinished();
    }

    /**
     * Delay in milliseconds between successive runs of tickTask.
     */
    private final int VIEW_ANIMATION_TIME = 200;
    public Handler handler = null;
    public boolean stopped = false;
    public int tickCount = 0;
    /**
     * Reposts itself before sending empty message 0, so while handler is non-null the handler gets
     * one message about every 200 ms until stop() removes the pending post.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                scheduleTick();
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Requires a non-null handler; the first call starts the tick loop.
     */
    public final void scheduleTick() {
        handler.postDelayed(tickTask, VIEW_ANIMATION_TIME);
    }


    /**
     * The stopped flag makes this run at most once, so later calls return at once. It only cancels
     * the pending tick and leaves running animations and the overlay untouched.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
    }

    /**
     * fromSize and toSize are {width, height} in pixels, and orientation is the {x, y} screen
     * point where the shrunk image's top-left corner ends. Duration applies to every animator in
     * the returned set. A zero fromSize entry gives an infinite or NaN scale rather than an
     * exception, because the ratios are computed in float.
     */
    public AnimatorSet startFly(Activity activity,int[] fromSize,
                                int[] toSize,
                                float[] orientation, int duration, EndCallback callback) {

        final WindowManager windowManager = activity.getWindowManager();
        //overlay view
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // 不设置这个弹出框的透明遮罩显示为黑色
        params.format = PixelFormat.TRANSLUCENT;
        params.alpha = 1.0f;
        // overlay takes neither focus nor touches
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenHeight();


        final View view = LayoutInflater.from(activity).inflate(R.layout.widget_layout_trans, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.trans_image);
        // The image is placed horizontally centred, with its bottom edge on the screen's bottom
        // edge; the translation values below are offsets from this layout position.
        int startx = ScreenUtils.getScreenWidth() / 2;
        int starty = ScreenUtils.getScreenHeight();
        // The cast requires trans_image's parent in widget_layout_trans to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = fromSize[0];
        layoutParams.height = fromSize[1];
        layoutParams.leftMargin = startx - fromSize[0] / 2;
        layoutParams.topMargin = starty - fromSize[1];
        imageView.setLayoutParams(layoutParams);
        // The overlay stays attached from here until RemoveViewListener removes it.
        windowManager.addView(view, params);
        // Configured for a fixed 1200 ms, reaching its end values at 70% of that time. It drives
        // the same properties as the set below, so it is cancelled before the set starts and only
        // the set writes translation and scale on the view.
        ObjectAnimator mPropertyValuesHolders = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofKeyframe(
                        "translationX",
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.7f, -(layoutParams.leftMargin - orientation[0]) - (fromSize[0] - toSize[0]) / 2)),
                PropertyValuesHolder.ofKeyframe(
                        "translationY",
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.7f, -(layoutParams.topMargin - orientation[1]) - (fromSize[1] - toSize[1]) / 2)),
                PropertyValuesHolder.ofKeyframe(
                        "scaleX",
                        Keyframe.ofFloat(0f, 1.0f),
                        Keyframe.ofFloat(.7f, toSize[0] * 1.0f / fromSize[0])),
                PropertyValuesHolder.ofKeyframe(
                        "scaleY",
                        Keyframe.ofFloat(0f, 1.0f),
                        Keyframe.ofFloat(.7f, toSize[0] * 1.0f / fromSize[0])));
        mPropertyValuesHolders.setDuration(1200);
        mPropertyValuesHolders.setInterpolator(new AccelerateInterpolator());
        mPropertyValuesHolders.start();

        // The end offset moves the left edge to orientation[0], then corrects for scaling about
        // the view's centre pivot. Example: screen width 1080, from width 200, to width 100,
        // orientation[0] 50. That gives leftMargin 440 and end translationX -(440-50)-50 = -440,
        // so the 200-wide box spans 0..200 and at scale 0.5 shows 50..150. The size difference is
        // halved by integer division, so an odd difference loses half a pixel.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0, -(layoutParams.leftMargin - orientation[0]) - (fromSize[0] - toSize[0]) / 2);
        translationX.setDuration(duration);
        translationX.setInterpolator(new LinearInterpolator());
        // Same computation vertically, with topMargin taken from the bottom-anchored start; the
        // accelerate interpolator starts the vertical motion slowly and speeds it up, while X
        // moves at a constant rate.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, -(layoutParams.topMargin - orientation[1]) - (fromSize[1] - toSize[1]) / 2);
        translationY.setDuration(duration);
        translationY.setInterpolator(new AccelerateInterpolator());
        // This is the width ratio only, yet it becomes the resting scale of both axes in the
        // pulse, so when the width and height ratios differ, scaleY jumps to this value as the
        // pulse starts.
        final float scaleValue = toSize[0] * 1.0f / fromSize[0];
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, toSize[0] * 1.0f / fromSize[0]);
        scaleX.setDuration(duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, toSize[1] * 1.0f / fromSize[1]);
        scaleY.setDuration(duration);
        //消失
        scaleY.addListener(new PulseListener(this, imageView, scaleValue, windowManager, view, callback));
        // One full turn over the same duration; ending at 360 degrees looks the same as the start.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        rotation.setDuration(duration);
        // All five animators start together and share one duration, so the end of scaleY marks the
        // end of the flight and triggers the pulse.
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(translationX).with(translationY).with(rotation);
        mPropertyValuesHolders.cancel();
        set.start();
        // Returned so the caller can track or cancel the flight.
        return set;
    }
}
