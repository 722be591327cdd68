/*
 * Static entry point that fetches typed event channels by key from the BusRegistry singleton; the
 * untyped overload requests Object.class and casts the result.
 */
package app.live;

import androidx.annotation.NonNull;

import app.live.core.BusChannel;
import app.bus.live.core.BusRegistry;

/**
 * 全局事件总线门面
 * 提供获取事件频道的入口
 */
public final class LiveBus {
   @SuppressWarnings("unchecked")
   public static <T> BusChannel<T> channel(@NonNull String key) {
      return (BusChannel<T>) channel(key, Object.class);
   }

   public static <T> BusChannel<T> channel(@NonNull String key, @NonNull Class<T> type) {
      return BusRegistry.getInstance().channel(key, type);
   }
}
