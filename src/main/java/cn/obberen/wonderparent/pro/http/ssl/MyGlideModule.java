/*
 * Glide module that routes every image fetched by GlideUrl through an OkHttp loader built from the
 * app's ApiClientManager factory rather than Glide's default network stack.
 */
package cn.obberen.wonderparent.pro.http.ssl;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.api.ApiClientManager;
import app.glide.okhttp.OkHttpModelLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MyGlideModule extends AppGlideModule {

    /**
     * 让图片请求走应用自己的 OkHttpClient
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // A fresh client is built from the factory each time Glide registers components, with
        // false passed through as is.
        OkHttpClient client = ApiClientManager.RetrofitFactory.buildOkHttpClient(false).build();
        // replace, unlike append, drops every loader already registered for GlideUrl to
        // InputStream, so this one handles all such requests.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpModelLoader.Factory(client));
    }
}
