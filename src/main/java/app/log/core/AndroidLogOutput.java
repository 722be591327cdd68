/*
 * Writes each message to the Android system log, throwing on a null message and using the tag
 * NO_TAG when none is given.
 */
package app.log.core;

import android.util.Log;

import androidx.annotation.NonNull;

public class AndroidLogOutput implements LogOutput {
   @Override
   public void print(int priority, String tag, @NonNull String message) {
      LogEventMapper.requireNonNull(message);
      if (tag == null) {
         tag = "NO_TAG";
      }

      Log.println(priority, tag, message);
   }
}
