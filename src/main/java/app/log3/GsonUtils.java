/*
 * Parses JSON with one shared Gson instance and tolerates bad input: empty json or a null class
 * yields null, and parse exceptions are printed, logged through DtLogger, and also end as null.
 */
package app.log3;

import android.text.TextUtils;

import app.log2.DtLogger;

import com.google.gson.Gson;

public class GsonUtils {
   public static final Gson gson = new Gson();

   public static <T> T fromJson(String json, Class<T> clazz) {
      boolean empty = TextUtils.isEmpty(json);
      Object result = null;
      if (!empty && clazz != null) {
         try {
            result = gson.fromJson(json, clazz);
         } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append("e:");
            builder.append(e);
            DtLogger.error("GsonUtil", builder.toString());
         }
      }

      return (T)result;
   }
}
