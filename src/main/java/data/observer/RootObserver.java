/*
 * Shared base for RxJava Observers and Reactive Streams Subscribers whose default error path
 * prints, logs, then hands off to ExceptionHandler.
 */
package data.observer;

import data.exception.ExceptionHandler;
import app.log2.DtLog;

import io.reactivex.rxjava3.core.Observer;

import org.reactivestreams.Subscriber;

/**
 * 根观察者，统一处理Error异常
 */
public abstract class RootObserver<T> implements Observer<T>, Subscriber<T> {

  @Override public void onError(Throwable t) {
    t.printStackTrace();
    DtLog.taggedError("RootObserver", "onError: " + "RootObserver异常处理");
    ExceptionHandler.handle(t);
  }

}
