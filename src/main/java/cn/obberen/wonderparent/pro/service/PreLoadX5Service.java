/*
 * Prepares the X5 web engine in the background. Each handled intent runs initX5 on the
 * IntentService worker thread, which pre-initialises the core only when needed and then starts
 * environment setup. The callback stores whether view setup succeeded in preferences.
 */
package cn.obberen.wonderparent.pro.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;

import app.log2.DtLog;
import app.util.PreferenceUtils;

public class PreLoadX5Service extends IntentService {


    public PreLoadX5Service() {
        super("PreLoadX5Service");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initX5();
    }

    public void initX5() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
        // Lets the engine's files download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), initCallback);
    }

    public QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean success) {
            DtLog.d(" onViewInitFinished is " + success);
            // Overwritten on every callback, so the "release" key holds only the most recent
            // outcome.
            PreferenceUtils.putBoolean(PreLoadX5Service.this.getApplicationContext(), "release", success);
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

}
