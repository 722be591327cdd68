package app.common.support;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;

import app.ui.target.BackgroundViewTarget;
import g.f.a.b_2;
import g.f.a.p.r.f.d_2;

/**
 * View背景图片加载工具
 */
public class ViewImageLoader {

    /**
     * 在View布局完成后，将图片资源加载为背景
     */
    public static void loadPlaceholder(final View targetView, @DrawableRes final int placeholderRes) {
        // Loading waits for the first layout so the view has its real size; the listener removes
        // itself so it runs only once.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                b_2.v(targetView)
                        .j(placeholderRes)
                        .x0(new BackgroundViewTarget<>(targetView));
            }
        });
    }

    /**
     * 在View的背景上加载图片（无渐变过渡）
     */
    public static void loadImage(final View targetView, @DrawableRes final int imageRes, final g.f.a.p.b_2 options) {
        loadImageWithOptions(targetView, imageRes, options, false);
    }

    /**
     * 在View的背景上加载图片，可选渐变过渡
     */
    public static void loadImageWithOptions(final View targetView, @DrawableRes final int imageRes,
                                            final g.f.a.p.b_2 options, final boolean crossFade) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cross-fade variant differs only in the added transition; both paths use the
                // same options and background target.
                if (crossFade) {
                    b_2.v(targetView)
                            .j(imageRes)
                            .j(options)
                            .O0(d_2.h())
                            .x0(new BackgroundViewTarget<>(targetView));
                } else {
                    b_2.v(targetView)
                            .j(imageRes)
                            .j(options)
                            .x0(new BackgroundViewTarget<>(targetView));
                }
            }
        });
    }
}
