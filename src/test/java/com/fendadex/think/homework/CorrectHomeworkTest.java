package com.fendadex.think.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.io.File;
import java.io.FileOutputStream;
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

/** Issue 16: the page's CorrectHomework loads the homework and its wrong questions, downloads it and reaches HomeworkFragment through /homework/navigator. */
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

  /** The child's redone answer, the work's finish and its screenshot reach the backend as the courseware reports them. */
  @Test
  public void theRedoneAnswerAndItsScreenshotReachTheBackend() throws Exception {
    LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, openCorrection()).setup().get();
    answerAndComplete(course);
    MainScreen.idleUntil(() -> calls("setAnswerImg").size() > 0 && course.isFinishing());
    JsonObject answer = calls("online_work/answerQuestion").get(1);
    assertEquals("2", answer.get("level").getAsString());
    assertEquals("1", answer.get("status").getAsString());
    assertEquals("1", answer.get("redo").getAsString());
    assertEquals("1", Backend.get().homework(4).get("status").getAsString());
    JsonObject img = calls("online_work/setAnswerImg").get(0);
    assertEquals("2", img.get("level").getAsString());
    assertEquals(answer.get("userOnlineWorkId"), img.get("userOnlineWorkId"));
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
    // The fragment hands the capture on twice (at the end and on the finish info): one file, not uploaded.
    assertEquals(1, queued.stream().map(CaptureScreenBean::getFilePath).distinct().count());
    assertTrue(queued.stream().noneMatch(CaptureScreenBean::getUpload));
    assertTrue(calls("setAnswerImg").isEmpty());
    Backend.get().putConfig("upload.refuseSign", "0");
    LayaAiCourseActivity again = Robolectric.buildActivity(LayaAiCourseActivity.class, intent).setup().get();
    MainScreen.idleUntil(again::isReady, 20);
    again.onBackPressed();
    MainScreen.idleUntil(() -> confirm() != null);
    confirm().performClick();
    MainScreen.idleUntil(() -> calls("setAnswerImg").size() > 0);
    assertEquals(2, calls("setAnswerImg").get(0).get("level").getAsInt());
    MainScreen.idleUntil(() -> CaptureCacheManager.getInstance().loadJournal().stream().allMatch(CaptureScreenBean::getUpload));
    assertTrue(CaptureCacheManager.getInstance().loadJournal().stream().allMatch(CaptureScreenBean::getUpload));
  }

  /** Opens the correction from the page's CorrectHomework for the child's wrong question 2 and gives the course's intent. */
  private static Intent openCorrection() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String lib = CourseHost.startWithPackages();
    Backend.get().addHomework(JsonParser.parseString("{\"onlineWorkId\":4,\"liveId\":3,\"name\":\"Work\",\"gameUrl\":\"index.html?course=41\",\"courseConfig\":" + CourseHost.courseConfig(lib) + "}").getAsJsonObject());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    MainScreen.signIn("13800000005", "Noa");
    String token = UserBeanDoKV.newInstance().getUserBean().getCookie().getLongToken();
    // The child's earlier wrong answer to question 2.
    HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "api_index.php/index/online_work/answerQuestion?token=" + token
        + "&liveId=3&onlineWorkId=4&level=2&status=0").openConnection();
    c.setRequestMethod("POST");
    c.getResponseCode();
    main.customWebView.getWebView().messageHandlers.get("CorrectHomework")
        .handler("{\"onlineWorkId\":4,\"liveId\":3,\"type\":1,\"courseResourceId\":\"41\"}", reply -> { });
    Intent[] next = new Intent[1];
    MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
        && LayaAiCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
    return next[0];
  }

  /** The courseware's calls through the Laya bridge: the redone question's screenshot with its right answer, then the end of the work. */
  private static void answerAndComplete(LayaAiCourseActivity course) throws Exception {
    MainScreen.idleUntil(course::isReady, 20);
    File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(shot)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Courseware.calls("noticeNative", "{\"args\":{\"type\":\"captureScreenComplete\",\"data\":{\"filePath\":\"" + shot + "\",\"page\":1,\"submitData\":{\"answer\":1,\"time\":12}}}}");
    HomeworkFragment work = (HomeworkFragment) course.getTopFragment();
    MainScreen.idleUntil(() -> !work.mCaptureScreenList.isEmpty() && work.mCaptureScreenList.get(0).getUserOnlineWorkId() > 0);
    Courseware.calls("noticeNative", "{\"args\":{\"type\":\"homeworkOnline\",\"data\":{\"act\":\"complete\"}}}");
  }

  /** The confirm button of the dialog on show. */
  private static View confirm() {
    return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (View) d.findViewById(R.id.tv_message_confirm))
        .filter(v -> v != null).findFirst().orElse(null);
  }

  private static List<JsonObject> calls(String api) {
    return Backend.get().answers().stream().filter(a -> a.get("api").getAsString().endsWith(api)).collect(Collectors.toList());
  }
}
