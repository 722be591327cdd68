/*
 * Controls a loading overlay inside a given root view. The constructor looks up the content,
 * loading and notice views from the root. startLoading and finishLoading show or hide the loading
 * content, run or stop a looping frame animation on the earth image, and start or cancel a
 * progress animator. They share a two-value state, so a repeated start or finish does nothing
 * until the other has run. The Async entry points hop to the main thread first, because the
 * private methods touch views and state without any locking.
 */
package app.laya.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevik.layabox.R;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.blankj.utilcode.util.ThreadUtils;

public class LayaBoxLoadingView {
    public FrameLayout contentLayout;
    public Context context;
    public View loadingContent;
    public TextView percentNotice;
    public ImageView percentImage;
    public ImageView earthImage;
    public AnimationDrawable loadingAnimation;
    public final ValueAnimator progressAnimator;

    /**
     * Starts at STATE_FINISHED so the first startLoading goes through.
     */
    public int state = STATE_FINISHED;

    public View rootView;

    private static final int STATE_FINISHED = 0;
    private static final int STATE_LOADING = 1;

    /**
     * Posts a fixed string on the "LayaBoxWrapper" LiveEventBus channel. showLayaBox and
     * hideLayaBox only post these events and leave this object's views untouched, so any visible
     * change is up to the observers of that channel.
     */
    public static void postHideEvent() {
        LiveEventBus.get("LayaBoxWrapper").post("LAYABOXWRAPPER_HIDE_EVENT");
    }

    public static void postShowEvent() {
        LiveEventBus.get("LayaBoxWrapper").post("LAYABOXWRAPPER_SHOW_EVENT");
    }

    public LayaBoxLoadingView(View rootView) {
        this.rootView = rootView;
        context = rootView.getContext();
        contentLayout = rootView.findViewById(R.id.laya_content);
        loadingContent = rootView.findViewById(R.id.loading_content);
        earthImage = rootView.findViewById(R.id.earth_loadiing);
        percentImage = rootView.findViewById(R.id.resource_percent);
        percentNotice = rootView.findViewById(R.id.resource_percent_notice);

        // Counts 0 to 99 over 5 ms and rewrites the notice on each update; finishLoading cancels
        // it if it is still running.
        progressAnimator = ValueAnimator.ofInt(0, 99);
        progressAnimator.setDuration(5L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // resource_loading_hint is used as a format string whose placeholder takes the
                // percentage text, and the result is parsed as HTML so markup in the resource is
                // rendered.
                String noticeText = String.format(LayaBoxLoadingView.this.context.getString(
                        R.string.resource_loading_hint), "50%");
                LayaBoxLoadingView.this.percentNotice.setText(Html.fromHtml(noticeText));
            }
        });
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public View getRootView() {
        return rootView;
    }

    public void showLayaBox() {
        postShowEvent();
    }

    public void hideLayaBox() {
        postHideEvent();
    }

    /**
     * Work goes through ThreadUtils.runOnUiThread so view changes can be requested from any caller; startLoading itself
     * touches views directly.
     */
    public void startLoadingAsync() {
        ThreadUtils.runOnUiThread(() -> startLoading());
    }

    private void startLoading() {
        if (state == STATE_LOADING) {
            return;
        }

        // State is set before any view work, so a second start queued behind this one stops at the
        // guard.
        state = STATE_LOADING;

        loadingContent.setVisibility(View.VISIBLE);
        progressAnimator.start();

        // The frames are built only when no drawable exists. Since finishLoading nulls the field,
        // this happens at the start of every cycle, and building also attaches the drawable to the
        // earth image. Eight frames at 200 ms each make a 1.6 s loop.
        if (loadingAnimation == null) {
            loadingAnimation = new AnimationDrawable();
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0001), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0011), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0021), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0021), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0031), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0041), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0051), 200);
            loadingAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0060), 200);
            earthImage.setImageDrawable(loadingAnimation);
        } else {
            // AnimationDrawable.start has no effect while the animation is running, so stopping
            // first makes the loop restart at frame one.
            loadingAnimation.stop();
        }
        // With setOneShot(false) the frames repeat until finishLoading stops them.
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();
    }

    public void finishLoadingAsync() {
        // Uses the same main-thread hop as startLoadingAsync, so finishLoading can read and write
        // state and views directly.
        ThreadUtils.runOnUiThread(() -> finishLoading());
    }

    private void finishLoading() {
        if (state == STATE_FINISHED) {
            return;
        }

        state = STATE_FINISHED;

        // Before the loading content is hidden, the notice is set to the 100% form of the same
        // hint.
        String noticeHtml = String.format(context.getString(R.string.resource_loading_hint), "100%");
        percentNotice.setText(Html.fromHtml(noticeHtml));
        loadingContent.setVisibility(View.GONE);

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            // Dropping the drawable makes the next startLoading rebuild the frames and set them on
            // the earth image again.
            loadingAnimation = null;
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }
}
