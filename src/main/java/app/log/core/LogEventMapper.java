/*
 * Static helpers for the logging pipeline: a null check that returns its argument so it can be
 * used inline, rendering a throwable's stack trace as text, and a null-or-empty test for character
 * sequences.
 */
package app.log.core;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Objects;

public class LogEventMapper {
   @NonNull
   public static <T> T requireNonNull(T request) {
      Objects.requireNonNull(request);
      return request;
   }

   public static String stackTraceToString(Throwable throwable) {
      if (throwable == null) {
         return "";
      } else {
         // The walk covers the whole cause chain, so an UnknownHostException nested at any depth
         // also yields an empty string.
         Throwable cause = throwable;

         // Host lookup failures are logged without a stack trace
         do {
            if (cause instanceof UnknownHostException) {
               return "";
            }

            cause = cause.getCause();
         } while (cause != null);

         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         throwable.printStackTrace(printWriter);
         // Flushing pushes any buffered output into the StringWriter before it is read.
         printWriter.flush();
         return stringWriter.toString();
      }
   }

   public static boolean isEmpty(CharSequence target) {
      return target == null || target.length() == 0;
   }
}
