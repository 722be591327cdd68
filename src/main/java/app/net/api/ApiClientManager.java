/*
 * Hands out Retrofit service proxies for several backends. Each proxy is built on first use and
 * kept in a field until reset or a URL setter clears it. Base URLs come from the backend.url
 * system property with environment overrides, from persisted URL records, or from a custom URL
 * whose uat-ug or preprod-ug prefix is rewritten. RetrofitFactory keeps one Retrofit per base URL,
 * in a plain cache for download-style APIs and in an intercepted cache for the rest. When
 * mockEnabled is true, local provider objects replace the playback, ark, download and edu proxies.
 */
package app.net.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fendadex.obberen.pad.bean.ApiUrlRecordDoKV;
import com.fendadex.obberen.pad.bean.ArkUrlRecordDoKV;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;

import app.log2.DtLog;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import app.net.converter.GsonResponseConverterFactory;
import app.net.api.cookie.CookieManager2;
import app.net.api.cookie.store.MemoryCookieStore;
import app.net.gson.StringNullToEmptyAdapterFactory;
import app.net.interceptor.CommonParamInterceptor;
import app.net.interceptor.ConfigUrlInterceptor;
import app.net.interceptor.HeaderInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.net.interceptor.RefreshableHeaderInterceptor;
import app.net.interceptor.TokenRenewalInterceptor;
import app.network.api.ArkApiProvider;
import app.network.api.HomeworkApiProvider;
import app.network.api.PlaybackApiProvider;
import app.network.api.ResourceApiProvider;
import app.ssl.SslConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientManager {
    /**
     * Read only when the ark or edu proxy is built. Setting it does not drop a proxy that already
     * exists, so set it before first use or follow it with setArkUrl, setApiUrl or reset.
     */
    private String customBaseUrl;
    private EduApi eduApi;
    private ArkApi arkApi;
    private PlaybackApi pbApi;
    private DownloadApi baseApi;
    private ReportApi reportApi;
    private ApiTag bizApi;
    private WorkOrderApi workApi;
    private EvaluationWorkApi gatewayApi;
    //是否使用mock
    private boolean mockEnabled = false;

    private ApiClientManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class, and
     * class initialisation runs once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final ApiClientManager INSTANCE = new ApiClientManager();

        public static ApiClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static ApiClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public EvaluationWorkApi getGatewayApi() {
        if (gatewayApi == null) {
            synchronized (EvaluationWorkApi.class) {
                // A set backend.url property replaces the default. An environment base URL
                // containing uat, then preprod, overrides both, so a URL containing both markers
                // gets the uat host.
                String baseUrl = System.getProperty("backend.url", "https://aic-gw.lesson-app.example/");
                if (EnvironmentHostBean.getBaseUrl().contains("uat")) {
                    baseUrl = "https://uat-aic-gw.lesson-app.example/";
                } else if (EnvironmentHostBean.getBaseUrl().contains("preprod")) {
                    baseUrl = "https://preprod-aic-gw.lesson-app.example/";
                }
                // Built once and kept. reset does not clear this field, so the host chosen on the
                // first call stays.
                gatewayApi = RetrofitFactory.create(baseUrl, EvaluationWorkApi.class);
            }
        }
        return gatewayApi;
    }

    public PlaybackApi getPbApi() {
        // In mock mode the provider is created once. Otherwise the field is reassigned on every
        // call, but the Retrofit behind it comes from the per-URL cache, so only the proxy object
        // is new.
        if (mockEnabled) {
            if (pbApi == null) {
                synchronized (ApiClientManager.class) {
                    pbApi = new PlaybackApiProvider();
                }
            }
        } else {
            String baseUrl = System.getProperty("backend.url", "https://pb.lesson-app.example/");
            if (EnvironmentHostBean.getBaseUrl().contains("uat")) {
                baseUrl = "https://uat-pb.lesson-app.example/";
            } else if (EnvironmentHostBean.getBaseUrl().contains("preprod")) {
                baseUrl = "https://preprod-pb.lesson-app.example/";
            }
            pbApi = RetrofitFactory.create(baseUrl, PlaybackApi.class);
        }
        return pbApi;
    }

    public ArkApi getArkApi() {
        if (arkApi == null) {
            synchronized (ApiClientManager.class) {

                if (mockEnabled) {
                    arkApi = new ArkApiProvider();
                } else {

                    // The stored ark URL is written by setArkUrl and blanked by reset. An empty
                    // value falls back to the default host.
                    String baseUrl = ArkUrlRecordDoKV.newInstance().getUrl();
                    StringUtils.isEmpty(baseUrl);
                    if (StringUtils.isEmpty(baseUrl)) {
                        baseUrl = "https://fz.lesson-app.example";
                    }

                    // A custom URL beginning with the uat-ug or preprod-ug prefix replaces the
                    // stored URL entirely, with that segment swapped for uat-edu or preprod-edu;
                    // any other custom URL is ignored. replaceAll changes every occurrence of the
                    // segment, not just the prefix.
                    if (!TextUtils.isEmpty(customBaseUrl)) {
                        if (customBaseUrl.startsWith("https://uat-ug")) {
                            baseUrl = customBaseUrl.replaceAll("uat-ug", "uat-edu");
                        }
                        if (customBaseUrl.startsWith("https://preprod-ug")) {
                            baseUrl = customBaseUrl.replaceAll("preprod-ug", "preprod-edu");
                        }
                    }

                    arkApi = RetrofitFactory.
                        create(baseUrl, ArkApi.class);


                }

            }
        }
        return arkApi;

    }

    public DownloadApi getBaseApi() {
        if (mockEnabled) {
            if (baseApi == null) {
                synchronized (ApiClientManager.class) {
                    baseApi = new ResourceApiProvider();
                }
            }
        } else {
            // Each non-mock call creates a new proxy on the plain Retrofit cached for the
            // environment base URL, which has no cookie jar or interceptors.
            baseApi = RetrofitFactory.create(EnvironmentHostBean.getBaseUrl(), DownloadApi.class);

        }
        return baseApi;
    }

    /**
     * 获取EduApi
     */
    public EduApi getEduApi() {
        if (eduApi == null) {
            synchronized (ApiClientManager.class) {
                if (mockEnabled) {
                    eduApi = new HomeworkApiProvider();
                } else {
                    // The base URL is the backend.url property or its default, replaced by a
                    // rewritten custom URL exactly as in getArkApi.
                    String baseUrl = System.getProperty("backend.url", "https://edu.lesson-app.example");
                    if (!TextUtils.isEmpty(customBaseUrl)) {
                        if (customBaseUrl.startsWith("https://uat-ug")) {
                            baseUrl = customBaseUrl.replaceAll("uat-ug", "uat-edu");
                        }
                        if (customBaseUrl.startsWith("https://preprod-ug")) {
                            baseUrl = customBaseUrl.replaceAll("preprod-ug", "preprod-edu");
                        }
                    }
                    DtLog.debugMessage("normalApi url is " + baseUrl);
                    eduApi  = RetrofitFactory.create(baseUrl, EduApi.class);
                }
            }
        }

        return eduApi;
    }

    /**
     * Persists the URL and drops the ark proxy, so the next getArkApi call rebuilds from it. A
     * matching custom URL still takes precedence then.
     */
    public void setArkUrl(String url) {
        ArkUrlRecordDoKV.newInstance().setUrl(url);
        arkApi = null;
    }

    /**
     * Persists the URL and drops the edu proxy so the next getEduApi call rebuilds it.
     */
    public void setApiUrl(String url) {
        ApiUrlRecordDoKV.newInstance().setUrl(url);
        eduApi = null;
    }

    /**
     * Drops every cached proxy except the gateway one. It blanks both persisted URL records, so
     * getArkApi falls back to its default host, and clears ApiConfig's bean, timer and persisted
     * copy. Retrofit instances in RetrofitFactory's caches are kept and reused for the same URLs.
     */
    public void reset() {
        eduApi = null;
        arkApi = null;
        pbApi = null;
        baseApi = null;
        reportApi = null;
        bizApi = null;
        workApi = null;
        ApiUrlRecordDoKV.newInstance().setUrl("");
        ArkUrlRecordDoKV.newInstance().setUrl("");
        ApiConfig.clearApi();
    }

    /**
     * Static maps keyed by base URL are never evicted. Later requests for a URL reuse its
     * OkHttpClient, cookie store and converters.
     */
    public static class RetrofitFactory {

        /**
         * ceil(14 / 0.75) = ceil(18.67) = 19 lets 14 URLs fit under HashMap's 0.75 load factor
         * without resizing. The special map gets ceil(2 / 0.75) = 3 for two URLs.
         */
        private static Map<String, Retrofit> retrofitCache = new HashMap<>((int) Math.ceil(14 / 0.75));
        private static Map<String, Retrofit> specialRetrofitCache = new HashMap<>((int) Math.ceil(2 / 0.75));

        public static <T> T create(String baseUrl, Class<T> apiClass) {
            Retrofit retrofit = getRetrofit(baseUrl, apiClass);
            return retrofit.create(apiClass);
        }

        /**
         * 构建简单的 Retrofit 实例（使用默认 Gson 转换器）
         */
        private static Retrofit buildSimpleRetrofit(String baseUrl) {
            // Used only for DownloadApi and ApiTag: no cookie jar, interceptors or read timeout
            // are set. If the SSL setup throws, the trace is printed and OkHttp's default socket
            // factory stays in place.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                SslConfig.SslSettings sslSettings = SslConfig.createDefaultSslConfig();
                builder.sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.connectTimeout(30, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        }

        /**
         * 构建配置好的 OkHttpClient.Builder（包含拦截器、SSL、超时）
         */
        public static OkHttpClient.Builder buildOkHttpClient(boolean isEdu) {
            // Each call gets its own in-memory cookie store, so cookies are not shared across base
            // URLs or with getWorkApi's client.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Cookie 管理
            builder.cookieJar(new CookieManager2(new MemoryCookieStore()));

            // SSL 配置
            SslConfig.SslSettings sslSettings = SslConfig.createDefaultSslConfig();
            // Unlike buildSimpleRetrofit, an SSL setup failure here is not caught and reaches the
            // caller.
            builder.sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);

            // 拦截器链
            builder.addInterceptor(new TokenRenewalInterceptor());
            // Application interceptors run in the order added: token renewal, the edu or
            // refreshable header interceptor, URL config and common parameters. Logging comes last
            // and sees the request as the others left it.
            if (isEdu) {
                builder.addInterceptor(new HeaderInterceptor());
            } else {
                builder.addInterceptor(new RefreshableHeaderInterceptor());
            }
            builder.addInterceptor(new ConfigUrlInterceptor());
            builder.addInterceptor(new CommonParamInterceptor());

            // 日志拦截器
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            builder.addInterceptor(logInterceptor);
            // Setting the level after adding still applies, because the chain holds this same
            // object. BASIC logs request and response lines only.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            return builder;
        }

        /**
         * 构建带 Gson、ResponseConverter、CallAdapter 的 Retrofit 实例
         */
        private static Retrofit buildRetrofitWithConverter(String baseUrl, boolean isEdu) {
            // Gson 配置
            Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringNullToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

            // The Gson above writes null fields when serializing and uses the
            // yyyy-MM-dd'T'HH:mm:ssZ date pattern. It goes to GsonResponseConverterFactory rather
            // than the stock Gson converter.
            OkHttpClient okHttpClient = buildOkHttpClient(isEdu).build();
            return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(new GsonResponseConverterFactory(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        }


        private static Map<String, Retrofit> getSpecialCache() {
            if (specialRetrofitCache == null)
                specialRetrofitCache = new HashMap<>((int) Math.ceil(2 / 0.75));
            return specialRetrofitCache;
        }

        private static <T> Retrofit getRetrofit(String baseUrl, Class<T> apiClass) {

            boolean isDownloadApi = false;

            // Identity comparison on the class, so only these two exact interfaces take the plain
            // path.
            if (apiClass == DownloadApi.class || apiClass == ApiTag.class) {
                isDownloadApi = true;
            }

            if (isDownloadApi) {

                Retrofit retrofit = getSpecialCache().get(baseUrl);
                if (retrofit == null) {

                    retrofit = buildSimpleRetrofit(baseUrl);

                    getSpecialCache().put(baseUrl, retrofit);
                }
                return retrofit;
            }

            // The key is the base URL alone, so the first class built for a URL decides its header
            // interceptor. For example, if getEduApi and getArkApi resolve to the same host,
            // whichever runs first sets the interceptor for both.
            Retrofit retrofit = getCache().get(baseUrl);
            if (retrofit == null) {

                retrofit = buildRetrofitWithConverter(baseUrl, apiClass == EduApi.class);

                getCache().put(baseUrl, retrofit);
            }
            return retrofit;
        }

        private static Map<String, Retrofit> getCache() {
            if (retrofitCache == null) {
                retrofitCache = new HashMap<>((int) Math.ceil(14 / 0.75));
            }
            return retrofitCache;
        }
    }

    public void setCustomBaseUrl(String customBaseUrl) {
        this.customBaseUrl = customBaseUrl;
    }

    public WorkOrderApi getWorkApi() {

        // Built directly, not through RetrofitFactory, so it has no entry in the per-URL cache. It
        // uses the non-edu client and the stock Gson converter with the same Gson settings. Its
        // base URL is read from EnvironmentHostBean only when built, and reset clears it so the
        // next call reads the URL again.
        if (workApi == null) {

            Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringNullToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();


            OkHttpClient okHttpClient = RetrofitFactory.buildOkHttpClient(false).build();

            workApi =
                new Retrofit.Builder()
                    .baseUrl(EnvironmentHostBean.getWorkUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build().
                    create(WorkOrderApi.class);
        }

        return workApi;
    }
}
