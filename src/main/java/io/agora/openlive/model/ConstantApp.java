/*
 * Holds the engine app id, which WorkerThread reads when it first creates the engine, and the
 * table of video sizes offered for encoding.
 */
package io.agora.openlive.model;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Agora app id and the selectable video sizes (index 4, 640x480, is the default).
 */
public class ConstantApp {
    /**
     * Must hold the real id before WorkerThread.getRtcEngine first runs, because the engine is
     * built only once with the value current at that moment.
     */
    public static String APP_ID = "";

    /**
     * Ordered from smallest to largest, and callers choose an entry by index.
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = new VideoEncoderConfiguration.VideoDimensions[]{
            VideoEncoderConfiguration.VD_160x120,
            VideoEncoderConfiguration.VD_320x180,
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_1280x720
    };
}
