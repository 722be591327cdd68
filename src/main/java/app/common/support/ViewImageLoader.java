/*
 * Loads drawable resources with Glide into a View's background, waiting for the next global layout
 * so the view has been measured. Each listener removes itself on its first call, so each request
 * loads once.
 */
package app.common.support;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;

import app.ui.target.BackgroundViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.load.DecodeFormat;
/**
 * View背景图片加载工具
 */
public class ViewImageLoader {

    /**
     * 在View布局完成后，将图片资源加载为背景
     */
    public static void loadPlaceholder(final View targetView, @DrawableRes final int placeholderRes) {
        // Registered on the view's current ViewTreeObserver; the load waits for the next layout
        // pass.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes do not reload the image.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // No decode format is set here, unlike loadImageWithOptions, so Glide's default
                // applies.
                Glide.with(targetView)
                        .load(placeholderRes)
                        .into(new BackgroundViewTarget<>(targetView));
            }
        });
    }

    /**
     * 在View的背景上加载图片（无渐变过渡）
     */
    public static void loadImage(final View targetView, @DrawableRes final int imageRes, final DecodeFormat options) {
        // Passes crossFade false, so the image replaces the background with no transition.
        loadImageWithOptions(targetView, imageRes, options, false);
    }

    /**
     * 在View的背景上加载图片，可选渐变过渡
     */
    public static void loadImageWithOptions(final View targetView, @DrawableRes final int imageRes,
                                            final DecodeFormat options, final boolean crossFade) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Both branches apply the same decode format; crossFade only adds Glide's
                // cross-fade transition.
                if (crossFade) {
                    Glide.with(targetView)
                            .load(imageRes)
                            .format(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(new BackgroundViewTarget<>(targetView));
                } else {
                    Glide.with(targetView)
                            .load(imageRes)
                            .format(options)
                            .into(new BackgroundViewTarget<>(targetView));
                }
            }
        });
    }
}
