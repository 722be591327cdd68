/*
 * Runs a Retrofit call against the current host of one HostHolder and, on transport failures,
 * rotates to the next host and resubscribes after a delay. Each subscription reads the current
 * host, gets a cached service for it from ServiceCache and hands it to the caller's request
 * function. ConnectException and errors raised from server replies or parsing are passed through
 * at once; other errors count toward a retry budget equal to the holder's host count.
 */
package app.net.service;

import com.google.gson.JsonSyntaxException;

import data.exception.ExceptionHandler;
import app.common.AppExceptionHandler;
import app.log2.DtLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import io.reactivex.rxjava3.schedulers.Schedulers;
/**
 * 重试的retrofit代理
 *
 * @param <T>
 */
public class RetryingServiceProxy<T> {

    public final Class<T> serviceClass;
    public final int hostIndex;

    public RetryingServiceProxy(Class<T> serviceClass, int index) {
        // Retrofit can only build services from interfaces, so any other class is rejected when
        // the proxy is built.
        if (!serviceClass.isInterface()) {
            throw new RuntimeException("T must be a interface!");
        }
        this.serviceClass = serviceClass;
        this.hostIndex = index;
    }

    /**
     * container for retry counter
     */
    public static class RetryCounter {
        /**
         * Counts retries for one callWithRetry call; the holder object lets the lambdas below
         * update it.
         */
        public int count = 0;
        public int extra = 0;

        public RetryCounter() {
        }

        public static int getCount(RetryCounter rc) {
            return rc.count;
        }

        public static int incrementCount(RetryCounter rc) {
            // Post-increment returns the count before adding one; callers here ignore the return
            // value.
            return rc.count++;
        }
    }

    /**
     * do request
     * retryDelay
     * <p>
     * 重新执行Observable
     */
    public <R> Observable<R> callWithRetry(final Function<T, ObservableSource<R>> requestFunc) {


        // 收集现有主机
        HostManager.HostHolder hostHolder = HostManager.getInstance().getHostHolder(hostIndex);
        if (hostHolder == null) {
            DtLog.error("HostHolder获取实例失败");
            return Observable.error(new Exception("服务器异常"));
        }
        int retryTime = 1;
        final int serverCount = hostHolder.getHostMap().size();
        // With retryTime 1 the budget equals the host count, e.g. three hosts allow three retries,
        // four attempts in all.
        final int maxCount = serverCount * retryTime;
        final RetryCounter rc = new RetryCounter();
        // One-element array so the create lambda can record the host it used and the retry handler
        // can rotate away from exactly that host.
        final String[] urls = new String[1];

        // create runs on every subscription, including each resubscription from retryWhen, so a
        // retry picks up the head host after rotation.
        return Observable.<T>create(emitter -> {
            //当前使用的host
            urls[0] = hostHolder.getCurrentHost();
            final T t = ServiceCache.getOrCreate(urls[0], serviceClass);
            emitter.onNext(t);
            emitter.onComplete();
        })
                .flatMap(requestFunc)
                //核心：重试支持
                .retryWhen(observable -> {
                    // Evaluated once when retryWhen subscribes, while the counter of this new
                    // chain is still 0; the budget is enforced per error inside the flatMap.
                    if (RetryCounter.getCount(rc) > maxCount) return observable;
                    else {

                        return observable
                                .flatMap(err -> {
                                    err.printStackTrace();

                                    if (err instanceof ConnectException) {
                                        //本地网络异常，一般是没有需要，不进行重试
                                        return Observable.error(err);
                                    } else if (err instanceof ExceptionHandler.ApiException ||
                                            //后台错误会在此被捕获---Network error
                                            err instanceof AppExceptionHandler.BackendFormatException ||
                                            err instanceof JsonSyntaxException ||
                                            err instanceof JSONException) {
                                        //内部错误（根据后台返回而抛出的异常），不进行重试
                                        return Observable.error(err);
                                    } else {
                                        // Count first, then rotate away from the host the failed
                                        // attempt used; rotateHost does nothing if another call
                                        // already moved that host.
                                        RetryCounter.incrementCount(rc);
                                        hostHolder.rotateHost(urls[0]);
                                        if (RetryCounter.getCount(rc) > maxCount) {
                                            DtLog.warn("放弃重试");
                                            return Observable.error(err);
                                        } else {
                                            DtLog.warn("maxCount:" + maxCount + " 预备重试第" + RetryCounter.getCount(rc) + "次: url:" + hostHolder.getCurrentHost());
                                            //等待一段时间后再重试
                                            if (RetryCounter.getCount(rc) <= serverCount) {
                                                // The timer's single emission triggers the
                                                // resubscription; e.g. with two hosts the first and
                                                // second retries each wait one second on the io
                                                // scheduler.
                                                return Observable.timer(1L, TimeUnit.SECONDS, Schedulers.io());
                                            } else if (RetryCounter.getCount(rc) <= serverCount * 2) {
                                                return Observable.timer(2L, TimeUnit.SECONDS, Schedulers.io());
                                            } else if (RetryCounter.getCount(rc) <= serverCount * 3) {
                                                return Observable.timer(2L, TimeUnit.SECONDS, Schedulers.io());
                                            } else {
                                                DtLog.warn("放弃重试");
                                                return Observable.error(err);
                                            }


                                        }


                                    }
                                });
                    }
                });
    }
}
