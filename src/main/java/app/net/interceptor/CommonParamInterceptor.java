/*
 * Hands every request to the next interceptor untouched and returns its response, so adding it to
 * a chain changes neither the request nor the response.
 */
package app.net.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Place for parameters common to every request. The code names none, so requests pass unchanged;
 * the headers come from HeaderInterceptor and RefreshableHeaderInterceptor.
 */
public class CommonParamInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
