/*
 * A notification click is sent through AliPushMessageReceiver.onNotificationOpened with extras
 * holding a URL. The outcome depends on which activity is in front. With an ordinary screen up,
 * MainX5Activity is started with the URL under MainX5Activity.key. With SplashActivity up, nothing
 * is started and PushManager keeps the URL as a pending push.
 */
package cn.obberen.wonderparent.pro.receiver;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PushManager;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.PushActivity;
import cn.obberen.wonderparent.pro.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliPushClickTest {

    /**
     * The extras are a JSON string as the push carries them, with isExternalLink 0 and the url the
     * assertions expect back.
     */
    private static final String EXTRAS = "{\"url\":\"https://www.learnapp.example/h5/notice.html\",\"isExternalLink\":0}";

    @Test
    public void clickWithUrlOpensThatPageInTheMainWebView() {
        Application app = RuntimeEnvironment.getApplication();
        // Some screen of the program is in front (not the splash).
        Robolectric.buildActivity(PushActivity.class).setup();
        new AliPushMessageReceiver().onNotificationOpened(app, "Notice", "New lesson", EXTRAS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainX5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.learnapp.example/h5/notice.html", next.getStringExtra("MainX5Activity.key"));
    }

    @Test
    public void clickWhileTheSplashShowsKeepsThePagePending() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Setting up the splash may start activities of its own, so the queue is cleared; the null
        // check at the end then sees only what the click started.
        shadowOf(app).clearNextStartedActivities();
        new AliPushMessageReceiver().onNotificationOpened(app, "Notice", "New lesson", EXTRAS);
        assertTrue(PushManager.getInstance().isPushPending());
        assertEquals("https://www.learnapp.example/h5/notice.html", PushManager.getInstance().getPushUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
