/*
 * Defines the download operations a backend must supply: single and batch enqueue plus cancel-all,
 * with T as the per-URL action type. It also holds a lazily created map from string keys to Rx
 * disposables that implementations can dispose.
 */
package download.core;

import android.util.ArrayMap;

import download.callback.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public abstract class DownloadDispatcher<T> {

    public ArrayMap<String, Disposable> tasks;

    public synchronized ArrayMap<String, Disposable> getTasks() {
        if (tasks == null) {
            tasks = new ArrayMap<>();
        }
        return tasks;
    }

    public abstract void enqueueBatch(List<String> urlList, List<T> actions, String saveFilePath, DownloadListener<List<DownloadTask>> listener);

    public abstract void enqueue(String url, String saveFilePath, String fileName, DownloadListener<DownloadTask> listener);

    public abstract void cancelAll();

}
