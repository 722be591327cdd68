package download.callback;

import app.common.download.DownloadStep;

/**
 * The interface Report listener.
 */
public interface ReportListener {

    /**
     * Report message.
     *
     * @param eventId the event id
     * @param step the step
     * @param currentTime the current time
     * @param reportKey the report key
     */
    void report(String eventId, DownloadStep step, String currentTime, String reportKey);
}
