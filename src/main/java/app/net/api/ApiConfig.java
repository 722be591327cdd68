/*
 * Fetches the domain configuration bean with a POST to the environment's ApiAdapter/getUrl path
 * and applies it. The bean is persisted, its String fields are copied into a name-to-value map,
 * and ApiClientManager's ark and edu URLs are updated when the domain or isFz changes. refreshApi
 * starts one fetch; a failure falls back to the persisted bean if it has an edu domain, and
 * otherwise reports the error and fetches again 5 seconds later. State lives in static volatile
 * fields that other threads read through getApiBeanOrNull and getApiUrlMapOrNull; clearApi wipes
 * it, including the persisted copy.
 */
package app.net.api;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.ApiBean;
import com.fendadex.obberen.pad.bean.ApiBeanDoKV;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import app.common.support.RxUtils;
import app.crash2.CrashReporter;
import app.log2.DtLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
public class ApiConfig {
    public static boolean loaded;
    /**
     * Keyed by ApiBean's declared String field names and filled by cacheStringFields. It is null
     * until the first accepted bean and again after clearApi.
     */
    private static volatile ConcurrentHashMap<String, String> apiUrlMap;
    /**
     * The last accepted bean, where null means first setup. It is never loaded from the persisted
     * copy, so the first bean in each process takes the first-setup path.
     */
    private static volatile ApiBean apiBean;
    /**
     * Set true when a bean is accepted; each tick of the poll timer sets it back to false.
     */
    private static volatile boolean polling;

    private static ApiBean getApiBean() {
        return apiBean;
    }

    private static ApiBean setApiBean(ApiBean bean) {
        apiBean = bean;
        return bean;
    }

    private static boolean setPolling(boolean p) {
        polling = p;
        return p;
    }

    private static ConcurrentHashMap getApiUrlMap() {
        return apiUrlMap;
    }

    private static ConcurrentHashMap setApiUrlMap(ConcurrentHashMap map) {
        apiUrlMap = map;
        return map;
    }

    /**
     * 外部只读访问
     */
    @Nullable
    public static ApiBean getApiBeanOrNull() {
        return apiBean;
    }

    @Nullable
    public static Map<String, String> getApiUrlMapOrNull() {
        return apiUrlMap;
    }

    /**
     * Reads the oldarkapilist raw resource on every call. Returns the value stored under url, null
     * when the key is absent, or an empty string if the resource cannot be read.
     */
    public static String lookupOldArkApi(String url) {
        Properties properties = new Properties();
        try {
            try (InputStream inputStream = Utils.getApp().getResources().openRawResource(R.raw.oldarkapilist)) {
                properties.load(inputStream);
                return properties.getProperty(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            DtLog.error("读取oldArkApiList失败");
            return "";
        }
    }

    /**
     * 通过api获取域名地址
     */
    public static void refreshApi() {
        // The observable behind this is cold, so every call sends another request; concurrent
        // calls are not merged.
        ApiUrlUpdater.scheduleRefresh();
    }

    public static void clearApi() {
        ApiUrlUpdater.reset();
    }

    private static class ApiUrlUpdater {
        private static Disposable pollTimer;
        private static Observable<ApiBean> apiUrlObservable;
        private static Request apiRequest;
        private static OkHttpClient httpClient;
        private static BehaviorSubject<ApiBean> apiSubject;

        //按需刷新api
        @SuppressLint({"CheckResult"})
        private static void scheduleRefresh() {
            fetchApiUrl()
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    DtLog.error("getUrl异常容错");
                    if (StringUtils.isEmpty(ApiBeanDoKV.newInstance().getApiBean().getEduDomain())) {
                        return Observable.error(throwable);
                    }
                    return Observable.just(ApiBeanDoKV.newInstance().getApiBean());
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    DtLog.warn("方舟轮询异常: " + throwable.getMessage());
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(onApiBean, onApiError);
        }

        private static Observable<ApiBean> fetchApiUrl() {
            if (apiUrlObservable == null) {
                apiUrlObservable = Observable.create(
                    emitter -> {
                        // The request and client are made on the first subscription and reused
                        // until reset. The URL therefore holds the environment base URL read at
                        // that moment, and a later change takes effect only after clearApi.
                        if (apiRequest == null || httpClient == null) {
                            FormBody.Builder builder = new FormBody.Builder();
                            apiRequest = new Request.Builder()
                                .post(builder.build())
                                .url(EnvironmentHostBean.getBaseUrl() + "/ApiAdapter/getUrl")
                                .build();
                            // Uses the same interceptor chain as non-edu API clients, with its own
                            // cookie store.
                            httpClient = ApiClientManager.RetrofitFactory.buildOkHttpClient(false).build();
                        }

                        Call call = httpClient
                            .newCall(apiRequest);
                        // enqueue runs the call on OkHttp's dispatcher thread, and these callbacks
                        // drive the emitter from there.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // A response that has a null body emits nothing and never
                                // completes. A code other than 200 is passed on as an error.
                                if (response.body() != null) {
                                    String stringResp = response.body().string();
                                    try {

                                        // Parsed twice: first untyped only to read the code, then,
                                        // for code 200, as RxHttpResponse<ApiBean> to get the
                                        // data. A body that is not JSON, or that parses to null,
                                        // throws into the catch and becomes an error.
                                        RxHttpResponse<ApiBean> rxResponse = GsonUtils.fromJson(stringResp, new TypeToken<RxHttpResponse>() {
                                        }.getType());
                                        if (200 == rxResponse.getCode()) {
                                            rxResponse = GsonUtils.fromJson(stringResp, new TypeToken<RxHttpResponse<ApiBean>>() {
                                            }.getType());
                                            emitter.onNext(rxResponse.getData());
                                        } else {
                                            emitter.onError(new IOException("getUrl code " + rxResponse.getCode()));
                                        }

                                    } catch (Exception e) {
                                        emitter.onError(e);
                                    }

                                }
                            }
                        });

                    });
            }
            return apiUrlObservable;
        }

