// Stand-in for FFmpegKit StatisticsCallback.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {

    void apply(Statistics statistics);
}
