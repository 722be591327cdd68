/*
 * Base observer for network streams that calls onError with a ConnectException when offline at
 * subscription; online Subscriptions get an unbounded request. Completion does nothing and errors
 * reach the root handler unless overridden.
 */
package data.observer;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import org.reactivestreams.Subscription;

import java.net.ConnectException;

/**
 * 网络层观察者，无网络时回调onError
 */
public abstract class NetworkObserver<T> extends RootObserver<T> {

  /**
   * Fails fast without network; otherwise requests all items on subscribe.
   */
  @Override
  public void onSubscribe(Subscription s) {
    if (!NetworkUtils.isConnected()) {
      onError(new ConnectException());
    } else {
      s.request(Long.MAX_VALUE);
    }
  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {
    // Online, the Disposable is neither kept nor used here.
    if (!NetworkUtils.isConnected()) {
      onError(new ConnectException());
    }
  }

  @Override
  public void onComplete() {

  }
}
