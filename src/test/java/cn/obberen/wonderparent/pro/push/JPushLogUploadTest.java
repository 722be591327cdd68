/*
 * A JPush custom message that asks for today's logs is driven through JPushReceiver, and the test
 * checks that exactly one log upload reaches Backend, carrying the requested start date. Backend
 * is started at the top of the test and stopped in tearDown, so each test sees only its own
 * uploads. DtLog writes a line first so there is a log file for today to zip and send.
 */
package cn.obberen.wonderparent.pro.push;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.log2.DtLog;
import backend.Backend;
import cn.jpush.android.api.CustomMessage;
import host.AgreedApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JPushLogUploadTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void customMessageUploadsTheZippedLogs() throws Exception {
        Backend.start();
        Application app = AgreedApp.agree();
        DtLog.infoDefault("a line for the log file");

        // Start and end are both today, so the range covers the line DtLog has just written.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        CustomMessage message = new CustomMessage();
        message.message = "{\"log\":{\"logDateStart\":\"" + today + "\",\"logDateEnd\":\"" + today + "\"}}";
        new JPushReceiver().onMessage(app, message);

        // The upload finishes off the test thread. Polling runs up to 100 passes of 100 ms, about
        // ten seconds, and idles the main looper each pass so work posted to it also runs.
        for (int i = 0; i < 100 && Backend.get().logUploads().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, Backend.get().logUploads().size());
        assertEquals(today, Backend.get().logUploads().get(0).get("logDateStart").getAsString());
    }
}
