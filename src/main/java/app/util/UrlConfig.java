/*
 * Derives service base URLs from the saved "url" preference by its environment prefix: uat,
 * preprod, dev, or www for production. The prefixes are tested in that order, and each getter has
 * its own fallback when none matches.
 */
package app.util;

import com.blankj.utilcode.util.Utils;

public class UrlConfig {

    public static String getApiBaseUrl() {
        String url = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.learnapp.example/");
        if (url.startsWith("https://uat")) {
            return "https://uat-attch-api.learnapp.example/";
        }
        if (url.startsWith("https://preprod")) {
            return "https://preprod-attch-api.learnapp.example/";
        }
        if (url.startsWith("https://dev")) {
            return "https://dev-attch-api.learnapp.example/";
        }
        if (url.startsWith("https://www")) {
            return "https://attch-api.learnapp.example/";
        }
        // An unknown prefix yields the backend.url system property or "", unlike the other getters,
        // which return the url itself.
        return System.getProperty("backend.url", "");
    }

    public static String getMemberBaseUrl() {
        String url = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.learnapp.example/");
        if (url.startsWith("https://uat")) {
            return "https://uat-member.learnapp.example/";
        }
        if (url.startsWith("https://preprod")) {
            return "https://preprod-member.learnapp.example/";
        }
        if (url.startsWith("https://dev")) {
            return "https://dev-member.learnapp.example/";
        }
        // Production maps to the fixed member host; any other prefix returns the saved URL
        // unchanged.
        return url.startsWith("https://www") ? "https://member.learnapp.example/" : url;
    }

    public static String getUgBaseUrl() {
        String url = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.learnapp.example/");
        if (url.startsWith("https://uat")) {
            // Keeps the rest of the URL and only renames the host prefix, so uat becomes uat-ug.
            // replaceAll takes a regex, but these literals contain no special characters.
            return url.replaceAll("https://uat", "https://uat-ug");
        }
        if (url.startsWith("https://preprod")) {
            return url.replaceAll("https://preprod", "https://preprod-ug");
        }
        if (url.startsWith("https://dev")) {
            return url.replaceAll("https://dev", "https://dev-ug");
        }
        // www becomes ug under the same rule; other prefixes return the saved URL unchanged.
        return url.startsWith("https://www") ? url.replaceAll("https://www", "https://ug") : url;
    }
}
