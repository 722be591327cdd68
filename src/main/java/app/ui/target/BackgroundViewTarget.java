package app.ui.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.f.a.t.m.d_2;

/**
 * Image-load target that applies the loaded drawable as the view's background rather than as image
 * content; failures and placeholders leave the background untouched.
 */
public class BackgroundViewTarget<T extends View, Z extends  Drawable> extends d_2<T, Z> {

    public BackgroundViewTarget(@NonNull T view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable g.f.a.t.n.d_2<? super Z> transition) {
        b().setBackground(resource);
    }

    @Override
    public void e(@Nullable Drawable placeholder) {

    }
}
