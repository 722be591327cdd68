/*
 * Wraps a Retrofit ApiService that decodes JSON with Gson and returns RxJava 3 types. Every client
 * starts from the same OkHttp builder from ApiClientManager. getInstance builds one shared client
 * lazily, and create builds a new client on every call.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import app.net.api.ApiClientManager;
import app.util.UrlConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the parent app's backend (the UG host). getInstance is shared; create builds
 * a separate client with its own connect and read timeout.
 */
public class ApiClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile ApiClient instance;

    public final ApiService apiService;

    /**
     * The base URL is read once here, so a client keeps the UG host that UrlConfig returned when
     * it was built.
     */
    private ApiClient(OkHttpClient client) {
        apiService = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiClient getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(ApiClientManager.RetrofitFactory.buildOkHttpClient(false).build());
                }
            }
        }
        return instance;
    }

    /**
     * The result is not cached. Example: create(5000) gives a client whose connect and read
     * timeouts are both 5000 ms; other timeouts stay as the shared builder set them.
     */
    public static ApiClient create(int timeoutMs) {
        return new ApiClient(ApiClientManager.RetrofitFactory.buildOkHttpClient(false)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build());
    }

    public String getBaseUrl() {
        return UrlConfig.getUgBaseUrl();
    }
}
