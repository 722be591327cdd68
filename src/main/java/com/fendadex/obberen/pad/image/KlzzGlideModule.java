/*
 * Gives the app its Glide module. registerComponents adds nothing, so the registry keeps Glide's
 * default components.
 */
package com.fendadex.obberen.pad.image;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class KlzzGlideModule extends AppGlideModule {
    @Override
    @Keep
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
