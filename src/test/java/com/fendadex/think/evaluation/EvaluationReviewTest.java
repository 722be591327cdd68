package com.fendadex.think.evaluation;

import static org.junit.Assert.assertEquals;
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
import com.fendadex.think.evaluation.detail.EvaluationTestFragment;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 16: the page's CorrectSpecialTopicWrongTitle loads the evaluation, downloads it and reaches EvaluationTestFragment through /evaluation/navigator. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReviewTest {
  @After
  public void stop() {
    Backend.stop();
    System.clearProperty("backend.data");
  }

  @Test
  public void wrongTitlesOpenTheEvaluationFragment() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    Backend.get().addEvaluation(JsonParser.parseString("{\"id\":5,\"courseResourceId\":\"21\",\"name\":\"Topic\",\"courseConfig\":" + CourseHost.courseConfig(lib) + ",\"answserInfo\":[{\"question_index\":1,\"status\":0},{\"question_index\":2,\"status\":1}]}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    Backend.get().addUser("13800000003", "pw", "Ada", "OFFICIAL_STUDENT");
    UserBean.CookieBean cookie = new UserBean.CookieBean();
    cookie.setLongToken(Backend.get().login("13800000003", "pw"));
    UserBean user = new UserBean();
    user.setCookie(cookie);
    UserBeanDoKV.newInstance().setUserBean(user);
    main.customWebView.getWebView().messageHandlers.get("CorrectSpecialTopicWrongTitle").handler("{\"evaluationId\":5}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    assertEquals(1, next[0].getIntExtra("allCount", 0));
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup().get();
    assertTrue(course.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EvaluationTestFragment));
  }
}
