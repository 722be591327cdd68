/*
 * Hands out one shared manager whose dispatcher is created on first request as the
 * OkDownload-backed implementation, so callers reach downloads through
 * getInstance().getDispatcher().
 */
package download.core;

public class DownloadManager {

    public static DownloadManager instance;
    public DownloadDispatcher dispatcher;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                instance = new DownloadManager();
            }
        }
        return instance;
    }

    public DownloadDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new OkDownloadDispatcher();
        }
        return dispatcher;
    }


}
