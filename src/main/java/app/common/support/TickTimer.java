/*
 * Counts seconds on the main thread with an RxJava interval and reports each count to a listener,
 * skipping ticks while paused. start resets the count and replaces any running subscription. When
 * a lifecycle owner is given, its ON_DESTROY disposes the subscription.
 */
package app.common.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
/**
 * 定时器，按秒回调
 */
public class TickTimer {
    public boolean paused = false;
    public int tickCount;
    public Disposable subscription;
    public LifecycleOwner lifecycleOwner;
    public TickListener listener;

    public TickTimer(LifecycleOwner lifecycleOwner, TickListener listener) {
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
    }

    public void start() {
        paused = false;
        tickCount = 0;
        // Disposes the earlier interval so repeated start calls do not run two streams.
        RxUtils.disposeQuietly(subscription);
        subscription = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::tick)
                .subscribe();

        if (lifecycleOwner != null) {
            // A new observer is added on each start, so repeated starts register several, and each
            // disposes the current subscription on destroy.
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleChanged);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    private void tick(Long count) throws Throwable {
        // Paused ticks are dropped, not queued, so tickCount counts only unpaused seconds. For
        // example, 5 s running, 3 s paused and 2 s running reports 7.
        if (paused) {
            return;
        }

        ++tickCount;
        if (listener != null) {
            listener.onTick(tickCount);
        }
    }

    private void onLifecycleChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            RxUtils.disposeQuietly(subscription);
        }
    }

    public interface TickListener {
        void onTick(int tickCount);
    }
}
