/*
 * Contract for an event channel whose values are sent with setValue or postValue and watched by
 * LifecycleOwner-bound observers.
 */
package app.live.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 事件总线频道接口
 * 定义事件的发送和观察方法
 */
public interface BusChannel<T> {
   void postValue(T value);

   void setValue(T value);

   void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
}
