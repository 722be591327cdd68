/*
 * Keeps cookies in a map keyed by the exact request host. Saving replaces entries with the same
 * name, domain and path. Loading drops expired entries and returns those that match the URL. Both
 * methods lock on the store, so OkHttp calls from several threads never edit a host's list at the
 * same time.
 */
package app.net.api.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory per host; they are lost when the process ends.
 */
public class MemoryCookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void saveCookies(HttpUrl url, List<Cookie> newCookies) {
        // The lookup uses url.host() only, so cookies saved under one host are never offered to a
        // different host, even when the cookie's domain would cover it.
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new ArrayList<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            // A cookie with the same name, domain and path replaces the stored one.
            for (int i = hostCookies.size() - 1; i >= 0; i--) {
                Cookie old = hostCookies.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    hostCookies.remove(i);
                }
            }
            hostCookies.add(cookie);
        }
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            // Expired cookies are removed from the stored list while it is read. The result holds
            // the matches in reverse of their stored order.
            for (int i = hostCookies.size() - 1; i >= 0; i--) {
                Cookie cookie = hostCookies.get(i);
                if (cookie.expiresAt() < now) {
                    hostCookies.remove(i);
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
