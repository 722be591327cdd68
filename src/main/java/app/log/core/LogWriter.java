/*
 * Destination contract that DelegatingLogPrinter forwards each priority, tag and message to.
 */
package app.log.core;

import androidx.annotation.NonNull;

public interface LogWriter {
   void print(int priority, String tag, @NonNull String message);
}
