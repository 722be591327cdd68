/*
 * Decides when the signed-in user's tokens are renewed, and renews them. setRenewalConfig must be
 * called first: without a config, renewal reports disabled and a stored token is never due.
 * updateServerTime keeps a clock offset from response Date headers, and isDue adds it to local
 * time. tryRefresh reads the cookie from UserBeanDoKV, asks the UG host for new tokens, and writes
 * them back into that cookie.
 */
package app.torravio;

import android.text.TextUtils;

import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import java.util.Date;
import java.util.List;

import app.log2.DtLog;
import app.network.ApiClient;
import app.util.UrlConfig;
import cn.obberen.wonderparent.pro.bean.AuthToken;
import cn.obberen.wonderparent.pro.bean.HttpResponseBean;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Token 续期: the stored long token is exchanged for fresh tokens through v1/visitor/getAuthToken
 * when it is about to expire (renewal time from the app config, in seconds, measured against the
 * server's clock) or when the server rejects it.
 */
public class TokenRenewalManager {
    private static final String TAG = "TokenRenewalManager";
    private static final String RENEW_PATH = "v1/visitor/getAuthToken";

    private static RenewalConfig renewalConfig;
    /** Server time minus local time, in milliseconds, from the last response. */
    private static volatile long serverTimeOffset;

    /**
     * getRenewalTime is compared with the seconds left before expiry, and each getBlackList entry
     * is a substring of addresses to leave alone.
     */
    public interface RenewalConfig {
        long getRenewalTime();

        List<String> getBlackList();

        boolean isEnabled();
    }

    public static class AuthTokens {
        public final String longToken;
        public final String tokenExpired;

        public AuthTokens(String longToken, String tokenExpired) {
            this.longToken = longToken;
            this.tokenExpired = tokenExpired;
        }
    }

    /**
     * success is false with null tokens when nobody is signed in, the server returns no token, or
     * the call throws; message then holds the server or exception text.
     */
    public static class RefreshResult {
        public final boolean success;
        public final AuthTokens tokens;
        public final String message;

        public RefreshResult(boolean success, AuthTokens tokens, String message) {
            this.success = success;
            this.tokens = tokens;
            this.message = message;
        }
    }

    public static void setRenewalConfig(RenewalConfig config) {
        renewalConfig = config;
    }

    public static boolean isRenewalEnabled() {
        return renewalConfig != null && renewalConfig.isEnabled();
    }

    /**
     * The renewal request itself and the black-listed addresses are never refreshed or retried.
     */
    public static boolean isBypassUrl(HttpUrl url) {
        // Matching is by substring of the whole URL, query included, so one black-list entry
        // covers every address containing it. Empty entries are skipped because every address
        // would contain them.
        String address = url.toString();
        if (address.contains(RENEW_PATH)) {
            return true;
        }
        if (renewalConfig != null && renewalConfig.getBlackList() != null) {
            for (String item : renewalConfig.getBlackList()) {
                if (!TextUtils.isEmpty(item) && address.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void updateServerTime(Response response) {
        // Without a Date header the previous offset stays. Example: a header one minute ahead of
        // the local clock gives an offset of 60000.
        Date date = response.headers().getDate("Date");
        if (date != null) {
            serverTimeOffset = date.getTime() - System.currentTimeMillis();
        }
    }

    public static RefreshResult refreshForInvalidToken(HttpUrl url) {
        // Always renews whatever the expiry, because force is true.
        return tryRefresh("invalid_token", true, url);
    }

    /**
     * Blocks while the renewal request runs, so it must not be called on the main thread. Without
     * force, a token that is not yet due is returned as it is.
     */
    public static synchronized RefreshResult tryRefresh(String reason, boolean force, HttpUrl url) {
        // The user is read again on each call. Since calls are serialized, a caller that waited
        // sees what an earlier caller stored.
        UserBean user = UserBeanDoKV.newInstance().getUserBean();
        UserBean.CookieBean cookie = user != null ? user.getCookie() : null;
        if (cookie == null || TextUtils.isEmpty(cookie.getLongToken())) {
            return new RefreshResult(false, null, "not logged in");
        }
        if (!force && !isDue(cookie.getTokenExpired())) {
            // success is true here, so callers go on with the current long token and expiry.
            return new RefreshResult(true, new AuthTokens(cookie.getLongToken(), cookie.getTokenExpired()), null);
        }
        DtLog.infoTagged(TAG, "refresh token, reason=" + reason + ", url=" + url);
        try {
            // blockingGet waits for the single response, and an error it throws lands in the catch
            // below.
            HttpResponseBean<AuthToken> response = ApiClient.getInstance().apiService
                    .getAuthToken(UrlConfig.getUgBaseUrl() + RENEW_PATH, cookie.getLongToken())
                    .blockingGet();
            AuthToken data = response.getData();
            if (data == null || TextUtils.isEmpty(data.getToken())) {
                return new RefreshResult(false, null, response.getMessage());
            }
            // All four cookie fields change before the one setCookie call, so the long token, app
            // token, time and expiry are stored together.
            cookie.setLongToken(data.getToken());
            cookie.setToken(data.getAppToken());
            cookie.setTime(data.getTime());
            cookie.setTokenExpired(data.getExpireTime());
            UserBeanDoKV.newInstance().setCookie(cookie);
            return new RefreshResult(true, new AuthTokens(data.getToken(), data.getExpireTime()), null);
        } catch (Exception e) {
            DtLog.warnTagged(TAG, "refresh token failed: " + e.getMessage());
            return new RefreshResult(false, null, e.getMessage());
        }
    }

    /**
     * A token is due when it expires within the renewal time; an unknown expiry is not due.
     */
    private static boolean isDue(String tokenExpired) {
        // No config or an empty expiry means never due by time; forced renewal is unaffected.
        if (TextUtils.isEmpty(tokenExpired) || renewalConfig == null) {
            return false;
        }
        try {
            long expireSeconds = Long.parseLong(tokenExpired.trim());
            // Example: expireSeconds 10000, nowSeconds 9900 after the offset, renewal time 300.
            // Then 10000 − 9900 = 100 ≤ 300, so the token is due. A past expiry gives a negative
            // difference and is due too.
            long nowSeconds = (System.currentTimeMillis() + serverTimeOffset) / 1000;
            return expireSeconds - nowSeconds <= renewalConfig.getRenewalTime();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
