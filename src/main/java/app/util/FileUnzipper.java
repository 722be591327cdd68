/*
 * Reports start, percentages relayed from ZipUtils, and one finish call. The resource path is set
 * only after unzip returns without an IOException, and before the success callback, so the
 * callback already sees the new path.
 */
package app.util;

import java.io.IOException;

import app.common.support.ZipUtils;

/**
 * Unzips a file into a folder on the calling thread, keeps that folder as the offline H5 resource
 * path and reports the outcome.
 */
public class FileUnzipper {

    public interface UnzipCallback {
        void onStart();

        void onFinish(boolean success, String errorMessage);

        void onProgress(int percent);
    }

    public static void unzip(String zipFile, String targetDir, UnzipCallback callback) {
        callback.onStart();
        ZipUtils zipUtils = new ZipUtils(new ZipUtils.ZipProgressListener() {
            // Progress from ZipUtils goes straight to the caller's callback on the same thread.
            @Override
            public void onProgress(int percent) {
                callback.onProgress(percent);
            }

            @Override
            public void onFailure() {
            }
        });
        try {
            zipUtils.unzip(zipFile, targetDir);
            OfflineResourceManager.getInstance().setResourcePath(targetDir);
            callback.onFinish(true, "");
        } catch (IOException e) {
            // On failure the previous resource path is kept, and the message is the exception's,
            // which may be null.
            callback.onFinish(false, e.getMessage());
        }
    }
}
