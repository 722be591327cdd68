package com.fendadex.think.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import app.course.download.CourseHost;
import app.oss.OssInitializer;
import app.upload.cache.CaptureCacheManager;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import host.Courseware;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page's CorrectHomework loads the homework and its wrong questions, downloads it and reaches HomeworkFragment through /homework/navigator. */
@RunWith(RobolectricTestRunner.class)
public class CorrectHomeworkTest {
  @After
  public void stop() {
    Backend.stop();
    System.clearProperty("backend.data");
    // The journal's manager and the COS clients (with their signature's key) live for the process.
    CaptureCacheManager.instance = null;
    OssInitializer.clearServices();
  }

  @Test
  public void wrongQuestionsOpenTheHomeworkFragment() throws Exception {
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, openCorrection()).setup().get();
    assertTrue(course.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeworkFragment));
  }

  /** The child's redone answers, the work's finish and the batch of screenshots reach the backend as the courseware reports them. */
  @Test
  public void theRedoneAnswersAndTheirScreenshotsReachTheBackend() throws Exception {
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, openCorrection()).setup().get();
    byte[][] shots = answerAndComplete(course);
    MainScreen.idleUntil(() -> levels(calls("setAnswerImg")).equals(List.of(2, 5)) && course.isFinishing(), 20);
    List<JsonObject> answers = calls("online_work/answerQuestion").subList(2, 4);
    assertEquals(List.of(2, 5), levels(answers));
    for (JsonObject answer : answers) {
      assertEquals("1", answer.get("status").getAsString());
      assertEquals("1", answer.get("redo").getAsString());
    }
    assertEquals("1", Backend.get().homework(4).get("status").getAsString());
    // The course screen runs in its own process: the batch goes to the main process's queue as a broadcast.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .anyMatch(i -> "photo_homework_action_key".equals(i.getStringExtra("leb_ipc_key"))));
    assertEquals(List.of(2, 5), levels(calls("online_work/setAnswerImg")));
    for (JsonObject img : calls("online_work/setAnswerImg")) {
      assertEquals(answers.get(0).get("userOnlineWorkId"), img.get("userOnlineWorkId"));
      assertArrayEquals(shots[img.get("level").getAsInt() == 2 ? 0 : 1], Backend.get().attachment(img.get("answerImgId").getAsInt()));
    }
  }

  /** A screenshot whose upload is refused stays in the journal and goes up when the child leaves the next correction. */
  @Test
  public void aRefusedScreenshotStaysQueuedAndGoesUpOnLeavingTheNextCorrection() throws Exception {
    Intent intent = openCorrection();
    Backend.get().putConfig("upload.refuseSign", "1");
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, intent).setup().get();
    answerAndComplete(course);
    MainScreen.idleUntil(course::isFinishing);
    // The refused signing requests end off the main thread; give them the host's five seconds.
    MainScreen.idleUntil(() -> false);
    List<CaptureScreenBean> queued = CaptureCacheManager.getInstance().loadJournal();
    // The fragment hands the captures on twice (at the end and on the finish info): two files, not uploaded.
    assertEquals(2, queued.stream().map(CaptureScreenBean::getFilePath).distinct().count());
    assertTrue(queued.stream().noneMatch(CaptureScreenBean::getUpload));
    assertTrue(calls("setAnswerImg").isEmpty());
    Backend.get().putConfig("upload.refuseSign", "0");
    LayaAiCourseActivity again = Robolectric.buildActivity(LayaAiCourseActivity.class, intent).setup().get();
    MainScreen.idleUntil(again::isReady, 20);
    again.onBackPressed();
    MainScreen.idleUntil(() -> confirm() != null);
    confirm().performClick();
    MainScreen.idleUntil(() -> levels(calls("setAnswerImg")).equals(List.of(2, 5)));
    assertEquals(List.of(2, 5), levels(calls("setAnswerImg")));
    MainScreen.idleUntil(() -> CaptureCacheManager.getInstance().loadJournal().stream().allMatch(CaptureScreenBean::getUpload));
    assertTrue(CaptureCacheManager.getInstance().loadJournal().stream().allMatch(CaptureScreenBean::getUpload));
  }

  /** The end of the work whose notice carries no param, though another key names one, still closes the course. */
  @Test
  public void theEndOfTheWorkWithoutParamClosesTheCourse() throws Exception {
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, openCorrection()).setup().get();
    MainScreen.idleUntil(course::isReady, 20);
    Courseware.calls("noticeNative", "{\"args\":{\"type\":\"homeworkOnline\",\"data\":{\"act\":\"complete\",\"paramCount\":0}}}");
    MainScreen.idleUntil(course::isFinishing, 20);
    assertTrue(course.isFinishing());
  }

  /** A screenshot reported with status -1 and no answer, though another key names one, is still taken. */
  @Test
  public void aScreenshotWithoutAnAnswerKeyIsTaken() throws Exception {
    org.robolectric.android.controller.ActivityController<LayaAiCourseActivity> controller = Robolectric.buildActivity(LayaAiCourseActivity.class, openCorrection()).setup();
    LayaAiCourseActivity course = controller.get();
    MainScreen.idleUntil(course::isReady, 20);
    Courseware.capturesScreen("shot", 1, "{\"status\":-1,\"answerTime\":12}");
    HomeworkFragment work = (HomeworkFragment) course.getTopFragment();
    MainScreen.idleUntil(() -> work.mCaptureScreenList.size() == 1);
    assertEquals(1, work.mCaptureScreenList.size());
    // The course process ends with its screen: the next test's courseware reaches only its own.
    controller.close();
  }

  /** Opens the correction from the page's CorrectHomework for the child's wrong questions 2 and 5 and gives the course's intent. */
  private static Intent openCorrection() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    Backend.get().addHomework(JsonParser.parseString("{\"onlineWorkId\":4,\"liveId\":3,\"name\":\"Work\",\"gameUrl\":\"index.html?course=41\",\"courseConfig\":" + CourseHost.courseConfig(lib) + "}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000005", "Noa");
    String token = UserBeanDoKV.newInstance().getUserBean().getCookie().getLongToken();
    // The child's earlier wrong answers to questions 2 and 5.
    for (int level : new int[] {2, 5}) {
      HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "api_index.php/index/online_work/answerQuestion?token=" + token
          + "&liveId=3&onlineWorkId=4&level=" + level + "&status=0").openConnection();
      c.setRequestMethod("POST");
      c.getResponseCode();
    }
    main.customWebView.getWebView().messageHandlers.get("CorrectHomework")
        .handler("{\"onlineWorkId\":4,\"liveId\":3,\"type\":1,\"courseResourceId\":\"41\"}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    return next[0];
  }

  /** The courseware's calls through the Laya bridge: each redone question's screenshot with its right answer, then the end of the work; gives the screenshots' bytes. */
  private static byte[][] answerAndComplete(LayaAiCourseActivity course) throws Exception {
    MainScreen.idleUntil(course::isReady, 20);
    byte[][] shots = new byte[2][];
    for (int page = 1; page <= 2; page++) {
      shots[page - 1] = Courseware.capturesScreen("shot", page, "{\"answer\":1,\"time\":12}");
    }
    HomeworkFragment work = (HomeworkFragment) course.getTopFragment();
    MainScreen.idleUntil(() -> work.mCaptureScreenList.size() == 2 && work.mCaptureScreenList.stream().allMatch(c -> c.getUserOnlineWorkId() > 0));
    Courseware.calls("noticeNative", "{\"args\":{\"type\":\"homeworkOnline\",\"data\":{\"act\":\"complete\"}}}");
    return shots;
  }

  /** The confirm button of the dialog on show. */
  private static View confirm() {
    return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (View) d.findViewById(R.id.tv_message_confirm))
        .filter(v -> v != null).findFirst().orElse(null);
  }

  /** The questions that the calls name, each once. */
  private static List<Integer> levels(List<JsonObject> calls) {
    return calls.stream().map(a -> a.get("level").getAsInt()).distinct().sorted().collect(Collectors.toList());
  }

  private static List<JsonObject> calls(String api) {
    return Backend.get().answers().stream().filter(a -> a.get("api").getAsString().endsWith(api)).collect(Collectors.toList());
  }
}
