/*
 * Two checks of the ReplayCourse bridge handler for a signed-in user. A room with no recording on
 * the backend must end in a toast starting with a fixed failure text. An empty message must show
 * no toast at all. Each test signs in with its own account.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page's ReplayCourse for a class with no recording ends in the code's toast. */
@RunWith(RobolectricTestRunner.class)
public class ReplayCourseTest {
  @After
  public void stop() {
    Backend.stop();
  }

  @Test
  public void classWithoutRecordingShowsTheFailure() throws Exception {
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000004", "Kai");
    main.customWebView.getWebView().messageHandlers.get("ReplayCourse")
        .handler("{\"roomId\":\"room9\",\"courseResourceId\":\"31\",\"chapterName\":\"Lesson 9\"}", reply -> { });
    MainScreen.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    // The message argument shows the actual toast text when the prefix does not match.
    assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取回放资源失败"));
  }

  @Test
  public void emptyDataIsIgnored() throws Exception {
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000005", "Lin");
    main.customWebView.getWebView().messageHandlers.get("ReplayCourse").handler("", reply -> { });
    // The condition never holds, so this only idles for the bound given as the second argument,
    // letting queued work run before the check that no toast appeared.
    MainScreen.idleUntil(() -> false, 1);
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
