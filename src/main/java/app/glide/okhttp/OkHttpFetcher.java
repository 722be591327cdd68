/*
 * Fetches image bytes for Glide over OkHttp. loadData builds a request from the GlideUrl's string
 * form and headers and enqueues it asynchronously with this object as the OkHttp callback.
 * onResponse or onFailure then reports a stream or an error to the Glide callback saved by
 * loadData. The response body and its wrapped stream stay in fields so that cleanup can close them
 * after Glide has read the data.
 */
package app.glide.okhttp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import app.log2.DtLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;
    public InputStream responseStream;
    public ResponseBody responseBody;
    /**
     * Written by loadData and read by cancel; volatile so a cancel issued on another thread sees
     * the Call set most recently.
     */
    public volatile Call call;
    /**
     * Saved by loadData for the two OkHttp callbacks, and cleared by cleanup so the fetcher drops
     * its reference to Glide's callback.
     */
    public DataFetcher.DataCallback<? super InputStream> callback;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public @NonNull
    Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body; an IOException while closing the stream is only
        // printed and does not stop the body from being closed.
        try {
            if (this.responseStream != null) {
                this.responseStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

        this.callback = null;
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so the null check and cancel act on the same Call;
        // before loadData runs it is null and cancel does nothing.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @Override
    public @NonNull
    DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = (new Request.Builder()).url(this.glideUrl.toStringUrl());

        // Every header the GlideUrl carries is copied with addHeader, which appends a header line
        // rather than replacing one.
        Iterator headerIterator = this.glideUrl.getHeaders().entrySet().iterator();

        while (headerIterator.hasNext()) {
            Map.Entry<String, String> headerEntry = (Map.Entry) headerIterator.next();
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is stored before enqueue so it is already in place when OkHttp calls
        // onResponse or onFailure on its own thread.
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // The message is logged only when Android logging for this tag is enabled at level 3
        // (DEBUG).
        if (Log.isLoggable("OkHttpFetcher", 3)) {
            DtLog.debug("OkHttpFetcher", "OkHttp failed to obtain result " + e.getMessage());
        }

        this.callback.onLoadFailed(e);

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The body is stored even for unsuccessful codes, so cleanup closes it on both branches.
        this.responseBody = response.body();

        // isSuccessful accepts codes 200 to 299; any other code, for example 404, becomes an
        // HttpException carrying the status message and that code.
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(this.responseBody).contentLength();
            // The byte stream is wrapped with the declared length, which OkHttp reports as -1 when
            // it is unknown.
            this.responseStream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            this.callback.onDataReady(this.responseStream);
        } else {
            this.callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }

    }
}
