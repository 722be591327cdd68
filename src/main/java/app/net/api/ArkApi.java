/*
 * Retrofit interface for the ark host built by getArkApi. It has two generic POSTs that take
 * caller headers, a raw body and a path key, and one form POST for goClass.
 */
package app.net.api;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.GoClassBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import app.net.api.annotation.ApiMarker;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ArkApi {
    /**
     * encoded = true inserts the key as given, so a key containing slashes spans several path
     * segments.
     */
    @ApiMarker
    @POST("{key}")
    Observable<JsonObject> postToUrl(@HeaderMap Map<String, String> headers, @Path(encoded = true, value = "key") String key, @Body RequestBody requestBody);

    @ApiMarker
    @POST("{key}")
    Observable<JsonObject> postToUrlAlt(@HeaderMap Map<String, String> headers, @Path(encoded = true, value = "key") String key, @Body RequestBody requestBody);

    @ApiMarker
    @POST("api_index.php/index/parent_appv1/goClass")
    @FormUrlEncoded
    Observable<RxHttpResponse<GoClassBean>> getGoClass(@Field("liveId") int liveId, @Field("liveStudentId") int liveStudentId, @Field("liveCnListId") int liveCnListId);
}
