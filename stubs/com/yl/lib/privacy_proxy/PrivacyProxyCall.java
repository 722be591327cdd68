// Stand-in for PrivacySentry PrivacyProxyCall: reads the setting straight from the system.
package com.yl.lib.privacy_proxy;

import android.content.ContentResolver;
import android.provider.Settings;

public class PrivacyProxyCall {

    public static class Proxy {

        public static String getString(ContentResolver resolver, String name) {
            return Settings.Secure.getString(resolver, name);
        }
    }
}
