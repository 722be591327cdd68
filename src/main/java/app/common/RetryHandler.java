/*
 * Supplies the retry rules and the fallback for an RxJava request. The constructor picks a
 * RetryConfig once. RetryDelayFunction maps each incoming error either to a delayed tick on the io
 * scheduler or to the error itself, and errorFallback decides what to emit once an error gets
 * through. The handler passes itself as the policy to the delay function, so both read the same
 * retryConfig, while each keeps its own retryCount.
 */
package app.common;

import com.google.gson.JsonSyntaxException;
import com.fendadex.obberen.pad.bean.ApiBean;

import app.log2.DtLog;
import app.net.api.ApiConfig;
import data.exception.ExceptionHandler.ApiException;
import app.retry.RetryConfig;
import app.retry.RetryPolicy;
import app.retry.RetryTransformer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
public  class RetryHandler<T> extends RetryTransformer<T> {

    /**
     * 重试配置
     */
    public RetryConfig retryConfig;

    public int retryCount;
    public RetryHandler() {
        this(null);
    }

    /**
     * Observable returned in place of the error on the fifth errorFallback call only; null
     * disables it.
     */
    public Observable<T> fallback;

    public RetryHandler(Observable<T> fallback) {
        retryCount=0;
        this.fallback=fallback;
        ApiBean api = ApiConfig.getApiBeanOrNull();
        // Five retries only when the API bean reports getIsFz() == 1 and a fallback exists;
        // otherwise two. Both wait 10 ms and always allow the retry, because the condition is a
        // constant true.
        if(api!=null&&api.getIsFz()==1 && fallback!=null) {
            retryConfig=new RetryConfig(5, 10, Single.just(true));
        }else{
            retryConfig=new RetryConfig(2, 10, Single.just(true));
        }
    }

    @Override
    public app.retry.RetryHandler createRetryHandler() {
        return new RetryDelayFunction(this);
    }

    @Override
    public RetryConfig resolveRetry(Throwable throwable) {
        return retryConfig;
    }

    @Override
    public Observable<T> errorFallback(Throwable error) {
        // Logs the call as a retry only from the third call on, once retryCount has passed 1.
        if (retryCount > 1) {
            DtLog.warn("网络重试:" + retryCount);
        }else{
            DtLog.warn("网络异常:" + retryCount);

        }
        // Trace: calls at retryCount 0 to 3 go to the base fallback. The fifth call, at 4, returns
        // fallback when one is set. Every later call, and a fifth call without a fallback, goes to
        // the base again.
        if (retryCount<=3) {
            retryCount++;
            return super.errorFallback(error);
        } else if(fallback != null&&retryCount<5) {
            retryCount++;
            return fallback;
        }else{
            retryCount++;
            return super.errorFallback(error);
        }
    }

    public static class RetryDelayFunction extends app.retry.RetryHandler {

        public RetryDelayFunction(RetryPolicy c) {
            super(c);
        }

        /**
         * Unknown hosts, API errors, and JSON or backend format errors are passed through at once,
         * without asking the policy or counting a retry.
         */
        private Observable resolveRetry(Throwable throwable) throws Throwable {
            if (throwable instanceof UnknownHostException) {
                return Observable.error(throwable);
            }
            if (throwable instanceof ApiException) {
                return Observable.error(throwable);
            }
            if(throwable instanceof AppExceptionHandler.BackendFormatException) {
                return Observable.error(throwable);
            }
            if(throwable instanceof JsonSyntaxException) {
                return Observable.error(throwable);
            }
            if (throwable instanceof JSONException) {
                return Observable.error(throwable);
            }
            RetryConfig retry = policy.resolveRetry(throwable);
            retryCount++;
            // retryCount is counted per delay function, so with maxRetries 2 the third failure
            // passes its error through.
            if (retryCount <= retry.maxRetries) {
                return retry.retryCondition.flatMapObservable(isRetry -> {
                    if (isRetry) {
                        return Observable.timer(retry.delayMillis, TimeUnit.MILLISECONDS, Schedulers.io());
                    }
                    return Observable.error(throwable);
                });
            } else {
                return Observable.error(throwable);
            }
        }

        private ObservableSource mapRetryErrors(Observable errors) throws Throwable {
            Observable x = errors.flatMap((Function<Throwable, Observable>) this::resolveRetry);
            return x;
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
            // defer builds the error mapping per subscription, and each incoming error is
            // flatMapped through resolveRetry.
            return Observable.defer(() -> mapRetryErrors(errors));
        }
    }
}
