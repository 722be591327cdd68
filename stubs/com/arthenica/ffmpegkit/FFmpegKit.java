// Stand-in for FFmpegKit: runs each session's arguments with the ffmpeg executable of org.bytedeco's ffmpeg package, one session at a time on a worker thread; the return code, the log lines and the statistics (the time= of its progress lines) come from its output, and cancel ends the process.
package com.arthenica.ffmpegkit;

import org.bytedeco.javacpp.Loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKit {

    /**
     * One thread, so sessions run strictly one after another; FFmpegKit runs async sessions
     * concurrently up to its concurrency limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FFmpegKit-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    private static volatile long cancelledBefore;
    private static volatile Process running;

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        EXECUTOR.execute(() -> {
            if (session.getSessionId() <= cancelledBefore) {
                session.finish(SessionState.COMPLETED, new ReturnCode(ReturnCode.CANCEL), null, logCallback);
            } else {
                run(session, logCallback, statisticsCallback);
            }
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }

    private static void run(FFmpegSession session, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        try {
            List<String> args = new ArrayList<>();
            args.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
            args.add("-nostdin");
            args.addAll(split(session.getCommand()));
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            running = process;
            session.setState(SessionState.RUNNING);
            if (session.getSessionId() <= cancelledBefore) process.toHandle().destroyForcibly();
            // Progress lines end with a carriage return, the other lines with a newline.
            Reader output = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            for (int c = output.read(); ; c = output.read()) {
                if (c != -1 && c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() > 0) {
                    session.log(line.toString(), logCallback);
                    Matcher time = TIME.matcher(line);
                    if (time.find() && statisticsCallback != null) {
                        statisticsCallback.apply(new Statistics((Long.parseLong(time.group(1)) * 3600
                                + Long.parseLong(time.group(2)) * 60 + Double.parseDouble(time.group(3))) * 1000));
                    }
                    line.setLength(0);
                }
                if (c == -1) break;
            }
            int rc = process.waitFor();
            running = null;
            session.finish(SessionState.COMPLETED,
                    new ReturnCode(session.getSessionId() <= cancelledBefore ? ReturnCode.CANCEL : rc), null, logCallback);
        } catch (Exception | LinkageError e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            session.finish(SessionState.FAILED, null, trace.toString(), logCallback);
        }
    }

    /** The command's arguments, split on spaces; a double- or single-quoted part keeps its spaces. */
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else arg.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(arg.toString());
                arg.setLength(0);
                inArg = false;
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(arg.toString());
        return args;
    }

    public static void cancel() {
        cancelledBefore = FFmpegSession.lastSessionId();
        Process process = running;
        // Through the handle, so that the output stays open to its end.
        if (process != null) process.toHandle().destroyForcibly();
    }
}
