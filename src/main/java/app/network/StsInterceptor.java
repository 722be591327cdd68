/*
 * Hands the request on to the next interceptor as it is and returns that response, changing
 * nothing in either direction.
 */
package app.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the STS client. The STS apply call carries its parameters in the query, and the
 * code names no header for it, so requests pass unchanged.
 */
public class StsInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
