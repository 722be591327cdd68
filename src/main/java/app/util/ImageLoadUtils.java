/*
 * Wraps Glide loads into an ImageView for animated GIFs, drawable resources and remote images.
 * loadImage sends URLs ending in ".gif" to loadGif and everything else to a disk-cached,
 * untransformed load with a placeholder. Exceptions and errors thrown while starting a load are
 * caught and printed rather than passed to the caller. Only loadGif reports outcomes, through an
 * optional LoadCallback.
 */
package app.util;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 统一封装 Glide 加载方法
 */
public class ImageLoadUtils {

    /**
     * Notified of loadGif's outcome; passing a null callback is allowed.
     */
    public interface LoadCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    /**
     * 显示 gif 图
     */
    public static void loadGif(ImageView imageView, String url, LoadCallback callback) {
        try {
            Glide.with(imageView)
                    .asGif()
                    .load(url)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoadSuccess();
                            }
                            // Returning false lets Glide still put the GIF into the view after the
                            // callback runs.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoadFailed();
                            }
                            // Returning false lets Glide go on with its default failure handling
                            // for the target.
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Throwable error) {
            error.printStackTrace();
            // Anything Glide throws synchronously, before a listener can run, is reported the same
            // way as a load failure.
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }

    /**
     * 显示本地资源
     */
    public static void loadResource(ImageView imageView, int resId) {
        try {
            Glide.with(imageView)
                    .load(resId)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.noTransformation())
                    .into(imageView);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    public static void loadImage(ImageView imageView, String url, int palce) {
        // A null URL leaves the view unchanged, still showing whatever it showed before.
        if (url == null) {
            return;
        }
        // The suffix check is case-sensitive and looks at the whole string, so "a.GIF" or
        // "a.gif?x=1" take the bitmap path. GIFs get no placeholder or error image.
        if (url.endsWith(".gif")) {
            loadGif(imageView, url, null);
        } else {
            try {
                Glide.with(imageView)
                        .load(url)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.noTransformation())
                        .apply(new RequestOptions().placeholder(palce).error(palce))
                        .into(imageView);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }
}
