/*
 * Keeps a static handle to the running application and owns one lazily started engine thread
 * shared by all callers.
 */
package com.fendadex.obberen.pad.base;

import app.rtc.AgoraRtc;
import app.rtc.RtcFactory;
import app.rtc.TrtcRoom;
import io.agora.openlive.model.WorkerThread;

/**
 * The layer between the app's Application and the pad base: it installs the RTC room provider,
 * so RtcFactory.create gives a TRTC room for TX_RTC (cpbUse 2) and an Agora room otherwise.
 */
public class BaseApp extends BaseApplication {
    private static BaseApp instance;
    private WorkerThread workerThread;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after the base onCreate, so getInstance() returns null before this point.
        instance = this;
        // Any type other than TX_RTC, including one added later, gets an Agora room.
        RtcFactory.setProvider(type -> type == RtcFactory.RtcType.TX_RTC ? new TrtcRoom() : new AgoraRtc());
    }

    /**
     * Starts the engine thread once and waits until its engine exists.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
            workerThread.prepare();
        }
    }

    /**
     * Null until initWorkerThread() has run; synchronized so that it sees the thread published
     * there.
     */
    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }
}
