/*
 * Holds process-wide logging state: a singleton wrapping an app.log.manager.LogManager store, the
 * user id used for log tags, and the switch that DtLog and DtLogger read through isEnabled. init
 * configures the store and runs its maintenance steps only in the main process. The two flush
 * methods build a device performance snapshot on an IO thread. On the main thread they log that
 * snapshot through DtLog and then ask the store to flush and upload.
 */
package app.log2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.i61.module.log.bean.LogConfig;
import com.i61.module.log.impl.WrapLogProtocol;

import app.log.callback.ResultCallback;
import app.log3.LogUtils;
import app.log3.PerfLogWriter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
public class LogManager {

   public final app.log.manager.LogManager store;
   /**
    * Double-checked locking relies on this being volatile so that no other thread sees a partly
    * built instance.
    */
   public static volatile LogManager instance;
    /**
     * Set only by setUserId and read by resolveTag in DtLog and DtLogger; it is separate from
     * store.getUserId(), which the upload paths use.
     */
    public String userId;
    public String appKey;

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public LogManager(){
        store = new app.log.manager.LogManager();
    }

    public void init(Context content, String appKey, @Nullable LogConfig logConfig) {
        // A null context or empty appKey returns silently, leaving the store uninitialized and
        // appKey unchanged.
        if (content == null || TextUtils.isEmpty(appKey)) {

            return;
        }
        this.appKey = appKey;

        store.init(content,appKey,logConfig);
        store.openXlog();
        store.registerLifecycle();
        //判断是否主进程
        final boolean mainProcess = LogUtils.isMainProcess(content);

        // Cleanup, record fetch and the crash-upload check run only in the main process; other
        // processes calling init only open xlog and register lifecycle.
        if (mainProcess) {
            store.cleanExpiredLogs();
            store.fetchLogRecords();
            store.checkCrashUpload();
        }
    }

    /**
     * Returns the store's debug-mode flag; true sends DtLog messages to its sink, and false sends
     * them to xlog plus remote reporting.
     */
    public boolean isEnabled(){
        if (store != null) {
            return store.isDebugMode();
        }
        return false;
    }

    public void setUserId(String userId){
        this.userId =userId;
    }
    public String getUserId(){
        return this.userId;
    }

    @SuppressLint("CheckResult")
    public void flushLogs(ResultCallback<Void> resultCallback) {

        WrapLogProtocol wrapLogProtocol = new WrapLogProtocol(store.getUserId());

        // The snapshot is assembled on Schedulers.io() and handled on the main thread; the
        // subscription is not kept, so a started flush cannot be cancelled.
        Flowable.just(new StringBuffer())
                .doOnNext(buffer -> {
                    PerfLogWriter.appendPerfHeader(buffer);
                    PerfLogWriter.appendCpuInfo(buffer);
                    PerfLogWriter.appendMemoryInfo(buffer);
                    PerfLogWriter.appendNetworkInfo(buffer);
                    PerfLogWriter.appendBatteryInfo(buffer);
                    PerfLogWriter.appendPerfFooter(buffer);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buffer -> {
                    writeBuffer(wrapLogProtocol,resultCallback,buffer);
                }, throwable -> {
                    // An upload still happens when building the snapshot fails; only the logged
                    // text differs.
                    onWriteError(wrapLogProtocol,resultCallback,throwable);
                });
    }
    private void writeBuffer(WrapLogProtocol wrapLogProtocol,ResultCallback<Void> resultCallback, StringBuffer stringBuffer) throws Throwable {
        DtLog.infoLegacy(stringBuffer.toString());
        // The snapshot is logged before flushAndUpload is called, and the default protocol is
        // wrapped with the store's cache days.
        store.flushAndUpload(wrapLogProtocol.wrapByDefault(store.getCacheDays()),resultCallback);
    }

    private void onWriteError(WrapLogProtocol wrapLogProtocol,ResultCallback<Void> resultCallback, Throwable throwable) throws Throwable {
        DtLog.infoLegacy("\u6253\u5370\u6027\u80fd\u65e5\u5fd7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef\uff0c" + throwable.getMessage());

        store.flushAndUpload(wrapLogProtocol.wrapByDefault(store.getCacheDays()),resultCallback);
    }


    @SuppressLint("CheckResult")
    public void flushPushLogs(String objectName) {

        WrapLogProtocol wrapLogProtocol = new WrapLogProtocol(store.getUserId()).wrapByPush(objectName);

        // A push protocol naming a different non-empty user than the store's returns early with no
        // upload; an empty or missing user id lets it through.
        if (wrapLogProtocol!=null&&wrapLogProtocol.logProtocol!=null&&!TextUtils.isEmpty(wrapLogProtocol.logProtocol.userId)&&!wrapLogProtocol.logProtocol.userId.equals(store.getUserId())){

            return;
        }

        Flowable.just(new StringBuffer())
                .doOnNext(buffer -> {
                    PerfLogWriter.appendPerfHeader(buffer);
                    PerfLogWriter.appendCpuInfo(buffer);
                    PerfLogWriter.appendMemoryInfo(buffer);
                    PerfLogWriter.appendNetworkInfo(buffer);
                    PerfLogWriter.appendBatteryInfo(buffer);
                    PerfLogWriter.appendPerfFooter(buffer);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buffer -> {

                    writePushBuffer(wrapLogProtocol,buffer);

                }, throwable -> {
                    onPushError(wrapLogProtocol,throwable);
                });
    }

    private void writePushBuffer(WrapLogProtocol wrapLogProtocol, StringBuffer stringBuffer) throws Throwable  {
        DtLog.infoLegacy(stringBuffer.toString());
        if (wrapLogProtocol!=null){
            // Push uploads pass no callback.
            store.flushAndUpload(wrapLogProtocol,null);
        }
    }

    private void onPushError(WrapLogProtocol wrapLogProtocol, Throwable throwable) throws Throwable {
        DtLog.infoLegacy("\u6253\u5370\u6027\u80fd\u65e5\u5fd7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef\uff0c" + throwable.getMessage());
        if (wrapLogProtocol!=null){
            store.flushAndUpload(wrapLogProtocol,null);
        }
    }
    /**
     * Delegates straight to the store with the arguments unchanged.
     */
    public void write(String tag, String logBody, String logLevel) {
        store.bindUser(tag,logBody,logLevel);
    }


    public void cacheMessage(String msgStr){
            store.bindUserId(msgStr);
    }
}
