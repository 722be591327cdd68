/*
 * Logging front end with one method per level, a chainable tag for the next message, and
 * registration of appenders that receive the output.
 */
package app.log.core;

import androidx.annotation.NonNull;

public interface LogSink {
   void info(@NonNull String msg, Object... args);

   LogSink tag(String tag);

   void verbose(@NonNull String msg, Object... args);

   void debug(@NonNull String msg, Object... args);

   void error(@NonNull String msg, Object... args);

   void warn(@NonNull String msg, Object... args);

   void addAppender(@NonNull LogEvent appender);
}
