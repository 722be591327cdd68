/*
 * Drives the whole replay path. A temporary backend directory holds one course package copied
 * under five names and two tiny video files. The backend registers a recording for the signed-in
 * user's room, and the page's ReplayCourse message must start the class activity with the playback
 * fragment. The tests build that activity, wait for the courseware's engine, report its SDK ready,
 * and read the playback messages sent back to the engine by decoding the scripts it ran.
 * Main-looper time advances only through idle, so video positions move by exactly the idled
 * milliseconds.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import app.laya.LayaGameManager;
import app.laya.conch.LayaConchEngine;
import app.laya.conch.LayaGameView;
import app.common.support.StorageUtil;
import app.course.download.CourseHost;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.fendadex.obberen.pad.ui.fragment.PlaybackFragment;
import com.google.gson.JsonArray;
import host.Courseware;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The page's ReplayCourse for a recorded class downloads its files and opens LayaAiCourseActivity with PlaybackFragment. */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlaybackTest {
  /**
   * Kept in a field so the teardown can destroy the class activity; it stays null when
   * openPlayback fails before building it.
   */
  private ActivityController<LayaAiCourseActivity> classScreen;

  @After
  public void stop() {
    // The class's ':course' process ends with its activity, and with it the engine.
    if (classScreen != null) classScreen.pause().stop().destroy();
    // The engine singleton would otherwise carry over, and coursewareReady waits for it to be set
    // anew.
    LayaGameManager.instance = null;
    Backend.stop();
    System.clearProperty("backend.data");
  }

  @Test
  public void playingPausingAndSeekingMoveTheCoursewareWithTheVideo() throws Exception {
    PlaybackFragment play = openPlayback(0, 0);
    LayaGameView page = coursewareReady();
    // After the five seconds idled in coursewareReady, playing has started: the switch is on, both
    // videos play, and the courseware was last told to resume.
    assertTrue(play.playSwitch.isChecked() && play.studentVideoView.isPlaying() && play.teacherVideoView.isPlaying());
    assertEquals("resume", lastAction(page).get("action").getAsString());
    int at = play.teacherVideoView.getCurrentPosition();
    idle(3000);
    // Positions advance by exactly the idled time, so 3000 ms of idling adds 3000 to the teacher's
    // position.
    assertEquals(at + 3000, play.teacherVideoView.getCurrentPosition());
    // Pause: the courseware pauses and the videos stand still.
    play.playSwitch.performClick();
    assertEquals("pause", lastAction(page).get("action").getAsString());
    at = play.studentVideoView.getCurrentPosition();
    idle(2000);
    assertEquals(at, play.studentVideoView.getCurrentPosition());
    // Seek to 20 s: the courseware jumps, answers its real time, and the videos follow it and play on.
    play.progressSeekBar.setProgress(20000);
    play.onStopTrackingTouch(play.progressSeekBar);
    JsonObject jump = lastAction(page);
    assertEquals("jumpto", jump.get("action").getAsString());
    // The bar counts milliseconds and the courseware seconds: 20000 on the bar is sent as 20.
    assertEquals(20, jump.get("time").getAsInt());
    // The courseware answers with the real time it reached; after that and one idled second, the
    // page has been told to resume.
    Courseware.calls("sendPlaybackDataToNative", "{\"args\":{\"action\":\"realTime\",\"realTime\":20000,\"isSame\":false}}");
    idle(1000);
    assertEquals("resume", lastAction(page).get("action").getAsString());
    assertTrue(play.playSwitch.isChecked() && play.teacherVideoView.isPlaying());
    at = play.teacherVideoView.getCurrentPosition();
    // At least 1 ms past 20 s and under 21.1 s: the idled second plus a little slack.
    assertTrue(String.valueOf(at), at >= 20001 && at < 21100);
    // The end: the courseware pauses, the switch goes off and both videos go back to the start.
    idle(10000);
    assertEquals("pause", lastAction(page).get("action").getAsString());
    assertTrue(!play.playSwitch.isChecked() && !play.playSwitch.isEnabled());
    // Both videos rest at 1 ms rather than 0 after the end.
    assertEquals(1, play.teacherVideoView.getCurrentPosition());
    assertEquals(1, play.studentVideoView.getCurrentPosition());
  }

  @Test
  public void theRecordedOffsetsKeepTheVideosAndTheCoursewareInStep() throws Exception {
    // The recording's offsets (dtAvGame 1 s, recordTimeDifference 3 s): the student's video starts 3 s in, the
    // teacher's at 0, and the courseware runs 2 s ahead of them.
    PlaybackFragment play = openPlayback(1000, 3000);
    LayaGameView page = coursewareReady();
    // The first play moves the courseware on by those 2 s; its answer keeps the videos 3 s apart.
    JsonObject jump = lastAction(page);
    assertEquals("jumpto", jump.get("action").getAsString());
    // The jump is sent in whole seconds: 2000 ms becomes 2.
    assertEquals(2, jump.get("time").getAsInt());
    Courseware.calls("sendPlaybackDataToNative", "{\"args\":{\"action\":\"realTime\",\"realTime\":2000,\"isSame\":false}}");
    idle(1000);
    assertEquals("resume", lastAction(page).get("action").getAsString());
    // The test measures the difference rather than each position, since both videos keep moving
    // during the idled second.
    assertEquals(3000, play.studentVideoView.getCurrentPosition() - play.teacherVideoView.getCurrentPosition());
    // The bar is shorter than the 30000 ms recordings once the offsets apply.
    assertEquals(29000, play.progressSeekBar.getMax());
  }

  /** With the recorded offsets, the bar counts from the synced start: a touch that moves nothing keeps the courseware's time. */
  @Test
  public void aTouchOfTheBarKeepsTheCoursewareTimeWithTheRecordedOffsets() throws Exception {
    PlaybackFragment play = openPlayback(1000, 3000);
    LayaGameView page = coursewareReady();
    // The courseware reports 2000 ms, then 5000 ms are idled: 2000 + 5000 = 7000 ms when the touch
    // starts and ends without moving the bar.
    Courseware.calls("sendPlaybackDataToNative", "{\"args\":{\"action\":\"realTime\",\"realTime\":2000,\"isSame\":false}}");
    idle(5000);
    play.onStartTrackingTouch(play.progressSeekBar);
    play.onStopTrackingTouch(play.progressSeekBar);
    // The courseware is at 7 s; the bar's one-second tick may lag it by up to a second.
    int time = lastAction(page).get("time").getAsInt();
    assertTrue(String.valueOf(time), time == 6 || time == 7);
  }

  /** The courseware's entry loads in the engine; once its SDK is ready, playing starts five seconds later. */
  private static LayaGameView coursewareReady() throws Exception {
    MainScreen.idleUntil(() -> LayaGameManager.instance != null);
    LayaGameView page = ((LayaConchEngine) LayaGameManager.instance.engine).gameView;
    // The engine loads the package's entry with course 31, the courseResourceId from the
    // ReplayCourse message.
    assertTrue(page.getGameUrl(), page.getGameUrl().endsWith("/index.js?course=31&loadResMode=1"));
    // A mate call with mainType 2 and minorType sdkReady is what reports the SDK ready here.
    Courseware.calls("mate", "{\"mainType\":2,\"minorType\":\"sdkReady\"}");
    idle(5000);
    return page;
  }

  /** The args of the last playback message that the courseware received. */
  private static JsonObject lastAction(LayaGameView page) {
    // Walks the executed scripts from newest to oldest, so the first match is the latest message.
    for (int i = page.getScripts().size() - 1; i >= 0; i--) {
      String js = page.getScripts().get(i);
      // Only calls of nativeCallJSB64 carry messages; every other script is skipped.
      if (!js.startsWith("karen.native.nativeCallJSB64('")) continue;
      // The payload is the Base64 text between the first and the last single quote.
      String b64 = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
      JsonObject msg = JsonParser.parseString(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
      // Messages with any other action are passed over.
      if ("sendPlaybackDataToLaya".equals(msg.get("action").getAsString())) return msg.getAsJsonObject("args");
    }
    // An empty object when no playback message was sent; the callers' get("action") then returns
    // null and getAsString fails the test.
    return new JsonObject();
  }

  private static void idle(long ms) {
    // Advances the main looper's clock and runs every task that falls due within that span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private PlaybackFragment openPlayback(int dtAvGame, int recordTimeDifference) throws Exception {
    Path data = Files.createTempDirectory("backend");
    // Copies the stub backend data, which holds the course/course.zip used below.
    com.blankj.utilcode.util.FileUtils.copy("stubs/backend/data", data.toString());
    Path cls = Files.createDirectories(data.resolve("video/class/r7"));
    for (String name : new String[] {"course", "sdk", "share", "version", "user"}) {
      // The same package serves as course, SDK, share, version and user file; the userMD5 below is
      // the value the live class tests give for course.zip.
      Files.copy(data.resolve("course/course.zip"), cls.resolve(name + ".zip"));
    }
    // Four bytes are enough for the files to download; their duration comes later from the
    // metadata shadow.
    Files.write(cls.resolve("student.mp4"), new byte[] {0, 0, 0, 24});
    Files.write(cls.resolve("teacher.mp4"), new byte[] {0, 0, 0, 24});
    System.setProperty("backend.data", data.toString());
    CourseHost.prepare();
    MainX5Activity main = MainScreen.open();
    // Paths are appended straight to this base URL, so it is expected to end in a slash.
    String base = System.getProperty("backend.url");
    int uid = MainScreen.signIn("13800000007", "Mia");
    JsonObject pb = new JsonObject();
    String url = base + "video/class/r7/";
    pb.addProperty("urlCourse", url + "course.zip");
    pb.addProperty("urlCourseSdk", url + "sdk.zip");
    pb.addProperty("urlCourseShare", url + "share.zip");
    pb.addProperty("urlCourseVersion", url + "version.zip");
    pb.addProperty("userFile", url + "user.zip");
    pb.addProperty("userMD5", "843c94c55d8db3ec08acc54f96be80dd");
    pb.addProperty("studentUrlAv", url + "student.mp4");
    pb.addProperty("teacherUrlAv", url + "teacher.mp4");
    pb.addProperty("version", "1");
    pb.addProperty("dtAvGame", dtAvGame);
    pb.addProperty("recordTimeDifference", recordTimeDifference);
    pb.add("courseResourceList", new JsonArray());
    // Registers the recording under the signed-in user's id and room7, the room that the
    // ReplayCourse message below names.
    Backend.get().addPlayback(String.valueOf(uid), "room7", pb);
    main.customWebView.getWebView().messageHandlers.get("ReplayCourse")
        .handler("{\"roomId\":\"room7\",\"courseResourceId\":\"31\",\"chapterName\":\"Lesson 7\"}", reply -> { });
    Intent[] next = new Intent[1];
    // Started intents are taken one at a time until one targets the class activity; any others are
    // dropped.
    MainScreen.idleUntil(() -> {
      Intent i = shadowOf(main).getNextStartedActivity();
      if (i != null && LayaAiCourseActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
      return next[0] != null;
    });
    // On failure the message shows the latest toast, which tells why no activity started.
    assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), next[0] != null);
    assertEquals(PlaybackFragment.class.getName(), next[0].getStringExtra("fragmentPage"));
    // The student video must already be in the playback temp folder before the activity opens.
    assertTrue(new File(StorageUtil.getPlaybackTempPath(), "student.mp4").isFile());
    // Both recordings last 30 s.
    for (String name : new String[] {"student.mp4", "teacher.mp4"}) {
      // Registered after the download and before the activity is built, so each file reads as
      // 30000 ms long.
      ShadowMediaMetadataRetriever.addMetadata(StorageUtil.getPlaybackTempPath() + File.separator + name, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
    }
    // Started activities do not run on their own here, so the class activity is built from the
    // captured intent.
    classScreen = org.robolectric.Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup();
    LayaAiCourseActivity laya = classScreen.get();
    java.util.function.BooleanSupplier shown = () -> laya.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof PlaybackFragment);
    MainScreen.idleUntil(shown);
    assertTrue(String.valueOf(laya.getSupportFragmentManager().getFragments()), shown.getAsBoolean());
    return (PlaybackFragment) laya.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof PlaybackFragment).findFirst().get();
  }
}
