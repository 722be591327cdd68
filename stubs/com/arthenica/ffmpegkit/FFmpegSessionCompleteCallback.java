// Stand-in for FFmpegKit FFmpegSessionCompleteCallback.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {

    void apply(FFmpegSession session);
}
