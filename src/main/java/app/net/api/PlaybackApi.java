/*
 * Retrofit POST calls whose paths are relative to the client's base URL and whose request beans go
 * out as bodies. One starts a recording and emits the raw JSON object. The other queries playback
 * information and emits it wrapped in a typed response.
 */
package app.net.api;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.PlayBackInfo;
import com.fendadex.obberen.pad.bean.PlayBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.StartRecordBean;

import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;
public interface PlaybackApi {

    @POST("api_index.php/index/record/startRecord")
    Observable<JsonObject> startRecord(@retrofit2.http.Body StartRecordBean bean);

    @POST("api_index.php/index/record/playBackInfo")
    Observable<RxHttpResponse<PlayBean>> queryPlayBackInfo(@retrofit2.http.Body PlayBackInfo playBackInfo);

}
