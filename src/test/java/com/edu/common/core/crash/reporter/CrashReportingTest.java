/*
 * Tests two reporting paths in Robolectric. The first is a push notice click that ends up as a
 * queued analytics event in SensorsDataContentProvider. The second is an uncaught worker-thread
 * exception that starts CrashActivity, sets a crash flag, and on the next AgreedApp.agree() start
 * makes one log upload to Backend with the crash reason, once Backend's "log.crashTag" config is
 * on. Both tests wait by polling up to 100 rounds of 100 ms while idling the main looper, so a
 * missing result fails after about ten seconds rather than hanging.
 */
package com.edu.common.core.crash.reporter;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Button;

import com.fendadex.obberen.pad.crash.CrashActivity;
import com.sensorsdata.analytics.android.sdk.data.SensorsDataContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import app.log2.LogManager;
import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.PushActivity;
import host.AgreedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    /**
     * Runs after every test, so the Backend that the crash test starts does not outlive it.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void pushClickIsTrackedIntoTheAnalyticsQueue() throws Exception {
        // The analytics SDK's own store, as its manifest adds it to the app's.
        Robolectric.setupContentProvider(SensorsDataContentProvider.class, "cn.obberen.wonderparent.pro.SensorsDataContentProvider");
        Application app = AgreedApp.agree();
        Map<String, String> extras = new HashMap<>();
        extras.put("url", "https://www.learnapp.example/h5/notice.html");
        // The title "Notice" given here is what the assertions below expect as "$sf_msg_title" in
        // the queued event.
        Robolectric.buildActivity(PushActivity.class).setup().get().onSysNoticeOpened("Notice", "New lesson", extras);

        Uri events = Uri.parse("content://cn.obberen.wonderparent.pro.SensorsDataContentProvider/events");
        String queued = "";
        // Each round reads the whole events table again and appends it to queued, so rows can
        // repeat; the contains checks do not mind duplicates.
        for (int i = 0; i < 100 && !queued.contains("mkt_click"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            try (Cursor c = app.getContentResolver().query(events, null, null, null, null)) {
                while (c != null && c.moveToNext()) queued += c.getString(c.getColumnIndexOrThrow("data"));
            } catch (IllegalStateException closedByAnInsert) {
                // The SDK's store may close its database while its own thread writes an event; read again.
            }
        }
        assertTrue(queued.contains("\"event\":\"mkt_click\""));
        assertTrue(queued.contains("\"$sf_msg_title\":\"Notice\""));
        // The common properties that the program registers at start travel with each event.
        assertTrue(queued.contains("\"platform_type\":\"Android\""));
    }

    @Test
    public void uncaughtCrashOpensTheCrashScreenAndUploadsTheLogsAtTheNextLaunch() throws Exception {
        Backend.start();
        Application app = AgreedApp.agree();
        // On the phone the crash screen's handler ends the process; here the JVM stays.
        SecurityManager previous = System.getSecurityManager();
        // An empty checkPermission lets every other check pass, while checkExit throws, so a
        // System.exit from the crash handler becomes an exception in that thread instead of ending
        // the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("process ends: " + status);
            }
        });
        try {
            // The exception is not caught in the thread, so it reaches whatever default
            // uncaught-exception handler the agreed app installed.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker broke");
            }, "worker");
            worker.start();
            // Joining ensures the handler has finished before the assertions and before the
            // previous security manager returns.
            worker.join();
        } finally {
            // Restored in finally so later code in this JVM can exit normally even if join throws.
            System.setSecurityManager(previous);
        }

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), shown.getComponent().getClassName());
        // Built from the started intent so the screen gets whatever extras the handler put on it.
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, shown).setup().get();
        Button restart = screen.findViewById(R.id.crash_activity_restart_button);
        assertEquals(app.getString(R.string.crash_activity_restart_app), restart.getText().toString());

        // The next launch asks the log backend whether a crash uploads the logs; it does.
        assertTrue(LogManager.getInstance().store.isUploadByCrash());
        // Set before the second launch so that launch's query to the log backend sees crash
        // uploads switched on.
        Backend.get().putConfig("log.crashTag", "1");
        AgreedApp.agree();
        for (int i = 0; i < 100 && Backend.get().logUploads().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, Backend.get().logUploads().size());
        assertEquals(app.getString(com.i61.module.log.R.string.crash_upload_log),
                Backend.get().logUploads().get(0).get("uploadReason").getAsString());
        // After the single upload the crash flag reads false again.
        assertFalse(LogManager.getInstance().store.isUploadByCrash());
    }
}
