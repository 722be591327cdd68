/*
 * Formats messages, attaches a one-shot per-thread tag and an optional stack trace, then passes
 * the result to each registered appender whose isLoggable accepts it. The level methods use
 * priorities 2 (verbose) to 6 (error) and all route through log, which consumes the tag, formats,
 * then calls writeLog. A tag set with tag() applies only to the next log call on the same thread,
 * because consumeTag clears it.
 */
package app.log.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LogEventSink implements LogSink {
   public final ThreadLocal<String> tagHolder = new ThreadLocal<>();
   public final List<LogEvent> appenders = new ArrayList<>();

   @Override
   public void info(@NonNull String msg, Object... args) {
      this.log(4, null, msg, args);
   }

   @Override
   public LogSink tag(String tag) {
      // A null tag leaves any pending tag for this thread unchanged.
      if (tag != null) {
         this.tagHolder.set(tag);
      }

      return this;
   }

   @Override
   public void verbose(@NonNull String msg, Object... args) {
      this.log(2, null, msg, args);
   }

   @Override
   public void debug(@NonNull String msg, Object... args) {
      this.log(3, null, msg, args);
   }

   @Override
   public void error(@NonNull String msg, Object... args) {
      this.errorWithThrowable(null, msg, args);
   }

   @Override
   public void warn(@NonNull String msg, Object... args) {
      this.log(5, null, msg, args);
   }

   @Override
   public void addAppender(@NonNull LogEvent appender) {
      this.appenders.add(LogEventMapper.requireNonNull(appender));
   }

   @NonNull
   public final String format(@NonNull String msg, Object... args) {
      // With no args the message is returned as is, so a literal % is safe; with args,
      // String.format throws if the pattern and args do not match.
      return args != null && args.length != 0 ? String.format(msg, args) : msg;
   }

   public void errorWithThrowable(Throwable throwable, @NonNull String msg, Object... args) {
      this.log(6, throwable, msg, args);
   }

   public final String consumeTag() {
      String tag = this.tagHolder.get();
      if (tag != null) {
         this.tagHolder.remove();
         return tag;
      } else {
         return null;
      }
   }

   public synchronized void writeLog(int level, String tag, String message, Throwable throwable) {
      if (throwable != null && message != null) {
         // The trace follows the message after " : ", so "failed" with an exception becomes
         // "failed : " followed by the trace text.
         message = message + " : " + LogEventMapper.stackTraceToString(throwable);
      }

      if (throwable != null && message == null) {
         message = LogEventMapper.stackTraceToString(throwable);
      }

      // Guarantees appenders a non-empty message, for example when writeLog is called with a null
      // message and a throwable whose trace was suppressed to an empty string.
      if (LogEventMapper.isEmpty(message)) {
         message = "Empty/NULL log message";
      }

      for (LogEvent appender : this.appenders) {
         if (appender.isLoggable(level, tag)) {
            appender.print(level, tag, message);
         }
      }
   }

   /**
    * Synchronized on the sink, so concurrent callers reach the appenders one at a time; the tag
    * still comes from the calling thread's ThreadLocal.
    */
   public final synchronized void log(int level, Throwable throwable, @NonNull String msg, Object... args) {
      LogEventMapper.requireNonNull(msg);
      String tag = this.consumeTag();
      String message = this.format(msg, args);
      this.writeLog(level, tag, message, throwable);
   }
}
