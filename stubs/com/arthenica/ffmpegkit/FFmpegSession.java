// Stand-in for FFmpegKit FFmpegSession: command, state, return code and the log lines of one ffmpeg run.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String command;
    private final List<Log> logs = new ArrayList<>();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    static long lastSessionId() {
        return NEXT_ID.get() - 1;
    }

    FFmpegSession(String command) {
        this.command = command;
    }

    void setState(SessionState state) {
        this.state = state;
    }

    void log(String message, LogCallback logCallback) {
        Log log = new Log(sessionId, message);
        synchronized (logs) {
            logs.add(log);
        }
        if (logCallback != null) logCallback.apply(log);
    }

    void finish(SessionState state, ReturnCode returnCode, String failStackTrace, LogCallback logCallback) {
        if (failStackTrace != null) log(failStackTrace, logCallback);
        this.failStackTrace = failStackTrace;
        this.returnCode = returnCode;
        this.state = state;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getCommand() {
        return command;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    public List<Log> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    @Override
    public String toString() {
        return "FFmpegSession{sessionId=" + sessionId + ", state=" + state + ", returnCode=" + returnCode + ", command='" + command + "'}";
    }
}
