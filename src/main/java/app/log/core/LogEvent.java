/*
 * Appender contract: isLoggable filters by priority and tag, and print receives the finished
 * message.
 */
package app.log.core;

import androidx.annotation.NonNull;

public interface LogEvent {
   void print(int priority, String tag, @NonNull String msg);

   boolean isLoggable(int priority, String tag);
}
