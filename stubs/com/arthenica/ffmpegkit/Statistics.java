// Stand-in for FFmpegKit Statistics: the time (ms) of an ffmpeg progress line.
package com.arthenica.ffmpegkit;

/**
 * Carries only the time; FFmpegKit's Statistics also has frame number, fps, quality, size, bitrate
 * and speed.
 */
public class Statistics {

    private final double time;

    Statistics(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
