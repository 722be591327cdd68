/*
 * Retrofit calls on absolute URLs: a HEAD probe that returns only status and headers, and a
 * streamed GET whose body is not buffered whole in memory.
 */
package app.net.api;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Observable;
public interface DownloadApi {

    @HEAD
    Observable<Response<Void>> headUrl(@Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
