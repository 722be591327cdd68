package com.fendadex.obberen.pad.view_model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import g.e.a.a.c0;
import app.net.api.ApiClientManager;
import app.common.support.JsonHelper;

import i.a.f0.b.l_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LayaViewModel extends LoadingViewModel {
    /**
     * Starts from one dummy value so the request is built only when subscribed. An empty url falls
     * back to fallbackUrl, and c0.e(url) chooses between the edu API and the ark API.
     */
    public l_2<JsonObject> postJson(final String fallbackUrl, final JsonObject object, final JsonObject headers, final String url) {
        return l_2.B(1)
                .q(value -> {
                    if (c0.e(url)) {
                        return ApiClientManager.getInstance().getEduApi().post(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    } else {
                        return ApiClientManager.getInstance().getArkApi().post(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    }
                });
    }

    /**
     * Same routing and fallback as postJson, but calls send on the chosen API.
     */
    public l_2<JsonObject> sendJson(final String fallbackUrl, final JsonObject object, final JsonObject headers, final String url) {
        return l_2.B(1)
                .q(value -> {
                    if (c0.e(url)) {
                        return ApiClientManager.getInstance().getEduApi().send(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    } else {
                        return ApiClientManager.getInstance().getArkApi().send(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    }
                });
    }

}
