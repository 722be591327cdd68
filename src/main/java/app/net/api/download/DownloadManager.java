/*
 * Runs every download through the base API of ApiClientManager and keeps each subscription in one
 * shared CompositeDisposable. Only cancel removes subscriptions from it.
 */
package app.net.api.download;

import app.net.api.ApiClientManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Single-file downloads through DownloadApi; cancel stops every running download.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final CompositeDisposable downloads = new CompositeDisposable();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, final DownloadCallback<ResponseBody> callback) {
        // subscribeOn puts both the request and the doOnNext file write on the I/O scheduler,
        // because observeOn comes later. An IOException from saveFile ends the stream and reaches
        // onError on the main thread instead of onSuccess.
        downloads.add(ApiClientManager.getInstance().getBaseApi().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .doOnNext(callback::saveFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError));
    }

    public void cancel() {
        // clear disposes every running download but leaves the composite usable, so download can
        // still be called after cancel.
        downloads.clear();
    }
}
