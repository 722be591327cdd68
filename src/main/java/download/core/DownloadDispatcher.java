package download.core;

import android.util.ArrayMap;

import download.callback.DownloadListener;
import g.u.a.e_2;

import i.a.f0.c.c_2;

import java.util.List;

/**
 * Base for download back ends; generic T is the per-URL action type paired with URLs in batch
 * downloads.
 */
public abstract class DownloadDispatcher<T> {

    public ArrayMap<String, c_2> tasks;

    /**
     * Lazily creates the task map under the instance lock, so callers never see null.
     */
    public synchronized ArrayMap<String, c_2> getTasks() {
        if (tasks == null) {
            tasks = new ArrayMap<>();
        }
        return tasks;
    }

    public abstract void enqueueBatch(List<String> urlList, List<T> actions, String saveFilePath, DownloadListener<List<e_2>> listener);

    public abstract void enqueue(String url, String saveFilePath, String fileName, DownloadListener<e_2> listener);

    public abstract void cancelAll();

}
