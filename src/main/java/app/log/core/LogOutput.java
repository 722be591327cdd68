/*
 * Output destination contract receiving a priority, an optional tag and a non-null message.
 */
package app.log.core;

import androidx.annotation.NonNull;

public interface LogOutput {
   void print(int priority, String tag, @NonNull String message);
}
