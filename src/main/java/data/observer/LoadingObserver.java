/*
 * Base observer for view-layer streams that turns subscription, items, completion and errors into
 * a loading state posted to the view model's progress LiveData. Subscribing checks connectivity
 * first: offline it calls onError with a ConnectException, otherwise it marks loading (1) and
 * fires onStart, and a Flowable subscription also gets an unbounded request. Subclasses receive
 * items through onData and may claim errors in handleError; unclaimed ones go to the root handler.
 * The callbacks are final so the state bookkeeping cannot be skipped.
 */
package data.observer;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import io.reactivex.rxjava3.disposables.Disposable;

import org.reactivestreams.Subscription;

import java.net.ConnectException;

/**
 * View层观察者，处理Error和Loading状态
 */
public abstract class LoadingObserver<T> extends RootObserver<T> {

  // 0: 完成, 1: 加载中, -1: 出错
  public int loadingState = 0;
  public MutableLiveData<LoadingViewModel.ProgressState> loadingLiveData;

  public LoadingObserver(LoadingViewModel viewModel) {
    // Captured once; every accepted state change is posted here.
    loadingLiveData = viewModel.getProgressData();
  }

  public void onStartDisposable(Disposable d) {
    onStart();
  }

  public void onStartSubscription(Subscription s) {
    onStart();
  }

  /**
   * 简便方法替代
   */
  public void onStart() {
  }

  /**
   * 当数据完成时触发
   */
  public void onDataComplete() {
  }

  /**
   * 额外需要处理异常的话重写
   */
  public boolean handleError(Throwable t) {
    return false;
  }

  /**
   * 密封方法，不允许直接处理和其他逻辑
   */
  @Override public final void onComplete() {
    setLoadingState(0);
    onDataComplete();
  }

  @Override public final void onError(Throwable t) {
    setLoadingState(-1);
    //1.先看子类是否能处理
    boolean childHandled = handleError(t);
    //2.如果子类没处理，就投递到父类处理
    if (!childHandled) {
      super.onError(t);
    }
  }

  /**
   * 密封方法。如果要处理数据，onData
   */
  @Override public final void onNext(T t) {
    setLoadingState(0);
    onData(t);
  }

  /**
   * 密封方法
   */
  @Override
  public final void onSubscribe(Subscription s) {
    if (!NetworkUtils.isConnected()) {
      onError(new ConnectException());
    } else {
      setLoadingState(1);
      onStartSubscription(s);
      // Unbounded request, so the upstream emits without backpressure limits.
      s.request(Long.MAX_VALUE);
    }
  }

  @Override
  public final void onSubscribe(Disposable d) {
    if (!NetworkUtils.isConnected()) {
      onError(new ConnectException());
    } else {
      setLoadingState(1);
      onStartDisposable(d);
    }
  }

  public abstract void onData(T t);

  public final void setLoadingState(int loadingState) {
    // Error (-1) cannot follow done (0) and done cannot follow error, while loading (1) is
    // accepted from either; e.g. an offline onSubscribe starts at 0, so its -1 is dropped and no
    // error state is posted.
    boolean legalChanged = true;
    if (loadingState != -1) {
      if (loadingState == 0 && this.loadingState == -1) {
        legalChanged = false;
      }
    } else if (this.loadingState == 0) {
      legalChanged = false;
    }

    boolean needChange = false;
    if (loadingState != this.loadingState){
      needChange = true;
    }

    // Posts only on an actual change, so a run of onNext calls yields one update.
    if (needChange && legalChanged){
      this.loadingState = loadingState;
      LoadingViewModel.ProgressState state = new LoadingViewModel.ProgressState();
      state.setProgress(loadingState);
      loadingLiveData.postValue(state);
    }
  }
}
