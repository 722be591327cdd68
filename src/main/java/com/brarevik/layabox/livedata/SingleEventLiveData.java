/*
 * A value set while no observer is active stays pending and reaches the first observer that
 * becomes active; after that delivery the flag is cleared. postValue ends in setValue on the main
 * thread, so posted values raise the flag too.
 */
package com.brarevik.layabox.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through setValue at most once. A shared flag is consumed by the first
 * observer that sees it, so other observers and re-subscriptions after a configuration change get
 * nothing.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T> {

    /**
     * True means the current value still has its one delivery left. The field is public, so code
     * outside this class can read or change it.
     */
    public final AtomicBoolean pendingValue = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Wraps the caller's observer so every delivery passes through the flag check below.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // The atomic swap lets only one wrapped observer pass per set value. A replay of
                // the cached value to a new observer finds the flag false and is dropped.
                if(pendingValue.compareAndSet(true,false)){
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        // The flag must be raised before super.setValue, because that call dispatches to active
        // observers at once.
        pendingValue.set(true);
        super.setValue(value);
    }
}
