/*
 * Inspects videos and makes thumbnails. getVideoMimeType scans the container's tracks for a video
 * MIME type. loadVideoThumbnail has Glide decode the frame at one second at full size, then saves
 * it through saveBitmapToCache as a timestamped JPEG in the app's external pictures directory and
 * passes the path to the caller. Results arrive asynchronously through ThumbnailCallback. An
 * exception while setting up the request is only printed and leaves the callback uncalled.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.log2.DtLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtils {

    /**
     * Receives either a saved file path or a failure message when a thumbnail request finishes.
     */
    public interface ThumbnailCallback {
        void onResult(String coverURL);

        void onFailed(String msg);
    }

    /**
     * 获取视频 mime 类型
     */
    public static String getVideoMimeType(Context context, Uri uri) {
        String mime = "";
        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(context, uri, null);
            // Returns at the first track whose MIME type starts with "video". If no track does, it
            // returns the value from the last track read, which may be an audio type or null. It
            // returns "" when there are no tracks or setDataSource throws.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null) {
                    if (mime.startsWith("video")) {
                        return mime;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mime;
    }

    /**
     * 获取视频封面
     */
    public static void loadVideoThumbnail(Context context, String url, ThumbnailCallback callback) {
        try {
            // Ensures a videoThumbnail folder exists under the internal cache directory; the frame
            // itself is written by saveBitmapToCache into the external pictures directory.
            FileUtils.createOrExistsDir(Utils.getApp().getCacheDir() + File.separator + "videoThumbnail");
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().frame(1000000L).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (callback != null) {
                                // Glide may pass a null exception, in which case a fixed message
                                // is sent instead.
                                callback.onFailed(e != null ? e.getMessage() : "获取视频第一帧失败了");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Saving and the callback run on the main thread through ThreadUtils.runOnUiThread.
                            ThreadUtils.runOnUiThread(() -> {
                                // With no callback, the bitmap is not saved at all.
                                if (callback != null) {
                                    String saveCoverURL = saveBitmapToCache(context, resource);
                                    // A null or empty path from saveBitmapToCache is reported as a
                                    // failure, so onResult only receives a file that was written.
                                    if (!TextUtils.isEmpty(saveCoverURL)) {
                                        File file = new File(saveCoverURL);
                                        DtLog.debugMessage("size is " + file.length());
                                        callback.onResult(saveCoverURL);
                                    } else {
                                        callback.onFailed("获取视频第一帧失败了");
                                    }
                                }
                            });
                            // Returning false keeps Glide's normal delivery to the submitted
                            // target.
                            return false;
                        }
                    })
                    .submit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片保存到应用外部图片目录
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        // The file is named by the current time in milliseconds, so two saves in the same
        // millisecond share a name and the later one replaces the earlier.
        String cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator
                + System.currentTimeMillis()
                + ".jpg";
        File file = new File(cachePath);
        // 若文件存在则删除
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 80; an IOException while opening or writing returns null
            // instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
