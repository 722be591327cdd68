/*
 * Implements DownloadApi over retrying proxies. headUrl uses the default proxy for id 89.
 * downloadFile picks a service id from the host in the URL, strips the scheme and host when it
 * can, and sends the rest through the proxy cached for that id.
 */
package app.network.api;

import app.log2.DtLog;
import app.net.api.DownloadApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResourceApiProvider extends BaseApiProvider<DownloadApi> implements DownloadApi {

    public ResourceApiProvider() {
        super(DownloadApi.class, 89);
    }

    @Override
    public Observable<Response<Void>> headUrl(String url) {
        return getApi().callWithRetry(downloadApi -> downloadApi.headUrl(url));
    }

    @Override
    public Observable<ResponseBody> downloadFile(String url) {
        //获取原始下载链接，获取链接中OSS地址
        String newUrl;
        int serviceId;
        // Checks run in order and the first substring match wins. A URL with none of the listed
        // hosts falls to the else branch, and a null url throws here.
        if (url.contains("fz.learning.example")) {
            serviceId = 2;
        }
        else if (url.contains("www.learning.example") || url.contains("edu.learning.example")) {
            serviceId = 3;
        }
        else if (url.contains("game-oss.learning.example")) {
            serviceId = 7;
        }
        else if (url.contains("pb.learning.example")) {
            serviceId = 6;
        }
        else if (url.contains("pb-oss.learning.example")) {
            serviceId = 4;
        }
        else if (url.contains("crm-oss.learning.example")) {
            serviceId = 8;
        }
        else {
            serviceId = 0;
            //无法判断的资源，直接使用原始链接进行下载
            DtLog.error("无法判断的资源来源!使用原始链接进行下载");
            String originalUrl = url;
            return getApiById(serviceId).callWithRetry(ds -> ds.downloadFile(originalUrl));
        }

        // Prefixes are matched in their JSON-escaped form. Example:
        // http:\/\/fz.learning.example\/a\/b.png becomes fz.learning.example\/a\/b.png, the first
        // \/ starts the path, and \/a\/b.png goes to service 2. A URL with plain slashes contains
        // no \/ and is sent whole.
        if (url.startsWith("http:\\/\\/")) {
            url = url.replace("http:\\/\\/","");
        }
        if (url.startsWith("https:\\/\\/")) {
            url = url.replace("https:\\/\\/","");
        }

        int index = url.indexOf("\\/");
        if (index != -1) {
            newUrl = url.substring(index);
        }
        else {
            newUrl = url;
        }
        // The lambda needs an effectively final variable, and url was reassigned above, so a copy
        // is taken.
        String newUrl2 = newUrl;
        return getApiById(serviceId).callWithRetry(ds -> ds.downloadFile(newUrl2));
    }

}
