/*
 * Adapts MemoryCookieStore to OkHttp's CookieJar. OkHttp calls saveFromResponse with the cookies
 * of each response and loadForRequest before sending each request, and both calls pass straight
 * through to the one store given at construction.
 */
package app.net.api.cookie;

import java.util.List;

import app.net.api.cookie.store.MemoryCookieStore;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar over a cookie store.
 */
public class CookieManager2 implements CookieJar {
    private final MemoryCookieStore cookieStore;

    public CookieManager2(MemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
