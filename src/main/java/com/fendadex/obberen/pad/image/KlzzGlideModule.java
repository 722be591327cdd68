package com.fendadex.obberen.pad.image;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import g.f.a.r.d_2;

/**
 * Registers no custom components; Glide's default registry stays in effect.
 */
public class KlzzGlideModule extends d_2 {
    @Override
    @Keep
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
