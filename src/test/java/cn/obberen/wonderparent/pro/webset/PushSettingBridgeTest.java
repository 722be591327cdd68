/*
 * Checks two page calls on WebViewActivity. With notifications disabled, GetPushState replies
 * pushEnable false. OpenPushSetting starts the platform's per-app notification settings screen for
 * this package.
 */
package cn.obberen.wonderparent.pro.webset;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSettingBridgeTest {

    @After
    public void stopBackend() {
        // Stops the backend that webViewActivity started, so each test starts its own.
        Backend.stop();
    }

    @Test
    public void pushStateReportsNotificationsOffAndOpenPushSettingOpensTheAppsNotificationSettings() throws Exception {
        PageBridge page = PageBridge.webViewActivity("https://www.learnapp.example/h5/index.html");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Set after the screen is up and before the call, so the handler reads the disabled state
        // when it runs.
        shadowOf(manager).setNotificationsEnabled(false);

        assertFalse(new JSONObject(page.reply(page.call("GetPushState", "{}"))).getBoolean("pushEnable"));
        page.call("OpenPushSetting", "{}");
        // Takes the oldest started activity not yet read; a null here means OpenPushSetting
        // started nothing.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
