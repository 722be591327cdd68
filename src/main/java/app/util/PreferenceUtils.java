/*
 * Reads and writes booleans, ints and strings in one private SharedPreferences file named
 * "Wonder_Parent_Date", reopened by name on every call. Getters fall back to the given default, or
 * to false and "" in the short overloads. putBoolean writes synchronously and returns commit's
 * result. putInt and putString write asynchronously with apply and report nothing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference帮助类
 */
public class PreferenceUtils {


  public static boolean getBoolean(Context context, String key, boolean defaultVlaue) {
    SharedPreferences sp = context.getSharedPreferences("Wonder_Parent_Date",Context.MODE_PRIVATE);
    // The SharedPreferences getter throws ClassCastException if the key holds a value of a
    // different type.
    return sp.getBoolean(key, defaultVlaue);
  }

  public static boolean getBoolean(Context context, String key) {
    return getBoolean(context, key, false);
  }

  public static int getInt(Context context, String key, int defaultVlaue) {
    SharedPreferences sp = context
        .getSharedPreferences("Wonder_Parent_Date", Context.MODE_PRIVATE);
    return sp.getInt(key, defaultVlaue);
  }

  public static String getString(Context context, String key, String defaultString) {
    SharedPreferences sp = context
        .getSharedPreferences("Wonder_Parent_Date", Context.MODE_PRIVATE);
    // When the key is absent, the given default is returned as is, even if it is null.
    return sp.getString(key, defaultString);
  }

  public static String getString(Context context, String key) {
    return getString(context,key, "");
  }

  public static boolean putBoolean(Context context, String key, boolean value) {
    SharedPreferences sp = context.getSharedPreferences("Wonder_Parent_Date",Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(key, value);
    // commit blocks the calling thread until the write is stored, and returns false if the write
    // fails.
    return editor.commit();
  }

  public static void putInt(Context context, String key, int value) {
    SharedPreferences sp = context.getSharedPreferences("Wonder_Parent_Date",Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(key, value);
    //apply()的速度比commit()稍快，但apply()没有返回值
    editor.apply();
  }

  public static void putString(Context context, String key, String value) {
    SharedPreferences sp = context.getSharedPreferences("Wonder_Parent_Date",Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    //apply()的速度比commit()稍快，但apply()没有返回值
    editor.apply();
  }

}
