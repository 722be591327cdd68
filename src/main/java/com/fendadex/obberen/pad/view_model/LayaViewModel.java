/*
 * Builds deferred JSON POST requests. Each method wraps its call in Observable.just(1).flatMap,
 * sends the JSON object as an application/json body, and turns the headers object into a string
 * map. postJson and sendJson route requests the same way and differ only in which API methods they
 * call.
 */
package com.fendadex.obberen.pad.view_model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import com.blankj.utilcode.util.StringUtils;
import app.net.api.ApiClientManager;
import app.common.support.JsonHelper;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LayaViewModel extends LoadingViewModel {
    /**
     * Starts from one dummy value so the request is built only when subscribed. An empty url falls
     * back to fallbackUrl, and StringUtils.isEmpty(url) chooses between the edu API and the ark API.
     */
    public Observable<JsonObject> postJson(final String fallbackUrl, final JsonObject object, final JsonObject headers, final String url) {
        return Observable.just(1)
                .flatMap(value -> {
                    // Routing example: a null or "" url goes to the edu API with fallbackUrl as
                    // the target, and a non-empty url goes to the ark API with that url. The
                    // ternary therefore always picks fallbackUrl in the first branch and always
                    // picks url in the second.
                    if (StringUtils.isEmpty(url)) {
                        // A null object or headers value fails only when the request is built at
                        // subscription time, and the failure reaches the subscriber as an error.
                        return ApiClientManager.getInstance().getEduApi().postToUrl(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    } else {
                        return ApiClientManager.getInstance().getArkApi().postToUrl(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    }
                });
    }

    /**
     * Same routing as postJson, but the edu branch calls postToUrlH5 and the ark branch calls
     * postToUrlAlt.
     */
    public Observable<JsonObject> sendJson(final String fallbackUrl, final JsonObject object, final JsonObject headers, final String url) {
        return Observable.just(1)
                .flatMap(value -> {
                    if (StringUtils.isEmpty(url)) {
                        return ApiClientManager.getInstance().getEduApi().postToUrlH5(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    } else {
                        return ApiClientManager.getInstance().getArkApi().postToUrlAlt(JsonHelper.toStringMap(headers), TextUtils.isEmpty(url) ? fallbackUrl : url,
                                RequestBody.create(MediaType.parse("application/json"), object.toString()));
                    }
                });
    }

}
