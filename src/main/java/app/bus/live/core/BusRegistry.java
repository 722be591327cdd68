/*
 * Wraps the LiveEventBus channel for a key and type in the app's BusChannel interface.
 */
package app.bus.live.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

import app.live.core.BusChannel;

/**
 * 事件频道注册表：每个 key 对应 LiveEventBus 上的同名频道
 */
public final class BusRegistry {
   private static final BusRegistry INSTANCE = new BusRegistry();

   public static BusRegistry getInstance() {
      return INSTANCE;
   }

   public <T> BusChannel<T> channel(@NonNull String key, @NonNull Class<T> type) {
      Observable<T> observable = LiveEventBus.get(key, type);
      // A new wrapper is made on every call; each one reaches the LiveEventBus channel named by
      // key.
      return new BusChannel<T>() {
         @Override
         public void postValue(T value) {
            observable.post(value);
         }

         @Override
         public void setValue(T value) {
            // Same as postValue: both call observable.post, so the two behave alike.
            observable.post(value);
         }

         @Override
         public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            observable.observe(owner, observer);
         }
      };
   }
}
