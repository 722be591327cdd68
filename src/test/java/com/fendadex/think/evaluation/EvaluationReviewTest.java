/*
 * Robolectric tests of the evaluation review. openReview seeds evaluation 5 with two titles
 * answered wrong, signs in on the main screen and calls the page's CorrectSpecialTopicWrongTitle
 * handler. It then polls for the LayaAiCourseActivity intent, builds that activity and keeps its
 * controller in review. answerTitles plays the courseware's two screenshots, and calls reads back
 * what the backend recorded, matching on the end of the api path. The @After step closes review
 * and resets the backend and the process-wide upload state, so every test must go through
 * openReview first.
 */
package com.fendadex.think.evaluation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The page's CorrectSpecialTopicWrongTitle loads the evaluation, downloads it and reaches EvaluationTestFragment through /evaluation/navigator. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReviewTest {
  private ActivityController<LayaAiCourseActivity> review;

  @After
  public void stop() {
    // The course process ends with its screen: the next test's courseware reaches only its own.
    review.close();
    Backend.stop();
    System.clearProperty("backend.data");
    // The journal's manager and the COS clients (with their signature's key) live for the process.
    CaptureCacheManager.instance = null;
    OssInitializer.clearServices();
  }

  @Test
  public void wrongTitlesOpenTheEvaluationFragment() throws Exception {
    // getFragments lists only fragments already added when setup returns; nothing idles between
    // setup and this check.
    assertTrue(openReview().get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EvaluationTestFragment));
  }

  /** The courseware's screenshots of the corrected titles: their answers and both images reach the backend. */
  @Test
  public void theCorrectedAnswersAndTheirImagesReachTheBackend() throws Exception {
    byte[][] shots = answerTitles(openReview().get());
    // Waits until image uploads name both titles. questions drops duplicates, so a repeated upload
    // of title 1 still gives [1, 2].
    MainScreen.idleUntil(() -> questions(calls("evaluation_center/setAnswerImg")).equals(List.of(1, 2)), 20);
    // This is read without a further wait, so each title's answerCorrect must already be recorded
    // by the time both images are.
    assertEquals(List.of(1, 2), questions(calls("answerCorrect")));
    for (JsonObject answer : calls("answerCorrect")) {
      // 5 is the evaId seeded in openReview.
      assertEquals(5, answer.get("evaId").getAsInt());
      assertTrue(answer.get("answer").getAsBoolean());
    }
    for (JsonObject img : calls("evaluation_center/setAnswerImg")) {
      // questionIndex counts from 1 and shots from 0, so title 1's image must equal shots[0] (the
      // 40-pixel PNG) and title 2's must equal shots[1] (80 pixels).
      assertArrayEquals(shots[img.get("questionIndex").getAsInt() - 1], Backend.get().attachment(img.get("answerImgId").getAsInt()));
    }
  }

  /** An image whose upload is refused stays with the page, which hands it to the upload queue when it stops. */
  @Test
  public void aRefusedImageGoesUpThroughTheQueueWhenThePageStops() throws Exception {
    openReview();
    // The refusal is set after the course opens and before the titles are answered, so it hits the
    // screenshots' signing.
    Backend.get().putConfig("upload.refuseSign", "1");
    answerTitles(review.get());
    // The refused signing request ends off the main thread; give it the host's five seconds.
    MainScreen.idleUntil(() -> false);
    // The suffix matches both the evaluation_center and the online_work path, so no image may have
    // been recorded under either.
    assertTrue(calls("setAnswerImg").isEmpty());
    // Signing is allowed again before pause and stop, because the page hands its image to the
    // queue only when it stops.
    Backend.get().putConfig("upload.refuseSign", "0");
    review.pause().stop();
    MainScreen.idleUntil(() -> calls("online_work/setAnswerImg").size() > 0);
    // The queue notifies an evaluation's image as a work's, under the evaluation's id.
    assertEquals(5, calls("online_work/setAnswerImg").get(0).get("onlineWorkId").getAsInt());
  }

  /** The courseware's screenshots of the two wrong titles, answered right; gives their bytes. */
  private static byte[][] answerTitles(LayaAiCourseActivity course) throws Exception {
    MainScreen.idleUntil(course::isReady, 20);
    byte[][] shots = new byte[2][];
    // Pages 1 and 2 give title1.png and title2.png, 40 and 80 pixels wide, so the two shots' bytes
    // differ and each image can be matched to its title.
    for (int page = 1; page <= 2; page++) {
      shots[page - 1] = Courseware.capturesScreen("title", page, "{\"answer\":1,\"timeLong\":9}");
    }
    return shots;
  }

  /** Opens the review from the page's CorrectSpecialTopicWrongTitle for an evaluation whose two titles were wrong. */
  private ActivityController<LayaAiCourseActivity> openReview() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    // Both answserInfo entries have status 0: these are the two wrong titles that the review
    // reopens. courseConfig points at the package just started.
    Backend.get().addEvaluation(JsonParser.parseString("{\"id\":5,\"evaId\":5,\"courseResourceId\":\"21\",\"name\":\"Topic\",\"categoryId\":2,\"courseConfig\":" + CourseHost.courseConfig(lib) + ",\"answserInfo\":[{\"question_index\":1,\"status\":0},{\"question_index\":2,\"status\":0}]}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000003", "Ada");
    // The bridge call is made directly through the web view's handler map, and the reply is
    // ignored.
    main.customWebView.getWebView().messageHandlers.get("CorrectSpecialTopicWrongTitle").handler("{\"evaluationId\":5}", reply -> { });
    Intent[] next = new Intent[1];
    // getNextStartedActivity removes each intent it returns, so intents for other activities are
    // dropped while polling; next ends up holding the course's intent.
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    // allCount falls back to 0 when the extra is absent; 2 matches the two titles seeded wrong.
    assertEquals(2, next[0].getIntExtra("allCount", 0));
    return review = Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup();
  }

  /** The titles that the calls name, each once. */
  private static List<Integer> questions(List<JsonObject> calls) {
    // Duplicates are dropped and the rest sorted: calls naming [2, 1, 2] give [1, 2].
    return calls.stream().map(a -> a.get("questionIndex").getAsInt()).distinct().sorted().collect(Collectors.toList());
  }

  private static List<JsonObject> calls(String api) {
    // The match is on the end of each recorded call's api field, so one name can cover several
    // paths.
    return Backend.get().answers().stream().filter(a -> a.get("api").getAsString().endsWith(api)).collect(Collectors.toList());
  }
}
