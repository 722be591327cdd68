/*
 * Singleton that supplies a LogWriter backed by one AndroidLogOutput.
 */
package app.log.core;

import androidx.annotation.NonNull;

/**
 * Hands out the writer that DelegatingLogPrinter prints through: the Android system log.
 */
public class LogWriterProvider {
   private static final LogWriterProvider INSTANCE = new LogWriterProvider();
   private final LogOutput output = new AndroidLogOutput();

   public static LogWriterProvider getInstance() {
      return INSTANCE;
   }

   @NonNull
   public LogWriter getLogWriter() {
      // Every writer handed out forwards to the same output's print.
      return output::print;
   }
}
