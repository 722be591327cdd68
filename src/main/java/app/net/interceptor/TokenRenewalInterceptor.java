/*
 * OkHttp interceptor that may refresh the token before a GET or POST is sent, and records server
 * time from every response it sees. When a response signals an expired token, it refreshes once
 * and resends the request marked with X-Token-Renewal-Retry. Renewal is skipped when
 * TokenRenewalManager reports it disabled or the URL as bypassed; those requests are only timed. A
 * failed refresh leaves the original response to be returned.
 */
package app.net.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.torravio.TokenRenewalManager;
import app.log2.DtLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Token 续期拦截器
 * 职责：
 * 1. 在请求发送前检查并刷新 Token
 * 2. 自动处理 401 错误并重试
 * 3. 解析服务器 API 返回的时间戳
 */
public class TokenRenewalInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // Only GET and POST qualify; a PUT, for example, is sent once and never triggers a
        // refresh.
        boolean canRetry = TokenRenewalManager.isRenewalEnabled() && isRetryableMethod(method);
        HttpUrl url = request.url();
        if (canRetry && TokenRenewalManager.isBypassUrl(url)) {
            canRetry = false;
        }
        if (canRetry) {
            // The pre_request label and false flag are passed to TokenRenewalManager, which
            // decides whether a refresh actually happens before sending.
            TokenRenewalManager.tryRefresh("pre_request", false, url);
        }
        Response response = chain.proceed(request);
        // 解析并更新响应中的时间戳
        TokenRenewalManager.updateServerTime(response);
        if (canRetry && shouldRenewToken(request, response)) {
            TokenRenewalManager.RefreshResult refreshResult =
                    TokenRenewalManager.refreshForInvalidToken(url);
            if (refreshResult.success) {
                DtLog.infoTagged("TokenRenewalInterceptor", "retry request: " + url);
                // The first response is closed to release its connection before the second
                // proceed. The retry's response is returned whatever its status.
                response.close();
                // header replaces any existing value, so the marker appears once.
                Request retryRequest = request.newBuilder()
                        .header("X-Token-Renewal-Retry", "1")
                        .build();
                Response retryResponse = chain.proceed(retryRequest);
                TokenRenewalManager.updateServerTime(retryResponse);
                return retryResponse;
            } else {
                DtLog.warnTagged("TokenRenewalInterceptor", "token refresh failed: " + refreshResult.message);
            }
        }

        return response;
    }

    public final boolean isRetryableMethod(String method) {
        return "GET".equals(method) || "POST".equals(method);
    }

    public final boolean shouldRenewToken(Request request, Response response) {
        // A request already carrying the marker is not renewed again, which allows at most one
        // retry per request.
        if (request.header("X-Token-Renewal-Retry") != null) {
            return false;
        }
        return isTokenExpired(response);
    }

    public final boolean isTokenExpired(Response response) {
        // Either HTTP 401 or a JSON object body whose code field is 401 counts as expired; for
        // example, status 200 with {"code":401}.
        if (response.code() == 401) {
            return true;
        }
        try {
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            // peekBody copies up to 1 MiB without consuming the body, so later readers still get
            // it intact. A longer body is cut off and then usually fails to parse.
            String bodyString = response.peekBody(1024 * 1024).string();
            JsonElement element = new JsonParser().parse(bodyString);
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                if (obj.has("code")) {
                    int code = obj.get("code").getAsInt();
                    return code == 401;
                }
            }
        } catch (Exception e) {

        }
        // Reached for non-object JSON, objects without a code field, and any parse failure such as
        // non-JSON text or a non-numeric code; all of these count as not expired.
        return false;
    }
}
