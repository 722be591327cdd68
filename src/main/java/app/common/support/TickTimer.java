package app.common.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import i.a.f0.a.b.b_2;
import i.a.f0.c.c_2;

import java.util.concurrent.TimeUnit;

/**
 * 定时器，按秒回调
 */
public class TickTimer {
    public boolean paused = false;
    public int tickCount;
    public c_2 subscription;
    public LifecycleOwner lifecycleOwner;
    public TickListener listener;

    public TickTimer(LifecycleOwner lifecycleOwner, TickListener listener) {
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
    }

    public void start() {
        paused = false;
        tickCount = 0;
        // Restarting disposes the previous interval first so two streams never tick the same
        // counter.
        RxUtils.disposeQuietly(subscription);
        subscription = i.a.f0.b.l_2.A(1L, TimeUnit.SECONDS)
                .D(b_2.b())
                .l(this::tick)
                .M();

        if (lifecycleOwner != null) {
            // A new observer is added on every start, so repeated starts register several
            // observers that all dispose the current subscription.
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
        // Pausing drops ticks instead of queueing them, so tickCount counts only unpaused seconds.
        if (paused) {
            return;
        }

        // Counts from 1 after each start, independent of the interval's own count.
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
