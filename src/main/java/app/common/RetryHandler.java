package app.common;

import com.google.gson.JsonSyntaxException;
import com.fendadex.obberen.pad.bean.ApiBean;

import app.log2.DtLog;
import app.net.api.ApiConfig;
import data.exception.ExceptionHandler.ApiException;
import data.observer.retry.RetryCallback;
import data.observer.retry.RetryConfig;
import data.observer.retry.RetryDelayBase;
import data.observer.retry.RetryFunctionBase;

import i.a.f0.b.l_2;
import i.a.f0.b.p;
import i.a.f0.b.t;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Retry policy for network calls: only some errors are retried, with a fixed delay, and an
 * optional fallback stream can replace the call after repeated failures.
 */
public  class RetryHandler<T> extends RetryFunctionBase<T> {

    /**
     * 重试配置
     */
    public RetryConfig retryConfig;

    public int retryCount;
    public RetryHandler() {
        this(null);
    }

    public l_2<T> fallback;

    public RetryHandler(l_2<T> fallback) {
        retryCount=0;
        this.fallback=fallback;
        ApiBean api = ApiConfig.getApiBeanOrNull();
        // Five retries only when the API config has isFz set to 1 and a fallback exists; otherwise
        // two. Both use a 10 ms delay.
        if(api!=null&&api.getIsFz()==1 && fallback!=null) {
            retryConfig=new RetryConfig(5, 10, t.g(true));
        }else{
            retryConfig=new RetryConfig(2, 10, t.g(true));
        }
    }

    @Override
    public RetryDelayBase createRetryDelay() {
        return new RetryDelayFunction(this);
    }

    @Override
    public RetryConfig getRetryConfig(Throwable throwable) {
        return retryConfig;
    }

    @Override
    public l_2<T> handleError(Throwable error) {
        // retryCount is read before it is incremented, so the first two calls log as "网络异常" and
        // later ones as "网络重试".
        if (retryCount > 1) {
            DtLog.warn("网络重试:" + retryCount);
        }else{
            DtLog.warn("网络异常:" + retryCount);

        }
        // Calls with retryCount 0 to 3 go to the base handler; 4 returns the fallback if set;
        // anything else goes back to the base handler.
        if (retryCount<=3) {
            retryCount++;
            return super.handleError(error);
        } else if(fallback != null&&retryCount<5) {
            retryCount++;
            return fallback;
        }else{
            retryCount++;
            return super.handleError(error);
        }
    }

    public static class RetryDelayFunction extends RetryDelayBase{

        public RetryDelayFunction(RetryCallback c) {
            super(c);
        }

        /**
         * Host lookup, API and parse errors are passed through at once, because retrying cannot
         * change them.
         */
        private l_2 resolveRetry(Throwable throwable) throws Throwable {
            if (throwable instanceof UnknownHostException) {
                return l_2.o(throwable);
            }
            if (throwable instanceof ApiException) {
                return l_2.o(throwable);
            }
            if(throwable instanceof AppExceptionHandler.BackendFormatException) {
                return l_2.o(throwable);
            }
            if(throwable instanceof JsonSyntaxException) {
                return l_2.o(throwable);
            }
            if (throwable instanceof JSONException) {
                return l_2.o(throwable);
            }
            RetryConfig retry = callback.getRetryConfig(throwable);
            retryTimes++;
            // retryTimes is counted per delay function, so with maxRetries 2 the third failure
            // passes its error through.
            if (retryTimes <= retry.maxRetries) {
                return retry.retryCondition.f(isRetry -> {
                    if (isRetry) {
                        return l_2.V(retry.delayMillis, TimeUnit.MILLISECONDS, i.a.f0.j.a.d());
                    }
                    return l_2.o(throwable);
                });
            } else {
                return l_2.o(throwable);
            }
        }

        private p mapRetryErrors(l_2 errors) throws Throwable {
            l_2 x = errors.q((i.a.f0.e.f_2<Throwable, l_2>) this::resolveRetry);
            return x;
        }

        @Override
        public l_2<?> apply(l_2<? extends Throwable> errors) throws Exception {
            // Deferred so that the error mapping is built for each subscription.
            return l_2.g(() -> mapRetryErrors(errors));
        }
    }
}
