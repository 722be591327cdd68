/*
 * Remuxes the chosen tracks of a media file into an MP4 over a time range by copying compressed
 * samples from a MediaExtractor straight into a MediaMuxer.
 */
package app.media.selector.core.tools;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Cuts a video without re-encoding: copies the samples between two times into a new MP4.
 */
public final class VideoUtils {
    private VideoUtils() {
    }

    /**
     * Copies the video and/or audio samples of srcPath between startMs and endMs (endMs <= 0 means
     * to the end) into dstPath. The cut starts at the key frame at or before startMs.
     *
     * @return true when the file was written
     */
    public static boolean trim(String srcPath, String dstPath, int startMs, int endMs,
                               boolean useVideo, boolean useAudio) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            // Maps each extractor track index to the muxer track index addTrack returned, so every
            // sample goes to its own output track.
            HashMap<Integer, Integer> trackMap = new HashMap<>();
            // One shared read buffer of at least 1 MiB, grown to the largest KEY_MAX_INPUT_SIZE
            // among the chosen tracks.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                boolean video = mime != null && mime.startsWith("video/");
                boolean audio = mime != null && mime.startsWith("audio/");
                if ((video && useVideo) || (audio && useAudio)) {
                    extractor.selectTrack(i);
                    trackMap.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (trackMap.isEmpty()) {
                // With no matching track, or only tracks without a mime type, the result is false
                // and the muxer is never started.
                return false;
            }
            if (startMs > 0) {
                // The long multiply avoids int overflow: startMs 1500 becomes 1500000 µs, while an
                // int product would wrap past about 35 minutes. Seeking to the previous sync frame
                // can make the output begin before startMs.
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                // Times are copied unchanged, so the output keeps the source timestamps rather
                // than starting at zero.
                info.presentationTimeUs = extractor.getSampleTime();
                // Samples of all selected tracks interleave, so the first sample of any track past
                // endMs ends the copy; with endMs 3000, a sample at 3000033 µs stops it.
                if (endMs > 0 && info.presentationTimeUs > endMs * 1000L) {
                    break;
                }
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(trackMap.get(extractor.getSampleTrackIndex()), buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } finally {
            // Both are released even when a call throws, while stop runs only on a normal finish.
            muxer.release();
            extractor.release();
        }
    }
}
