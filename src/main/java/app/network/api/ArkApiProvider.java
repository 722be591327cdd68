/*
 * Adapts ArkApi calls onto a retrying proxy built once for service id 87. Each forwarded method
 * returns that proxy's Observable and does not call the service directly; getGoClass is the only
 * method that is not forwarded.
 */
package app.network.api;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.GoClassBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import app.net.api.ArkApi;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class ArkApiProvider extends BaseApiProvider<ArkApi> implements ArkApi {

    public ArkApiProvider() {
        super(ArkApi.class, 87);
    }

    @Override
    public Observable<JsonObject> postToUrl(Map<String, String> params, String url, RequestBody body) {
        return getApi().callWithRetry(arkApi -> arkApi.postToUrl(params, url, body));
    }

    @Override
    public Observable<JsonObject> postToUrlAlt(Map<String, String> params, String url, RequestBody body) {
        return getApi().callWithRetry(arkApi -> arkApi.postToUrlAlt(params, url, body));
    }

    @Override
    public Observable<RxHttpResponse<GoClassBean>> getGoClass(int classType, int roleId, int userId) {
        // Always throws, so any caller that reaches getGoClass through this provider fails at call
        // time, before any Observable exists.
        throw  new RuntimeException("这可能不支持ark");
    }

}
