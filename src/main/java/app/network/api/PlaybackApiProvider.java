/*
 * Forwards PlaybackApi's two calls through a retrying proxy built once for service id 6. Each
 * returns the proxy's Observable and passes its argument unchanged.
 */
package app.network.api;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.PlayBackInfo;
import com.fendadex.obberen.pad.bean.PlayBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.StartRecordBean;

import app.net.api.PlaybackApi;

import io.reactivex.rxjava3.core.Observable;

public class PlaybackApiProvider extends BaseApiProvider<PlaybackApi> implements PlaybackApi {

    public PlaybackApiProvider() {
        super(PlaybackApi.class, 6);
    }

    @Override
    public Observable<RxHttpResponse<PlayBean>> queryPlayBackInfo(PlayBackInfo params) {
        return getApi().callWithRetry(playbackApi -> playbackApi.queryPlayBackInfo(params));
    }

    @Override
    public Observable<JsonObject> startRecord(StartRecordBean bean) {
        // Returns a bare JsonObject, unlike the typed RxHttpResponse wrapper from
        // queryPlayBackInfo.
        return getApi().callWithRetry(playbackApi -> playbackApi.startRecord(bean));
    }
}