        /**
         * Returns true and changes nothing when the edu domain is exactly empty. onApiBean
         * discards the return value.
         */
        private static boolean handleApiBean(ApiBean apiBean) {

            if ("".equals(apiBean.getEduDomain())) {
                return true;
            }
            // The persisted copy written here is what scheduleRefresh falls back to on a later
            // failed fetch.
            ApiBeanDoKV.newInstance().setApiBean(apiBean);
            cacheStringFields(apiBean);
            //第一次设置,默认使用老方舟
            if (ApiConfig.getApiBean() == null) {
                // Whatever isFz the server sent, the first bean is stored with isFz 0, and both
                // the ark and edu URLs point at its edu domain.
                apiBean.setIsFz(0);
                ApiClientManager.getInstance().setArkUrl(apiBean.getEduDomain());
                ApiClientManager.getInstance().setApiUrl(apiBean.getEduDomain());
            } else {

                // Example: a change from isFz 0 to 1 points ark at the environment base URL. A
                // change from 1 to 0 with the same edu domain points ark at that domain; with a
                // changed domain the ark URL is not touched in this block.
                if (ApiConfig.getApiBean().getIsFz() != apiBean.getIsFz()) {
                    //方舟切换: 开启方舟使用config中的地址，关闭方舟且edu域名未变时使用返回的edu地址
                    if (apiBean.getIsFz() == 1) {
                        ApiClientManager.getInstance().setArkUrl(EnvironmentHostBean.getBaseUrl());
                    } else {
                        if (ApiConfig.getApiBean().getEduDomain().equals(apiBean.getEduDomain())) {
                            ApiClientManager.getInstance().setArkUrl(apiBean.getEduDomain());
                        }
                    }
                }
                // The edu proxy is rebuilt only when the domain changes. This comparison uses
                // the previous bean, which is replaced further down.
                if (!ApiConfig.getApiBean().getEduDomain().equals(apiBean.getEduDomain())) {
                    ApiClientManager.getInstance().setApiUrl(apiBean.getEduDomain());
                }
            }
            // 使用服务端返回的轮询时间
            setPolling(true);
            // cacheTime is taken as seconds, so 60 becomes a 60000 ms period. The timer only
            // resets the polling flag and issues no fetch itself.
            startPolling(apiBean.getCacheTime() * 1000);
            //本地缓存最新的方舟资源
            setApiBean(apiBean);
            if (apiSubject != null)
                apiSubject.onNext(apiBean);
            return false;
        }

        /**
         * 方舟api更新流程
         */
        private static Consumer<ApiBean> onApiBean = bean -> handleApiBean(bean);

        /**
         * 方舟轮询更新容错
         */
        private static Consumer<Throwable> onApiError = throwable -> {
            throwable.printStackTrace();
            CrashReporter.reportException(throwable);
            // Retries with a fresh scheduleRefresh 5 seconds later. With no server and no usable
            // persisted bean, the fetch repeats every 5 seconds and each failure is reported
            // again.
            Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .take(1L)
                .doOnNext(aLong -> {
                    //间隔5秒重新发起请求
                    scheduleRefresh();
                })
                .subscribe();

        };

        /**
         * Stops the timer and drops the cached observable, request and client, so the next refresh
         * rebuilds them against the current base URL. It then clears the bean and map and removes
         * the persisted bean, leaving no fallback for the next failed fetch.
         */
        public static void reset() {
            cancelPolling();
            apiUrlObservable = null;
            setApiUrlMap(null);
            apiRequest = null;
            httpClient = null;
            setPolling(false);
            setApiBean(null);
            apiSubject = null;
            ApiBeanDoKV.newInstance().remove();
        }

        @SuppressLint("CheckResult")
        private static void startPolling(long delay) {
            // Cancelling first keeps a single timer running when beans arrive repeatedly. The
            // first tick comes one full period after start.
            cancelPolling();
            pollTimer = Observable.interval(delay, delay, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .doOnNext(tick ->
                    setPolling(false)
                ).subscribe();
        }

        private static void cancelPolling() {
            RxUtils.disposeQuietly(pollTimer);
        }

        private static void cacheStringFields(ApiBean apiBean) {
            if (getApiUrlMap() == null)
                setApiUrlMap(new ConcurrentHashMap<>());
            if (apiBean == null)
                return;

            // getDeclaredFields covers only fields declared on the bean's own class, not inherited
            // ones, and the type check matches String exactly.
            for (Field field : apiBean.getClass().getDeclaredFields()) {
                try {
                    //获取属性的类型
                    String genericType = field.getGenericType().toString();
                    //只处理String类型的属性
                    if ("class java.lang.String".equals(genericType)) {
                        //获得私有属性访问权限
                        field.setAccessible(true);
                        //获取属性的名字
                        String name = field.getName();
                        // ConcurrentHashMap rejects null values, so a null field throws
                        // NullPointerException here. The catch skips it, and a value cached under
                        // that name from an earlier bean stays in the map.
                        String value = (String) field.get(apiBean);
                        //按属性名缓存属性值
                        getApiUrlMap().put(name, value);
                    }
                } catch (IllegalAccessException | NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
