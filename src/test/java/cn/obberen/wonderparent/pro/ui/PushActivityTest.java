/*
 * PushActivity.onSysNoticeOpened is called directly with the string extras a vendor notification
 * click delivers. The test checks that the activity starts MainX5Activity with the URL under
 * pushUrl, passes isExternalLink on as an int and finishes itself.
 */
package cn.obberen.wonderparent.pro.ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void vendorClickOpensTheMainPageWithThePushUrlAndCloses() {
        PushActivity activity = Robolectric.buildActivity(PushActivity.class).setup().get();
        Map<String, String> extras = new HashMap<>();
        extras.put("url", "https://www.learnapp.example/h5/notice.html");
        // Extras arrive as strings. The started intent must carry isExternalLink as the int 1,
        // read back with default 0 so a missing extra fails.
        extras.put("isExternalLink", "1");
        activity.onSysNoticeOpened("Notice", "New lesson", extras);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainX5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.learnapp.example/h5/notice.html", next.getStringExtra("pushUrl"));
        assertEquals(1, next.getIntExtra("isExternalLink", 0));
        assertTrue(activity.isFinishing());
    }
}
