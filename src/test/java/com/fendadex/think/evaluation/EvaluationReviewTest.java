package com.fendadex.think.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import app.course.download.CourseHost;
import app.oss.OssInitializer;
import app.upload.cache.CaptureCacheManager;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import host.Courseware;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.fendadex.think.evaluation.detail.EvaluationTestFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 16: the page's CorrectSpecialTopicWrongTitle loads the evaluation, downloads it and reaches EvaluationTestFragment through /evaluation/navigator. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReviewTest {
  @After
  public void stop() {
    Backend.stop();
    System.clearProperty("backend.data");
    // The journal's manager and the COS clients (with their signature's key) live for the process.
    CaptureCacheManager.instance = null;
    OssInitializer.clearServices();
  }

  @Test
  public void wrongTitlesOpenTheEvaluationFragment() throws Exception {
    assertTrue(openReview().get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EvaluationTestFragment));
  }

  /** The courseware's screenshot of the corrected title: its answer and its image reach the backend. */
  @Test
  public void theCorrectedAnswerAndItsImageReachTheBackend() throws Exception {
    answerFirstTitle(openReview().get());
    MainScreen.idleUntil(() -> calls("evaluation_center/setAnswerImg").size() > 0);
    JsonObject answer = calls("answerCorrect").get(0);
    assertEquals(5, answer.get("evaId").getAsInt());
    assertEquals(1, answer.get("questionIndex").getAsInt());
    assertTrue(answer.get("answer").getAsBoolean());
    JsonObject img = calls("evaluation_center/setAnswerImg").get(0);
    assertEquals(1, img.get("questionIndex").getAsInt());
  }

  /** An image whose upload is refused stays with the page, which hands it to the upload queue when it stops. */
  @Test
  public void aRefusedImageGoesUpThroughTheQueueWhenThePageStops() throws Exception {
    ActivityController<LayaAiCourseActivity> review = openReview();
    Backend.get().putConfig("upload.refuseSign", "1");
    answerFirstTitle(review.get());
    // The refused signing request ends off the main thread; give it the host's five seconds.
    MainScreen.idleUntil(() -> false);
    assertTrue(calls("setAnswerImg").isEmpty());
    Backend.get().putConfig("upload.refuseSign", "0");
    review.pause().stop();
    MainScreen.idleUntil(() -> calls("online_work/setAnswerImg").size() > 0);
    // The queue notifies an evaluation's image as a work's, under the evaluation's id.
    assertEquals(5, calls("online_work/setAnswerImg").get(0).get("onlineWorkId").getAsInt());
  }

  /** The courseware's screenshot of the first wrong title, answered right. */
  private static void answerFirstTitle(LayaAiCourseActivity course) throws Exception {
    MainScreen.idleUntil(course::isReady, 20);
    File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "title.png");
    try (FileOutputStream out = new FileOutputStream(shot)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Courseware.calls("noticeNative", "{\"args\":{\"type\":\"captureScreenComplete\",\"data\":{\"filePath\":\"" + shot
        + "\",\"page\":1,\"submitData\":{\"answer\":1,\"timeLong\":9}}}}");
  }

  /** Opens the review from the page's CorrectSpecialTopicWrongTitle for an evaluation whose first title was wrong. */
  private static ActivityController<LayaAiCourseActivity> openReview() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    Backend.get().addEvaluation(JsonParser.parseString("{\"id\":5,\"evaId\":5,\"courseResourceId\":\"21\",\"name\":\"Topic\",\"categoryId\":2,\"courseConfig\":" + CourseHost.courseConfig(lib) + ",\"answserInfo\":[{\"question_index\":1,\"status\":0},{\"question_index\":2,\"status\":1}]}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000003", "Ada");
    main.customWebView.getWebView().messageHandlers.get("CorrectSpecialTopicWrongTitle").handler("{\"evaluationId\":5}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    assertEquals(1, next[0].getIntExtra("allCount", 0));
    return Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup();
  }

  private static List<JsonObject> calls(String api) {
    return Backend.get().answers().stream().filter(a -> a.get("api").getAsString().endsWith(api)).collect(Collectors.toList());
  }
}
