/*
 * Drives on-device logging through the Mars xlog library and uploads of log files to a remote
 * service. init must run first, because it sets the context, app code and paths that openXlog,
 * cleanExpiredLogs and doUpload read, and it requests remote logging settings. User id, device id
 * and device token live in fields mirrored to PrefsStore, and each getter falls back to the stored
 * value when its field is empty. Uploads start from an explicit reason, from server log records or
 * from a persisted crash flag, and all pass through flushAndUpload, which flushes xlog before
 * running the upload task chain.
 */
package app.log.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i61.module.log.R;
import com.i61.module.log.bean.ExtraPathConfig;
import com.i61.module.log.bean.LogConfig;
import com.i61.module.log.bean.SlsConfig;
import com.i61.module.log.impl.LogProtocol;
import com.i61.module.log.impl.WrapLogProtocol;
import com.i61.module.log.impl.network.BaseResp;
import com.i61.module.log.impl.network.entity.BindUserReq;
import com.i61.module.log.impl.network.entity.CrashTagReq;
import com.i61.module.log.impl.network.entity.CrashTagResp;
import com.i61.module.log.impl.network.entity.LogRecordReq;
import com.i61.module.log.impl.network.entity.NosenitiveReq;
import com.i61.module.log.impl.network.entity.NosensitiveRsp;
import com.i61.module.log.impl.network.entity.UploadLogReq;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import app.log2.DtLogger;
import app.log.upload.task.CachedLogUploadTask;
import app.log.upload.task.LogFileUploadTask;
import app.log.upload.task.UploadTask;
import app.log.callback.ResultCallback;
import app.crash.CrashHandler;
import app.log.network.LogService;
import app.log3.LogUtils;
import app.log3.PrefsStore;
import app.log3.RemoteLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogManager {
   public static final String TAG = "a";
   public final String logDirName = "log";
   /**
    * Preference keys; the same literal strings are written out again in the getters and setters
    * below, so a change here must be repeated there.
    */
   public final String userIdKey = "log_userId";
   public final String deviceIdKey = "log_deviceId";
   public final String deviceTokenKey = "log_deviceToken";
   public final String shouldUploadByCrashKey = "log_should_upload_log_by_crash";
   /**
    * Evaluated when the instance is constructed, so the external storage root is read once per
    * manager.
    */
   public final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
   public final int defaultCacheDays = 10;
   public Context context;
   public String appCode;
   public String xlogPath;
   public String zipLogPath;
   public String cachePath;
   public boolean debugMode = false;
   /**
    * Retention in days for cachePath and xlogPath; 10 unless init receives a LogConfig with a
    * positive cacheDays.
    */
   public int cacheDays;
   /**
    * Extra directories, each with its own retention, cleaned by cleanExpiredLogs and added to
    * uploads; stays null when init gets no LogConfig.
    */
   public List<ExtraPathConfig> extraPathConfigs;
   public String userId;
   public String deviceId;
   /**
    * Volatile, so a token set on one thread is visible to getDeviceToken on another without
    * locking.
    */
   public volatile String deviceToken;

   static {
      // Runs when the class is initialized, before any Xlog or Log call in this class; c++_shared
      // is loaded before marsxlog.
      System.loadLibrary("c++_shared");
      System.loadLibrary("marsxlog");
   }

   public LogManager() {
      this.cacheDays = 10;
   }

   /**
    * Builds default upload parameters from the current user id and retention days; a null or empty
    * reason keeps whatever reason wrapByDefault set.
    */
   public void uploadWithReason(String reason, ResultCallback<Void> callback) {
      WrapLogProtocol wrapper = new WrapLogProtocol(this.getUserId());
      wrapper.wrapByDefault(this.getCacheDays());
      if (!TextUtils.isEmpty(reason)) {
         wrapper.uploadReason = reason;
      }

      this.flushAndUpload(wrapper, callback);
   }

   /**
    * setUserId ignores an empty id, but the bind request is still sent, then carrying the
    * previously stored id.
    */
   public void bindUserId(String userId) {
      this.setUserId(userId);
      this.sendBindRequest();
   }

   public void bindUser(String userId, String deviceId, String deviceToken) {
      this.setUserId(userId);
      this.setDeviceId(deviceId);
      this.setDeviceToken(deviceToken);
      this.sendBindRequest();
   }

   /**
    * Sends nothing until both device id and token are known, from fields or preferences; the user
    * id is not checked and may be empty.
    */
   public synchronized void sendBindRequest() {
      if (!TextUtils.isEmpty(this.getDeviceId()) && !TextUtils.isEmpty(this.getDeviceToken())) {
         BindUserReq bindUserReq = new BindUserReq(this.context, this.appCode);
         bindUserReq.userId = this.getUserId();
         bindUserReq.deviceToken = this.getDeviceToken();
         bindUserReq.deviceId = this.getDeviceId();
         LogService.getInstance().bindUser(bindUserReq);
      }
   }

   /**
    * Does nothing without a user id. The id is captured before the asynchronous query, so the
    * upload uses the id current when the request was made even if it changes meanwhile.
    */
   public void fetchLogRecords() {
      final String userId = this.getUserId();
      if (!TextUtils.isEmpty(userId)) {
         LogRecordReq logRecordReq = new LogRecordReq(this.context, this.appCode);
         logRecordReq.userId = userId;
         logRecordReq.deviceId = this.getDeviceId();
         LogService.getInstance().queryLogRecords(logRecordReq, new ResultCallback<BaseResp<List<LogProtocol>>>() {
            public void onSuccess(BaseResp<List<LogProtocol>> response) {
               DtLogger.info(LogManager.TAG, "logRecordResp: " + response);
               WrapLogProtocol wrapper = new WrapLogProtocol(userId);
               wrapper.wrapByRecord(response);
               // A null callback means the outcome of a server-driven upload is not reported to
               // any caller.
               LogManager.this.flushAndUpload(wrapper, null);
            }

            public void onFailed(int errCode, String errMsg) {
               DtLogger.error(LogManager.TAG, "errorCode: " + errCode + "; errorMsg: " + errMsg);
            }
         });
      }
   }

   /**
    * Applies the global retention to the cache and xlog directories and each extra path's own
    * retention; null entries are skipped.
    */
   public void cleanExpiredLogs() {
      LogUtils.cleanOldLogs(this.cachePath, this.cacheDays);
      LogUtils.cleanOldLogs(this.xlogPath, this.cacheDays);
      if (this.extraPathConfigs != null && this.extraPathConfigs.size() > 0) {
         for (int i = 0; i < this.extraPathConfigs.size(); ++i) {
            ExtraPathConfig config = this.extraPathConfigs.get(i);
            if (config != null) {
               LogUtils.cleanOldLogs(config.path, config.cacheDays);
            }
         }
      }
   }

   /**
    * Runs only when the crash flag is set in preferences. Any successful response clears the flag,
    * even when the server disables the upload, so one set flag leads to at most one upload; a
    * failed request leaves it set for a later call.
    */
   public void checkCrashUpload() {
      if (this.isUploadByCrash()) {
         CrashTagReq crashTagReq = new CrashTagReq(this.context, this.appCode);
         crashTagReq.userId = this.getUserId();
         crashTagReq.deviceId = this.getDeviceId();
         LogService.getInstance().getCrashTag(crashTagReq, new ResultCallback<CrashTagResp>() {
            public void onSuccess(CrashTagResp response) {
               DtLogger.info(LogManager.TAG, "resp: " + response.toString());
               LogManager.this.setShouldUploadByCrash(false);
               if (response.isEnable()) {
                  // The upload reason is a localized string resource.
                  LogManager.this.uploadWithReason(LogManager.getContext(LogManager.this).getString(R.string.crash_upload_log), null);
               }

            }

            public void onFailed(int errCode, String errMsg) {
               DtLogger.info(LogManager.TAG, "errorCode: " + errCode + "; errorMsg: " + errMsg);
            }
         });
      }
   }

   /**
    * The true argument requests a synchronous flush, so buffered xlog lines are on disk before the
    * upload reads the files.
    */
   public final synchronized void flushAppender() {
      Log.appenderFlush(true);
   }

   /**
    * Returns silently when the wrapper carries no protocol, and only logs a warning when either
    * date fails LogUtils.isValidDate.
    */
   public final void doUpload(WrapLogProtocol wrapper, @Nullable ResultCallback callback) {
      LogProtocol logProtocol = wrapper.logProtocol;
      if (logProtocol == null) {
         return;
      }

      if (LogUtils.isValidDate(logProtocol.logDateStart) && LogUtils.isValidDate(logProtocol.logDateEnd)) {
         // executeOrNext starts at the cached-archive task, which is linked to the log-file task
         // covering the xlog, cache and extra paths.
         UploadTask firstTask = new CachedLogUploadTask(logProtocol.logDateStart, logProtocol.logDateEnd, this.zipLogPath);
         UploadTask secondTask = new LogFileUploadTask(logProtocol.logDateStart, logProtocol.logDateEnd, this.zipLogPath, this.xlogPath, this.cachePath, this.getExtraPaths());
         firstTask.setNext(secondTask);
         UploadLogReq uploadLogReq = new UploadLogReq(this.context, this.appCode);
         uploadLogReq.userId = wrapper.userId;
         uploadLogReq.deviceId = this.getDeviceId();
         uploadLogReq.logDateStart = logProtocol.logDateStart;
         uploadLogReq.logDateEnd = logProtocol.logDateEnd;
         uploadLogReq.uploadReason = wrapper.uploadReason;
         if (logProtocol.notifyRecordIdArray != null && logProtocol.notifyRecordIdArray.length > 0) {
            // Comma-separated ids without the surrounding brackets
            String json = Arrays.toString(logProtocol.notifyRecordIdArray);
            // For example ids {3, 7} print as "[3, 7]" and become "3, 7", keeping the space after
            // each comma.
            uploadLogReq.notifyRecordIdArray = json.substring(1, json.length() - 1);
            uploadLogReq.notifyRecordIdIntArray = logProtocol.notifyRecordIdArray;
         }

         // The wrapper's directStrategy and the caller's callback pass unchanged into the task
         // chain.
         firstTask.executeOrNext(wrapper.directStrategy, uploadLogReq, callback);
      } else {
         DtLogger.warn(TAG, "date format error");
      }
   }

   public int getCacheDays() {
      return this.cacheDays;
   }

   /**
    * The field wins when set; since the setters ignore empty values, the preference is consulted
    * only until a device id is set in this process.
    */
   public String getDeviceId() {
      return TextUtils.isEmpty(this.deviceId) ? PrefsStore.getInstance().getString("log_deviceId") : this.deviceId;
   }

   public final String getDeviceToken() {
      return TextUtils.isEmpty(this.deviceToken) ? PrefsStore.getInstance().getString("log_deviceToken") : this.deviceToken;
   }

   /**
    * Returns null, not an empty list, when no extra configs exist; null entries are dropped, so
    * indexes need not match extraPathConfigs.
    */
   public final List<String> getExtraPaths() {
      if (this.extraPathConfigs == null) {
         return null;
      } else {
         List<String> paths = new ArrayList<>();

         for (int i = 0; i < this.extraPathConfigs.size(); ++i) {
            ExtraPathConfig config = this.extraPathConfigs.get(i);
            if (config != null) {
               paths.add(config.path);
            }
         }

         return paths;
      }
   }

   /**
    * Requests remote logging settings for this device and app. A new SlsConfig is built only when
    * endpoint, project and logstore are all non-empty, yet remoteConfig is replaced by the
    * response on every success, even a null one.
    */
   public void fetchSlsConfig() {
      NosenitiveReq request = new NosenitiveReq(this.context);
      request.platform = "Android";
      request.deviceId = this.getDeviceId();
      request.appCode = this.appCode;

      LogService.getInstance().checkNosensitive(request, new ResultCallback<NosensitiveRsp>() {
         public void onSuccess(NosensitiveRsp response) {
            DtLogger.info(LogManager.TAG, "resp: " + response);
            if (response != null && !TextUtils.isEmpty(response.getEndPoint()) && !TextUtils.isEmpty(response.getProject()) && !TextUtils.isEmpty(response.getLogstore())) {
               RemoteLogger.getInstance().slsConfig = new SlsConfig(LogManager.getAppCode(LogManager.this), LogManager.getAppCode(LogManager.this), response.getEndPoint(), response.getProject(), response.getLogstore(), LogManager.this.isDebugMode());
            }

            RemoteLogger.getInstance().remoteConfig = response;
         }

         public void onFailed(int errCode, String errMsg) {
            DtLogger.info(LogManager.TAG, "errorCode: " + errCode + "; errorMsg: " + errMsg);
         }
      });
   }

   public String getUserId() {
      return TextUtils.isEmpty(this.userId) ? PrefsStore.getInstance().getString("log_userId") : this.userId;
   }

   /**
    * Must run before the other methods: it sets up preferences, then derives paths. With no
    * config, xlog writes to <external root>/<package>/log and archives go to <files>/zipLog; a
    * config can override either path and sets the debug flag and extra paths. Ends by requesting
    * remote logging settings through a callback.
    */
   public void init(Context context, String appCode, @Nullable LogConfig config) {
      PrefsStore.getInstance().init(context, null);
      this.context = context;
      this.appCode = appCode;
      this.cachePath = context.getFilesDir() + "/log";
      if (config == null) {
         this.xlogPath = this.externalDir + "/" + context.getPackageName() + "/log";
         this.zipLogPath = context.getFilesDir() + "/zipLog";
      } else {
         this.debugMode = config.debug;
         this.extraPathConfigs = config.extraPathConfigs;
         // A zero or negative cacheDays keeps the constructor's default of 10.
         if (config.cacheDays > 0) {
            this.cacheDays = config.cacheDays;
         }

         if (TextUtils.isEmpty(config.xLogPath)) {
            this.xlogPath = this.externalDir + "/" + context.getPackageName() + "/" + "log";
         } else {
            this.xlogPath = config.xLogPath;
         }

         if (TextUtils.isEmpty(config.zipLogPath)) {
            this.zipLogPath = context.getFilesDir() + "/zipLog";
         } else {
            this.zipLogPath = config.zipLogPath;
         }
      }

      this.fetchSlsConfig();
   }

   public void registerLifecycle() {
      // Hands this manager to the crash handler singleton.
      CrashHandler.getInstance().init(this);
   }

   /**
    * Uses the paths and retention set by init, so it must follow init. File names use the process
    * name, or "log" when that name is empty.
    */
   public void openXlog() {
      String safeProcessName = LogUtils.getSafeProcessName(this.context);
      Xlog.XLogConfig xlogConfig = new Xlog.XLogConfig();
      xlogConfig.mode = 0;
      xlogConfig.logdir = this.xlogPath;
      xlogConfig.nameprefix = TextUtils.isEmpty(safeProcessName) ? "log" : safeProcessName;
      xlogConfig.pubkey = "";
      xlogConfig.compressmode = 0;
      xlogConfig.compresslevel = 0;
      xlogConfig.cachedir = this.cachePath;
      xlogConfig.cachedays = this.cacheDays;
      // Debug mode sets level threshold 0 with console output on; otherwise the threshold is 2 and
      // console output is off.
      if (this.debugMode) {
         xlogConfig.level = 0;
         Xlog.setConsoleLogOpen(true);
      } else {
         xlogConfig.level = 2;
         Xlog.setConsoleLogOpen(false);
      }

      Xlog.appenderOpen(xlogConfig);
      Xlog tencentLogImp = new Xlog();
      // From here on, calls to Log go to this Xlog instance backed by the appender opened above.
      Log.setLogImp(tencentLogImp);
      // Called after the appender is open, on the cache path.
      LogUtils.ensureTodayLogTime(this.cachePath);
   }

   public boolean isDebugMode() {
      return this.debugMode;
   }

   public boolean isUploadByCrash() {
      return PrefsStore.getInstance().getBoolean("log_should_upload_log_by_crash");
   }

   /**
    * Like the other id setters, ignores null or empty input, so a stored id can be replaced but
    * never cleared here; accepted values are also persisted.
    */
   public void setDeviceId(String deviceId) {
      if (TextUtils.isEmpty(deviceId)) {
         return;
      }
      this.deviceId = deviceId;
      PrefsStore.getInstance().putString("log_deviceId", deviceId);
   }

   public void setDeviceToken(String deviceToken) {
      if (TextUtils.isEmpty(deviceToken)) {
         return;
      }
      this.deviceToken = deviceToken;
      PrefsStore.getInstance().putString("log_deviceToken", deviceToken);
   }

   /**
    * Stores the flag that checkCrashUpload reads through isUploadByCrash.
    */
   public void setShouldUploadByCrash(boolean requestUpload) {
      PrefsStore.getInstance().putBoolean("log_should_upload_log_by_crash", requestUpload);
   }

   public void setUserId(String userId) {
      if (TextUtils.isEmpty(userId)) {
         return;
      }
      this.userId = userId;
      PrefsStore.getInstance().putString("log_userId", userId);
   }

   public void flushAndUpload(@NonNull WrapLogProtocol wrapper, @Nullable ResultCallback callback) {
      if (wrapper == null) {
         return;
      }
      // Flushing first writes lines still buffered in xlog to the files the upload reads.
      this.flushAppender();
      this.doUpload(wrapper, callback);
   }

   /**
    * Static accessors used by the anonymous callbacks to read the manager's context and app code.
    */
   public static Context getContext(LogManager manager) {
      return manager.context;
   }

   public static String getAppCode(LogManager manager) {
      return manager.appCode;
   }
}
