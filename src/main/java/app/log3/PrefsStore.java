/*
 * Lazily created singleton wrapping one SharedPreferences file and a single shared Editor. init
 * must run before any getter or setter, because prefs and editor stay null until then; an empty
 * name keeps the default file name. Each put or remove commits synchronously and returns whether
 * the write succeeded.
 */
package app.log3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PrefsStore {
   public static volatile PrefsStore instance;
   public String prefsName = "liuyi_log";
   public SharedPreferences prefs;
   public SharedPreferences.Editor editor;

   /**
    * Double-checked locking on the volatile field creates one store even under concurrent first
    * calls.
    */
   public static PrefsStore getInstance() {
      if (instance == null) {
         synchronized(PrefsStore.class) {
            if (instance == null) {
               instance = new PrefsStore();
            }
         }
      }

      return instance;
   }

   public boolean getBoolean(String key) {
      return this.prefs.getBoolean(key, false);
   }

   public String getString(String key) {
      // A missing key reads as an empty string.
      return this.prefs.getString(key, "");
   }

   public void init(@NonNull Context context, @Nullable String name) {
      if (!TextUtils.isEmpty(name)) {
         this.prefsName = name;
      }

      SharedPreferences sharedPreferences = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
      this.prefs = sharedPreferences;
      this.editor = sharedPreferences.edit();
   }

   public boolean putBoolean(String key, boolean value) {
      this.editor.putBoolean(key, value);
      return this.editor.commit();
   }

   public boolean putString(String key, String value) {
      this.editor.putString(key, value);
      return this.editor.commit();
   }

   public boolean remove(String key) {
      this.editor.remove(key);
      return this.editor.commit();
   }
}
