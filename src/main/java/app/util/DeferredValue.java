/*
 * Wraps a Supplier so the value is computed on every get(). Callbacks queued through withCallback
 * receive that value once, on the next get(), and are then dropped.
 */
package app.util;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class DeferredValue<T> {

  public final List<Consumer<T>> listeners = new ArrayList<>();

  public final Supplier<T> supplier;

  public DeferredValue(Supplier<T> supplier) {
    this.supplier = supplier;
  }

  public T get() {
    final T value = supplier.get();
    for (Consumer<T> listener : listeners) {
      if (listener != null) {
        listener.accept(value);
      }
    }
    // After clearing, a later get() still recomputes the value but notifies nobody unless new
    // callbacks were added.
    listeners.clear();
    return value;
  }

  /**
   * The BiConsumer and its extra argument are bound into one Consumer. Any exception it throws is
   * discarded, so one failing callback does not stop the others.
   */
  public <U> DeferredValue<T> withCallback(BiConsumer<T, U> consumer, U callback) {
    Consumer<T> consumer1 = value -> {
      try {
        consumer.accept(value, callback);
      } catch (Exception e) {
      }
    };
    listeners.add(consumer1);
    return this;
  }

  public static <T> DeferredValue<T> of(Supplier<T> supplier) {
    return new DeferredValue<>(supplier);
  }
}
