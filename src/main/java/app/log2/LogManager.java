package app.log2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.i61.module.log.bean.LogConfig;
import com.i61.module.log.impl.WrapLogProtocol;

import app.log.callback.ResultCallback;
import app.log2.manager.LogStore;
import app.log3.LogUtils;
import app.log3.PerfLogWriter;

import i.a.f0.a.b.b_2;

public class LogManager {

   public final LogStore store;
   public static volatile LogManager instance;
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
        store = new LogStore();
    }

    public void init(Context content, String appKey, @Nullable LogConfig logConfig) {
        if (content == null || TextUtils.isEmpty(appKey)) {

            return;
        }
        this.appKey = appKey;

        store.init(content,appKey,logConfig);
        store.applyConfig();
        store.prepare();
        //判断是否主进程
        final boolean mainProcess = LogUtils.isMainProcess(content);

        if (mainProcess) {
            store.startTimer();
            store.initPerfLog();
            store.checkSingleInstance();
        }
    }

    public boolean isEnabled(){
        if (store != null) {
            return store.isEnabled();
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

        i.a.f0.b.f_2.i(new StringBuffer())
                .g(buffer -> {
                    PerfLogWriter.appendPerfHeader(buffer);
                    PerfLogWriter.appendCpuInfo(buffer);
                    PerfLogWriter.appendMemoryInfo(buffer);
                    PerfLogWriter.appendNetworkInfo(buffer);
                    PerfLogWriter.appendBatteryInfo(buffer);
                    PerfLogWriter.appendPerfFooter(buffer);
                })
                .v(i.a.f0.j.a.d())
                .k(b_2.b())
                .r(buffer -> {
                    writeBuffer(wrapLogProtocol,resultCallback,buffer);
                }, throwable -> {
                    onWriteError(wrapLogProtocol,resultCallback,throwable);
                });
    }
    private void writeBuffer(WrapLogProtocol wrapLogProtocol,ResultCallback<Void> resultCallback, StringBuffer stringBuffer) throws Throwable {
        DtLog.infoLegacy(stringBuffer.toString());
        store.upload(wrapLogProtocol.wrapByDefault(store.getDefaultParams()),resultCallback);
    }

    private void onWriteError(WrapLogProtocol wrapLogProtocol,ResultCallback<Void> resultCallback, Throwable throwable) throws Throwable {
        DtLog.infoLegacy("\u6253\u5370\u6027\u80fd\u65e5\u5fd7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef\uff0c" + throwable.getMessage());

        store.upload(wrapLogProtocol.wrapByDefault(store.getDefaultParams()),resultCallback);
    }


    @SuppressLint("CheckResult")
    public void flushPushLogs(String objectName) {

        WrapLogProtocol wrapLogProtocol = new WrapLogProtocol(store.getUserId()).wrapByPush(objectName);

        if (wrapLogProtocol!=null&&wrapLogProtocol.logProtocol!=null&&!TextUtils.isEmpty(wrapLogProtocol.logProtocol.userId)&&!wrapLogProtocol.logProtocol.userId.equals(store.getUserId())){

            return;
        }

        i.a.f0.b.f_2.i(new StringBuffer())
                .g(buffer -> {
                    PerfLogWriter.appendPerfHeader(buffer);
                    PerfLogWriter.appendCpuInfo(buffer);
                    PerfLogWriter.appendMemoryInfo(buffer);
                    PerfLogWriter.appendNetworkInfo(buffer);
                    PerfLogWriter.appendBatteryInfo(buffer);
                    PerfLogWriter.appendPerfFooter(buffer);
                })
                .v(i.a.f0.j.a.d())
                .k(b_2.b())
                .r(buffer -> {

                    writePushBuffer(wrapLogProtocol,buffer);

                }, throwable -> {
                    onPushError(wrapLogProtocol,throwable);
                });
    }

    private void writePushBuffer(WrapLogProtocol wrapLogProtocol, StringBuffer stringBuffer) throws Throwable  {
        DtLog.infoLegacy(stringBuffer.toString());
        if (wrapLogProtocol!=null){
            store.upload(wrapLogProtocol,null);
        }
    }

    private void onPushError(WrapLogProtocol wrapLogProtocol, Throwable throwable) throws Throwable {
        DtLog.infoLegacy("\u6253\u5370\u6027\u80fd\u65e5\u5fd7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef\uff0c" + throwable.getMessage());
        if (wrapLogProtocol!=null){
            store.upload(wrapLogProtocol,null);
        }
    }
    public void write(String tag, String logBody, String logLevel) {
        store.write(tag,logBody,logLevel);
    }


    public void cacheMessage(String msgStr){
            store.cacheMessage(msgStr);
    }
}
