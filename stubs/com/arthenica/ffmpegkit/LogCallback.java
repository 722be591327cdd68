// Stand-in for FFmpegKit LogCallback.
package com.arthenica.ffmpegkit;

public interface LogCallback {

    void apply(Log log);
}
