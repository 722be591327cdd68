/*
 * Builds the target video format from the source's own metadata and hands the job to LiTr's
 * MediaTransformer under an id. The same id cancels the job, and the listener receives LiTr's
 * progress and results. One instance can run several jobs; release ends the transformer for good.
 */
package app.video;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TransformationListener;

import java.io.File;

/**
 * Re-encodes a video to H.264 at the source size with a lower bit rate, using LiTr. Audio is
 * copied as it is.
 */
public class VideoTranscoder {
    /**
     * 2 Mbit/s, used for every output whatever its resolution.
     */
    public static final int VIDEO_BIT_RATE = 2_000_000;
    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so a key frame comes every 5 seconds.
     */
    public static final int KEY_FRAME_INTERVAL = 5;

    public final Context context;
    public final MediaTransformer mediaTransformer;

    public VideoTranscoder(Context context) {
        this.context = context;
        this.mediaTransformer = new MediaTransformer(context);
    }

    public void transcode(String id, String sourcePath, File targetFile, TransformationListener listener) {
        Uri source = Uri.fromFile(new File(sourcePath));
        // Metadata is read on the calling thread before the job starts, so a failure there throws
        // out of transcode and no job is queued.
        MediaFormat videoFormat = createVideoFormat(sourcePath);
        mediaTransformer.transform(id, source, targetFile.getAbsolutePath(), videoFormat, null,
                listener, MediaTransformer.GRANULARITY_DEFAULT, null);
    }

    /**
     * Width and height follow the source, swapped when the source is rotated by 90 or 270 degrees.
     */
    public final MediaFormat createVideoFormat(String sourcePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourcePath);
            // parseInt throws NumberFormatException when the width or height is missing, because
            // extractMetadata then returns null.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A 1920 × 1080 video rotated 90 degrees gives a 1080 × 1920 target. Other values,
            // including null, keep the order.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int temp = width;
                width = height;
                height = temp;
            }
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, KEY_FRAME_INTERVAL);
            return format;
        } finally {
            // release errors are swallowed so they can't replace the returned format or the
            // exception already being thrown.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void cancel(String id) {
        mediaTransformer.cancel(id);
    }

    public void release() {
        // mediaTransformer is final and never recreated, so this instance can't transcode after
        // release.
        mediaTransformer.release();
    }
}
