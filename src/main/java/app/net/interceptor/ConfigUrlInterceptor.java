/*
 * OkHttp interceptor that rewrites requests whose path starts with the marker /%&, using the rest
 * of the path as a key into API configuration. A request passes untouched when no URL map is
 * available or the marker is absent. When the configuration is loaded, or the map lacks the key,
 * the address found by lookupOldArkApi is appended to the configured education domain. Otherwise
 * the map's address is appended to the original protocol and host. Both routes send the rebuilt
 * request through proceedWithPrefix.
 */
package app.net.interceptor;

import data.exception.ExceptionHandler;
import app.log2.DtLog;
import app.net.api.ApiConfig;
import com.blankj.utilcode.util.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把以 /%& 开头的 key 路径替换成配置中的接口地址
 */
public class ConfigUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String path = request.url().url().getPath();
        final Map<String, String> hostnameMap = ApiConfig.getApiUrlMapOrNull();
        if (hostnameMap == null || !path.startsWith("/%&")) {
            return chain.proceed(request);
        }
        // replace removes every occurrence of the marker, not just the leading one; for example,
        // path /%&userInfo gives key userInfo.
        String key = path.replace("/%&", "");
        if (ApiConfig.loaded || !hostnameMap.containsKey(key)) {
            boolean apiBeanMapIsNull = ApiConfig.loaded;
            String fullUrl = ApiConfig.lookupOldArkApi(key);
            // An empty lookup result aborts the call with an ApiException instead of sending the
            // placeholder path.
            if (StringUtils.isEmpty(fullUrl)) {
                throw new ExceptionHandler.ApiException("没有在配置文件中配置key:" + key, 0, "");
            }
            String apiBaseUrl = ApiConfig.getApiBeanOrNull().getEduDomain();
            URL oldUrl = request.url().url();
            String newReqUrl = apiBaseUrl + fullUrl;
            return proceedWithPrefix(chain, request, oldUrl, newReqUrl, "key:" + key + " 旧方舟拼接:");
        } else {
            String apiUrl = hostnameMap.get(key);
            // A key mapped to an empty address falls through, and the original placeholder request
            // is sent.
            if (StringUtils.isEmpty(apiUrl)) {
                return chain.proceed(request);
            }
            URL oldUrl = request.url().url();
            // Only protocol and host are kept, so any port and the original path are dropped; for
            // example, a mapped value /v1/k yields protocol, "://", host, then /v1/k.
            String apiBaseUrl = oldUrl.getProtocol() + "://" + oldUrl.getHost();
            String newReqUrl = apiBaseUrl + apiUrl;
            return proceedWithPrefix(chain, request, oldUrl, newReqUrl, "key:" + path + " 方舟拼接:");
        }
    }

    public static Response proceedWithPrefix(Chain chain, Request request, URL oldUrl, String apiBaseUrl, String pre) throws IOException {
        // Only GET carries over the original query, appended after the new address; other
        // methods use the configured address alone.
        String newReqUrl = apiBaseUrl + ("GET".equals(request.method()) && oldUrl.getQuery() != null ? "?" + oldUrl.getQuery() : "");
        DtLog.warn(pre + newReqUrl);
        // The rebuilt request keeps the original method, headers and body; only the URL changes.
        return chain.proceed(request.newBuilder().url(newReqUrl).build());
    }
}
