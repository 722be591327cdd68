/*
 * Receives a download's outcome: saved file path, progress value, or error message.
 */
package app.net.api;

public interface DownloadCallback {
    void onSuccess(String filePath);

    void onProgress(float progress);

    void onError(String msg);
}
