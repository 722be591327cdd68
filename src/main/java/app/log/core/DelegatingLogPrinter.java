/*
 * Adapts the shared LogWriter from LogWriterProvider to the LogEvent appender interface,
 * forwarding every print and accepting every priority and tag.
 */
package app.log.core;

import androidx.annotation.NonNull;

public class DelegatingLogPrinter implements LogEvent {
   @NonNull
   public final LogWriter writer = LogWriterProvider.getInstance().getLogWriter();

   @Override
   public void print(int priority, String tag, @NonNull String message) {
      writer.print(priority, tag, message);
   }

   @Override
   public boolean isLoggable(int priority, String tag) {
      return true;
   }
}
