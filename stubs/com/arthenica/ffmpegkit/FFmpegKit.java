// Stand-in for FFmpegKit: there is no native ffmpeg, so each session ends as failed (or cancelled) on a worker thread.
package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegKit {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FFmpegKit-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static volatile long cancelledBefore;

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        EXECUTOR.execute(() -> {
            if (session.getSessionId() <= cancelledBefore) {
                session.finish(SessionState.COMPLETED, new ReturnCode(ReturnCode.CANCEL), null, logCallback);
            } else {
                session.finish(SessionState.FAILED, new ReturnCode(1), "ffmpeg is not available (FFmpegKit stand-in)", logCallback);
            }
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }

    public static void cancel() {
        cancelledBefore = FFmpegSession.lastSessionId();
    }
}
