package app.ui.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;

import com.bumptech.glide.request.transition.Transition;
/**
 * Image-load target that applies the loaded drawable as the view's background rather than as image
 * content; failures leave the background untouched, and clearing the load resets it to the placeholder.
 */
public class BackgroundViewTarget<T extends View, Z extends  Drawable> extends CustomViewTarget<T, Z> {

    public BackgroundViewTarget(@NonNull T view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        getView().setBackground(resource);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        getView().setBackground(placeholder);
    }
}
