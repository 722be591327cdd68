// Stand-in for FFmpegKit Statistics (the stand-in encodes nothing, so none are sent).
package com.arthenica.ffmpegkit;

public class Statistics {

    private double time;

    public double getTime() {
        return time;
    }
}
