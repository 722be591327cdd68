/*
 * Callback pair for download percentage updates and cancellation.
 */
package app.dialog;

public interface DownloadListener {
    void onProgress(int progress);
    void onCancel();
}
