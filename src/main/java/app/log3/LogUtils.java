/*
 * Static helpers for log housekeeping and app, device and process details. Cleanup computes a
 * cutoff near local midnight minus a number of days and deletes regular files last modified before
 * it, either one file or the direct children of a directory. Date helpers format and parse
 * yyyyMMdd strings and pull such dates out of file names around the first dash. Process helpers
 * match the current pid against running processes, and ensureTodayLogTime keeps a timestamp in
 * PrefsStore, so that store must be initialized first.
 */
package app.log3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import app.log2.DtLogger;
import app.log.manager.LogManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class LogUtils {
   /**
    * Deletes only an existing regular file whose last-modified time is strictly before threshold;
    * null, missing files and directories are left alone.
    */
   public static void deleteIfOlder(File file, long threshold) {
      if (file != null) {
         if (file.exists()) {
            if (!file.isFile()) {
               return;
            }

            if (file.lastModified() < threshold) {
               file.delete();
            }
         }
      }
   }

   /**
    * Exceptions are printed and swallowed, so callers get no failure signal.
    */
   public static void cleanOldLogs(String path, int days) {
      try {
         // Only positive day counts run. Example at UTC+8 after 08:00 local with days = 3: integer
         // division truncates now to UTC midnight, subtracting the 28800000 ms raw offset gives
         // local midnight, and subtracting 3 * 86400000 moves that three days back.
         if (!TextUtils.isEmpty(path) && days > 0 && days != -1) {
            // start of today minus the kept number of days
            long threshold = System.currentTimeMillis() / (long)86400000 * (long)86400000 - (long)TimeZone.getDefault().getRawOffset() - days * 86400000L;
            File file = new File(path);
            if (!file.exists()) {
               return;
            }

            if (file.isDirectory()) {
               cleanDirectory(file, threshold);
            } else {
               deleteIfOlder(file, threshold);
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Checks only files directly inside dir, since deleteIfOlder skips subdirectories; a null or
    * empty listing does nothing.
    */
   public static void cleanDirectory(File dir, long threshold) {
      if (dir != null) {
         if (dir.exists()) {
            if (dir.isDirectory()) {
               File[] files = dir.listFiles();
               if (files != null && files.length > 0) {
                  int i = 0;

                  for(int count = files.length; i < count; ++i) {
                     deleteIfOlder(files[i], threshold);
                  }

               }
            }
         }
      }
   }

   /**
    * Prefix "a" and suffix "b" give "a-b.zip".
    */
   public static String zipFileName(String prefix, String suffix) {
      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      builder.append("-");
      builder.append(suffix);
      builder.append(".zip");
      return builder.toString();
   }

   /**
    * Returns the label as a String, or null for a null context or any lookup failure, which is
    * also logged.
    */
   public static String getAppLabel(Context context) {
      if (context == null) {
         return null;
      } else {
         PackageManager packageManager = context.getPackageManager();

         String label;
         try {
            label = "" + packageManager.getApplicationInfo(context.getPackageName(), 128).loadLabel(packageManager);
         } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append("e:");
            builder.append(e);
            DtLogger.error(LogManager.TAG, builder.toString());
            return null;
         }

         return label;
      }
   }

   /**
    * Null for a null context or when the package lookup throws NameNotFoundException.
    */
   public static String getAppVersion(Context context) {
      if (context == null) {
         return null;
      } else {
         PackageManager packageManager = context.getPackageManager();
         String versionName = null;

         try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append("e:");
            builder.append(e);
            DtLogger.error(LogManager.TAG, builder.toString());
         }

         return versionName;
      }
   }

   /**
    * Field 5 is Calendar.DATE, so days = 1 yields yesterday's local date as yyyyMMdd.
    */
   public static String getDateBefore(int days) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(5, -days);
      return (new SimpleDateFormat("yyyyMMdd")).format(calendar.getTime());
   }

   /**
    * Short standard-time name of the default zone, ignoring daylight saving.
    */
   public static String getTimeZoneName() {
      return TimeZone.getDefault().getDisplayName(false, 0);
   }

   /**
    * Takes the text between the first dash and the first dot, so "x-D.log" gives D, and returns it
    * only if isValidDate accepts it; null when either character is missing or the dot comes first.
    */
   public static String parseDateSuffix(String name) {
      if (TextUtils.isEmpty(name)) {
         return null;
      } else {
         int dashIndex = name.indexOf("-");
         int dotIndex = name.indexOf(".");
         if (dashIndex > -1 && dotIndex > -1) {
            if (dotIndex > dashIndex) {
               String date = name.substring(dashIndex + 1, dotIndex);
               if (isValidDate(date)) {
                  return date;
               }
            }

            return null;
         } else {
            return null;
         }
      }
   }

   /**
    * Returns the text before the first dash only if it parses as yyyyMMdd.
    */
   public static String parseDatePrefix(String name) {
      if (TextUtils.isEmpty(name)) {
         return null;
      } else {
         int dashIndex = name.indexOf("-");
         if (dashIndex > -1) {
            String date = name.substring(0, dashIndex);
            if (isValidDate(date)) {
               return date;
            }
         }

         return null;
      }
   }

   /**
    * Parses yyyyMMdd in the default zone to that day's start in epoch millis; empty or unparseable
    * input yields 0.
    */
   public static long parseDateMillis(String date) {
      if (TextUtils.isEmpty(date)) {
         return 0L;
      } else {
         SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

         long millis;
         try {
            millis = format.parse(date).getTime();
         } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
         }

         return millis;
      }
   }

   public static String getPackageName(Context context) {
      return context.getPackageName();
   }

   /**
    * Walks the running processes until one has this pid and a non-empty name; null if the list is
    * null or nothing matches.
    */
   public static String getCurrentProcessName(Context context) {
      List processes = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses();
      if (processes == null) {
         return null;
      } else {
         Iterator iterator = processes.iterator();

         android.app.ActivityManager.RunningAppProcessInfo info;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            info = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
         } while(info.pid != Process.myPid() || TextUtils.isEmpty(info.processName));

         return info.processName;
      }
   }

   public static String nowTimestamp() {
      return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
   }

   public static String todayDate() {
      return (new SimpleDateFormat("yyyyMMdd")).format(new Date());
   }

   /**
    * True only when the current process name equals the package name exactly.
    */
   public static boolean isMainProcess(Context context) {
      String processName = getCurrentProcessName(context);
      return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
   }

   /**
    * Writes now into today_log_create_time unless a file name in the directory contains today's
    * yyyyMMdd and the stored stamp also falls on today; e.g. a file from today plus a stamp from
    * an earlier day resets the stamp. A non-numeric stamp or an uninitialized PrefsStore throws
    * into the catch.
    */
   public static void ensureTodayLogTime(String dirPath) {
      try {
         if (TextUtils.isEmpty(dirPath)) {
            return;
         }

         String today = (new SimpleDateFormat("yyyyMMdd")).format(System.currentTimeMillis());
         File dir = new File(dirPath);
         boolean exists = dir.exists();
         boolean hasTodayLog = false;
         if (exists) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
               for(int i = 0; i < files.length; ++i) {
                  String fileName = files[i].getName();
                  if (fileName.contains(today)) {
                     hasTodayLog = true;
                  }
               }
            }
         }

         String createTime = PrefsStore.getInstance().getString("today_log_create_time");
         if (hasTodayLog) {
            if (TextUtils.isEmpty(createTime)) {
               PrefsStore.getInstance().putString("today_log_create_time", String.valueOf(System.currentTimeMillis()));
            } else {
               SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
               String createDate = format.format(Long.parseLong(createTime));
               if (!createDate.equals(today)) {
                  PrefsStore.getInstance().putString("today_log_create_time", String.valueOf(System.currentTimeMillis()));
               }
            }
         } else {
            PrefsStore.getInstance().putString("today_log_create_time", String.valueOf(System.currentTimeMillis()));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * True when parsing with yyyyMMdd throws no ParseException; the default lenient parser decides
    * what passes.
    */
   public static boolean isValidDate(String date) {
      if (TextUtils.isEmpty(date)) {
         return false;
      } else {
         SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

         try {
            format.parse(date);
            return true;
         } catch (ParseException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Replaces every colon with an underscore, so "a:b" becomes "a_b"; null when no name is found.
    */
   public static String getSafeProcessName(Context context) {
      String processName = getCurrentProcessName(context);
      return !TextUtils.isEmpty(processName) ? processName.replaceAll(":", "_") : null;
   }
}
