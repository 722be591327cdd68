package cn.obberen.wonderparent.pro.webset.js2java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.common.support.StorageUtil;
import app.course.download.CourseHost;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 15: the page's ReplayCourse for a recorded class downloads its files and opens LayaAiCourseActivity with PlaybackFragment. */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlaybackTest {
  @After
  public void stop() {
    Backend.stop();
    System.clearProperty("backend.data");
  }

  @Test
  public void recordedClassDownloadsAndOpensPlayback() throws Exception {
    Path data = Files.createTempDirectory("backend");
    com.blankj.utilcode.util.FileUtils.copy("stubs/backend/data", data.toString());
    Path cls = Files.createDirectories(data.resolve("video/class/r7"));
    for (String name : new String[] {"course", "sdk", "share", "version", "user"}) {
      Files.copy(data.resolve("course/course.zip"), cls.resolve(name + ".zip"));
    }
    Files.write(cls.resolve("student.mp4"), new byte[] {0, 0, 0, 24});
    System.setProperty("backend.data", data.toString());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    String base = System.getProperty("backend.url");
    int uid = Backend.get().addUser("13800000007", "pw", "Mia", "OFFICIAL_STUDENT");
    UserBean.CookieBean cookie = new UserBean.CookieBean();
    cookie.setLongToken(Backend.get().login("13800000007", "pw"));
    UserBean.DataBean user = new UserBean.DataBean();
    user.setId(String.valueOf(uid));
    UserBean bean = new UserBean();
    bean.setCookie(cookie);
    bean.setData(user);
    UserBeanDoKV.newInstance().setUserBean(bean);
    JsonObject pb = new JsonObject();
    String url = base + "video/class/r7/";
    pb.addProperty("urlCourse", url + "course.zip");
    pb.addProperty("urlCourseSdk", url + "sdk.zip");
    pb.addProperty("urlCourseShare", url + "share.zip");
    pb.addProperty("urlCourseVersion", url + "version.zip");
    pb.addProperty("userFile", url + "user.zip");
    pb.addProperty("userMD5", "843c94c55d8db3ec08acc54f96be80dd");
    pb.addProperty("studentUrlAv", url + "student.mp4");
    pb.addProperty("version", "1");
    pb.add("courseResourceList", new JsonArray());
    Backend.get().addPlayback(String.valueOf(uid), "room7", pb);
    main.customWebView.getWebView().messageHandlers.get("ReplayCourse")
        .handler("{\"roomId\":\"room7\",\"courseResourceId\":\"31\",\"chapterName\":\"Lesson 7\"}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> {
      Intent i = shadowOf(main).getNextStartedActivity();
      if (i != null && LayaAiCourseActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
      return next[0] != null;
    });
    assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), next[0] != null);
    assertEquals(com.fendadex.obberen.pad.ui.fragment.PlaybackFragment.class.getName(), next[0].getStringExtra("fragmentPage"));
    assertTrue(new File(StorageUtil.getPlaybackTempPath(), "student.mp4").isFile());
    LayaAiCourseActivity laya = org.robolectric.Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup().get();
    java.util.function.BooleanSupplier shown = () -> laya.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof com.fendadex.obberen.pad.ui.fragment.PlaybackFragment);
    MainScreen.idleUntil(shown);
    assertTrue(String.valueOf(laya.getSupportFragmentManager().getFragments()), shown.getAsBoolean());
  }
}
