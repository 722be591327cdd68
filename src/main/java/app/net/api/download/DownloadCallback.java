/*
 * Describes one download as a destination folder and file name plus hooks. DownloadManager runs
 * saveFile on its I/O thread, which calls onProgress after every chunk, and then delivers
 * onSuccess or onError. Subclasses must supply onSuccess; the progress and error hooks do nothing
 * unless overridden.
 */
package app.net.api.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Receives one file download of DownloadManager. The body is saved to destFileDir/destFileName
 * on a background thread (with onProgress there) before onSuccess; onSuccess and onError come on
 * the main thread.
 */
public abstract class DownloadCallback<T> {
    public final String destFileDir;
    public final String destFileName;

    public DownloadCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public void onProgress(long progress, long total) {
    }

    public void onError(Throwable e) {
    }

    /**
     * Writes the body to the destination file, reporting the bytes written so far.
     */
    public void saveFile(ResponseBody body) throws IOException {
        // Missing parent folders are created first; the result of mkdirs is not checked, so a
        // failure shows up as an IOException when the stream opens.
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // contentLength is -1 when the server sends no length, so total may be -1 in every
        // onProgress call.
        long total = body.contentLength();
        long sum = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream();
             OutputStream out = new FileOutputStream(new File(dir, destFileName))) {
            int len;
            // Example: a 20000-byte body read in full 8192-byte chunks reports 8192, 16384, then
            // 20000 against a total of 20000.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                onProgress(sum, total);
            }
            out.flush();
        }
    }
}
