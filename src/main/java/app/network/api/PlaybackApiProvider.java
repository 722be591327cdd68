package app.network.api;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.PlayBackInfo;
import com.fendadex.obberen.pad.bean.PlayBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.StartRecordBean;

import app.net.api.PlaybackApi;

import i.a.f0.b.l_2;

/**
 * This forwards playback queries and record starts to PlaybackApi for service id 6, with retry
 * from the proxy.
 */
public class PlaybackApiProvider extends BaseApiProvider<PlaybackApi> implements PlaybackApi {

    public PlaybackApiProvider() {
        super(PlaybackApi.class, 6);
    }

    @Override
    public l_2<RxHttpResponse<PlayBean>> queryPlayBackInfo(PlayBackInfo params) {
        return getApi().callWithRetry(playbackApi -> playbackApi.queryPlayBackInfo(params));
    }

    @Override
    public l_2<JsonObject> startRecord(StartRecordBean bean) {
        return getApi().callWithRetry(playbackApi -> playbackApi.startRecord(bean));
    }
}
