package com.fendadex.think.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.course.download.CourseHost;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 16: the page's CorrectHomework loads the homework and its wrong questions, downloads it and reaches HomeworkFragment through /homework/navigator. */
@RunWith(RobolectricTestRunner.class)
public class CorrectHomeworkTest {
  @After
  public void stop() {
    Backend.stop();
    System.clearProperty("backend.data");
  }

  @Test
  public void wrongQuestionsOpenTheHomeworkFragment() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    Backend.get().addHomework(JsonParser.parseString("{\"onlineWorkId\":4,\"name\":\"Work\",\"courseConfig\":" + CourseHost.courseConfig(lib) + "}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    Backend.get().addUser("13800000005", "pw", "Noa", "OFFICIAL_STUDENT");
    String token = Backend.get().login("13800000005", "pw");
    // The child's earlier wrong answer to question 2.
    HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "api_index.php/index/online_work/answerQuestion?token=" + token
        + "&liveId=3&onlineWorkId=4&level=2&status=0").openConnection();
    c.setRequestMethod("POST");
    c.getResponseCode();
    UserBean.CookieBean cookie = new UserBean.CookieBean();
    cookie.setLongToken(token);
    UserBean user = new UserBean();
    user.setCookie(cookie);
    UserBeanDoKV.newInstance().setUserBean(user);
    main.customWebView.getWebView().messageHandlers.get("CorrectHomework")
        .handler("{\"onlineWorkId\":4,\"liveId\":3,\"type\":1,\"courseResourceId\":\"41\"}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup().get();
    assertTrue(course.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeworkFragment));
  }
}
