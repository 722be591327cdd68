/*
 * Drives a live class opened from the main page's LiveCourse bridge call. startLiveCourse gives
 * Backend live 7 (room "room7", teacher 5, watcher uid 1500088) with its course packages, signs
 * in, calls the handler and returns the LayaAiCourseActivity intent it starts. openLiveClass
 * builds that activity, waits for the Laya engine's game URL and reports sdkReady. The tests then
 * act through the static RtcEngine and TRTCCloud room hooks, the Courseware bridge via course(),
 * and the class's views. They check what Backend recorded: issues, ratings, records. The fields
 * course and courseController are set by openLiveClass and read by the tests and by the teardown.
 */
package com.fendadex.obberen.pad.ui.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agora.ui.OnAirManager;
import app.laya.LayaGameManager;
import app.common.support.AppSettings;
import app.laya.conch.LayaConchEngine;
import app.torravio.UserUtils;
import app.video.popup.EyeshieldPopup;
import app.video.popup.SeekHelpPopup;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.SwitchButton;
import host.Courseware;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import io.agora.rtc.RtcEngine;
import com.tencent.trtc.TRTCCloud;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.net.api.ApiClientManager;
import app.rtc.AgoraRtc;
import app.rtc.TrtcRoom;
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {
    /**
     * Order matters: the activity is paused, stopped and destroyed first, then uid 5 is taken out
     * of room7 on both RTC engines so a join from one test does not carry into the next, and only
     * then is Backend stopped.
     */
    @After
    public void stopBackend() {
        // The class's process ends with the test: its activity stops taking the courseware's calls.
        if (courseController != null) courseController.pause().stop().destroy();
        // RtcEngine names users by int uid, TRTCCloud by string id; both get teacher 5.
        RtcEngine.remoteUserLeft("room7", 5);
        TRTCCloud.remoteUserLeft("room7", "5");
        Backend.stop();
    }

    @Test
    public void liveCourseFromThePageOpensTheLiveClassWithItsRtcRoom() throws Exception {
        LiveClassFragment live = openLiveClass();
        // The class's RTC room is made through the provider the program sets up (Agora: cpbUse is not 2).
        assertTrue(live.rtcHelper instanceof AgoraRtc);
        AgoraRtc rtc = (AgoraRtc) live.rtcHelper;
        // The courseware's entry runs in the engine, and the room of the class is joined.
        MainScreen.idleUntil(() -> "room7".equals(rtc.getConfig().token) && LayaGameManager.instance != null
                && ((LayaConchEngine) LayaGameManager.instance.engine).gameView.getGameUrl() != null);
        // course=11 is the courseResourceId "11" that startLiveCourse put in the page's
        // courseData.
        String url = ((LayaConchEngine) LayaGameManager.instance.engine).gameView.getGameUrl();
        assertTrue(url, url.endsWith("/index.js?course=11&loadResMode=1"));
        // The RTC token is the course's roomId, not the live id 7.
        assertEquals("room7", rtc.getConfig().token);
        // The parent watches under the room's watcher uid.
        assertEquals(1500088, rtc.getConfig().uid);
    }

    @Test
    public void aTeacherJoiningAndGoingOnAirShowsTheTeacher() throws Exception {
        LiveClassFragment live = openLiveClass();
        AgoraRtc rtc = (AgoraRtc) live.rtcHelper;
        // The teacher joins only after the class has joined room7, so the join is delivered to
        // this class's engine.
        MainScreen.idleUntil(() -> "room7".equals(rtc.getConfig().token));
        // Uid 5 is the course's teacherId, which is why the view goes into the teacher container.
        RtcEngine.remoteUserJoined("room7", 5);
        MainScreen.idleUntil(() -> live.teacherVideoContainer.getChildCount() == 1);
        View teacher = live.teacherVideoContainer.getChildAt(0);
        // The container holds the same view object that the helper keeps in surfaceViews under uid
        // 5.
        assertSame(rtc.surfaceViews.get(5), teacher);
        assertEquals(View.GONE, live.teacherPlaceholder.getVisibility());
        // The courseware puts the teacher on air: the teacher's view moves into a tile over the courseware.
        course("setOnAir", "{\"uid\":5,\"screenType\":2}");
        // layoutMap is keyed by uid; the tile for 5 appears once setOnAir has been handled.
        MainScreen.idleUntil(() -> OnAirManager.getInstance().layoutMap.get(5) != null);
        FrameLayout tile = OnAirManager.getInstance().layoutMap.get(5);
        // The teacher's view sits one level inside the tile, hence parent of parent.
        assertSame(tile, teacher.getParent().getParent());
        assertSame(live.airMaskView.getContentLayout(), tile.getParent());
        // With the view moved into the tile, the placeholder shows again in the empty container.
        assertEquals(View.VISIBLE, live.teacherPlaceholder.getVisibility());
    }

    @Test
    public void withCpbUse2TheClassJoinsItsTrtcRoomAndShowsTheTeacher() throws Exception {
        // cpbUse 2 selects TrtcRoom; any other value selects AgoraRtc.
        LiveClassFragment live = openLiveClass(2);
        assertTrue(live.rtcHelper instanceof TrtcRoom);
        // The TRTC user id is watcherUid 1500088 as a string.
        assertEquals("1500088", ((TrtcRoom) live.rtcHelper).params.userId);
        TRTCCloud.remoteUserEntered("room7", "5");
        MainScreen.idleUntil(() -> live.teacherVideoContainer.getChildCount() == 1);
        // TrtcRoom also keys surfaceViews by the int uid 5, although TRTC sends the teacher as
        // "5".
        assertSame(live.rtcHelper.surfaceViews.get(5), live.teacherVideoContainer.getChildAt(0));
        assertEquals(View.GONE, live.teacherPlaceholder.getVisibility());
    }

    @Test
    public void theParentsHelpRequestReachesTheWorkOrderBackend() throws Exception {
        LiveClassFragment live = openLiveClass();
        // The help icon first shows a check dialog, which must be passed before the work-order
        // popup opens.
        live.seekHelpFunction.helpIcon.performClick();
        MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The parent answers the check sum.
        Dialog verify = ShadowDialog.getLatestDialog();
        // Splitting on runs of non-digits keeps the numbers; for a topic such as "3×4=" this gives
        // "3" and "4", and the answer is their product, "12".
        String[] sum = ((TextView) verify.findViewById(R.id.tv_topic)).getText().toString().split("[^0-9]+");
        String answer = String.valueOf(Integer.parseInt(sum[0]) * Integer.parseInt(sum[1]));
        RecyclerView answers = verify.findViewById(R.id.rv_answer);
        // Without a measure and layout pass the RecyclerView creates no child views, so the loop
        // below would find nothing to click.
        answers.measure(0, 0);
        answers.layout(0, 0, 600, 400);
        // Clicks each visible option whose text equals the product.
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (answer.equals(((TextView) answers.getChildAt(i).findViewById(R.id.tv_text)).getText().toString())) {
                answers.getChildAt(i).performClick();
            }
        }
        MainScreen.idleUntil(() -> live.seekHelpFunction.workOrderPopup != null && live.seekHelpFunction.workOrderPopup.isContentShowing());
        SeekHelpPopup popup = live.seekHelpFunction.workOrderPopup;
        // Picks one problem option; its label is the single entry the detail check below expects.
        popup.noSoundBox.performClick();
        popup.confirmButton.performClick();
        MainScreen.idleUntil(() -> live.seekHelpFunction.helpInProgress);
        assertEquals(1, Backend.get().issues().size());
        JsonObject issue = Backend.get().issues().get(0);
        // The issue's roomId is the live id 7, not the RTC room "room7".
        assertEquals("7", issue.get("roomId").getAsString());
        assertEquals(UserUtils.getUserId(), issue.get("studentId").getAsString());
        // detail is a JSON array holding the label of the one chosen option.
        assertEquals("[\"\u542c\u4e0d\u89c1\u58f0\u97f3\"]", issue.get("detail").toString());
    }

    @Test
    public void theEyeShieldCoversTheClassAndIsKept() throws Exception {
        LiveClassFragment live = openLiveClass();
        // The eye-shield function is found by its view tag, not by an id.
        live.courseFunctionView.findViewWithTag("EyeshieldCourseFunction").performClick();
        // The click shows the function's settings as a PopupWindow, which is the latest one the
        // application saw.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        SwitchButton eyeShield = popup.getContentView().findViewById(R.id.sb_switch);
        eyeShield.performClick();
        assertTrue(AppSettings.isEyeshieldEnabled());
        View overlay = EyeshieldPopup.overlayWindow.getContentView();
        // The overlay attaches later than the click, so the test waits for it.
        MainScreen.idleUntil(overlay::isAttachedToWindow);
        assertTrue(overlay.isAttachedToWindow());
        // Off again: the overlay goes and the setting is kept off.
        eyeShield.performClick();
        assertFalse(AppSettings.isEyeshieldEnabled());
        // Idling lets the detach run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void aRatingAtTheEndReachesTheBackend() throws Exception {
        LiveClassFragment live = openLiveClass();
        // A null argument makes course() use the one-argument Courseware.calls.
        course("lessonEnd", null);
        MainScreen.idleUntil(() -> live.canShowComment);
        // After the lesson's end, back shows the rating dialog instead of leaving; isFinishing
        // stays false.
        course.onBackPressed();
        MainScreen.idleUntil(() -> live.commentDialog != null && live.commentDialog.isDialogShowing());
        assertFalse(course.isFinishing());
        live.commentDialog.suggestEdit.setText("good");
        live.commentDialog.confirmButton.performClick();
        // Ratings are looked up by the signed-in user's id and live id 7.
        MainScreen.idleUntil(() -> Backend.get().liveRating(UserUtils.getUserId(), 7) != null);
        JsonObject rating = Backend.get().liveRating(UserUtils.getUserId(), 7);
        assertNotNull(rating);
        assertEquals("good", rating.get("remark").getAsString());
        // The quality is 5 although the test touches no stars.
        assertEquals(5, rating.get("evaluateQuality").getAsInt());
        // Closing the rating leaves the class.
        live.commentDialog.closeButton.performClick();
        // Idling lets the close run through to finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(course.isFinishing());
    }

    @Test
    public void aClassThatHasNotStartedIsNotOpened() throws Exception {
        // liveStatus 0 starts no course activity, so startLiveCourse returns null after its waits.
        assertNull(startLiveCourse(0, 1));
        assertEquals("\u8fd9\u8282\u8bfe\u8fd8\u672a\u5f00\u59cb", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingClosesTheRoom() throws Exception {
        LiveClassFragment live = openLiveClass();
        AgoraRtc rtc = (AgoraRtc) live.rtcHelper;
        MainScreen.idleUntil(() -> "room7".equals(rtc.getConfig().token));
        // The back image ends the class and finishes the activity, which destroys the RTC engine.
        live.backImage.performClick();
        MainScreen.idleUntil(course::isFinishing);
        assertTrue(course.isFinishing());
        // The engine was destroyed: a teacher joining the room now reaches no one.
        RtcEngine.remoteUserJoined("room7", 5);
        // The sleep and idle give any join handling time to run, so an empty container is a real
        // result.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, live.teacherVideoContainer.getChildCount());
    }

    @Test
    public void theCoursewaresFramesAreRecordedAndZipped() throws Exception {
        LiveClassFragment live = openLiveClass();
        // A one-element array lets the observer lambda set the path.
        String[] zip = new String[1];
        // The observer stays registered for the whole test, so it also sees the second record's
        // zip.
        LiveEventBus.get("courseware_upload_key", String.class).observeForever(path -> zip[0] = path);
        // The courseware is ready to record: the app shakes hands with the record backend for the class's room.
        course("sendPlaybackDataToNative", "{\"args\":{\"type\":\"playbackRecord\",\"action\":\"ready\"}}");
        // roomReady turns true once the handshake with the record backend has finished.
        MainScreen.idleUntil(() -> live.roomReady);
        // The first record request names the RTC room "room7" as its cid.
        assertEquals("room7", Backend.get().records().get(0).get("cid").getAsString());
        // Each frame is keyed by its own number ("120", "240"); both go into one record.
        for (String frame : new String[] {"{\"120\":{\"page\":1}}", "{\"240\":{\"page\":2}}"}) {
            course("sendPlaybackDataToNative", "{\"args\":{\"type\":\"playbackRecord\",\"action\":\"sendData\",\"frameData\":" + frame + "}}");
        }
        // The lesson's end closes the record and zips it; the zip's path is handed on for upload.
        course("lessonEnd", null);
        MainScreen.idleUntil(() -> zip[0] != null);
        try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip[0])) {
            java.util.zip.ZipEntry json = file.getEntry("playback_room7/playback_student.json");
            String text = new String(file.getInputStream(json).readAllBytes(), "UTF-8");
            // frameData holds both frames merged, in the order sent.
            assertEquals("{\"120\":{\"page\":1},\"240\":{\"page\":2}}", JsonParser.parseString(text).getAsJsonObject().get("frameData").toString());
        }
        // A second record in the same class is zipped and handed on too.
        zip[0] = null;
        course("sendPlaybackDataToNative", "{\"args\":{\"type\":\"playbackRecord\",\"action\":\"ready\"}}");
        // A non-null writer marks the second record as open before its frame is sent.
        MainScreen.idleUntil(() -> LiveClassFragment.getRecordController(live).writer != null);
        course("sendPlaybackDataToNative", "{\"args\":{\"type\":\"playbackRecord\",\"action\":\"sendData\",\"frameData\":{\"360\":{\"page\":3}}}}");
        course("lessonEnd", null);
        MainScreen.idleUntil(() -> zip[0] != null);
        assertNotNull(zip[0]);
    }

    /**
     * Set by openLiveClass; the tests use it for back presses and finishing checks.
     */
    private LayaAiCourseActivity course;
    /**
     * Kept so the teardown can drive the activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<LayaAiCourseActivity> courseController;

    /** Opens the live class of live 7 (teacher 5, room room7) from the page's LiveCourse call. */
    private LiveClassFragment openLiveClass() throws Exception {
        // cpbUse 1 keeps the default RTC choice, AgoraRtc.
        return openLiveClass(1);
    }

    /** The same with the room's RTC choice (2: TRTC, else Agora). */
    private LiveClassFragment openLiveClass(int cpbUse) throws Exception {
        // liveStatus 1 is a class that has started, so the course activity is expected.
        Intent next = startLiveCourse(1, cpbUse);
        assertNotNull(next);
        // The intent's fragmentPage extra tells the course activity to show LiveClassFragment.
        assertEquals(LiveClassFragment.class.getName(), next.getStringExtra("fragmentPage"));
        // The class runs in its own process (:course), which starts with a fresh engine.
        LayaGameManager.instance = null;
        courseController = Robolectric.buildActivity(LayaAiCourseActivity.class, next).setup();
        course = courseController.get();
        // The courseware starts in the engine and reports its SDK ready.
        MainScreen.idleUntil(() -> LayaGameManager.instance != null && ((LayaConchEngine) LayaGameManager.instance.engine).gameView.getGameUrl() != null);
        // The class treats the courseware as ready only after this sdkReady call.
        course("mate", "{\"mainType\":2,\"minorType\":\"sdkReady\"}");
        // The fragment is added under its class name as tag.
        return (LiveClassFragment) course.getSupportFragmentManager().findFragmentByTag(LiveClassFragment.class.getName());
    }

    /** The courseware calls the app's bridge object, as the engine hands on a script's call. */
    private static void course(String method, String arg) throws Exception {
        if (arg == null) Courseware.calls(method); else Courseware.calls(method, arg);
        // Idling runs the work the call posted before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's LiveCourse call for a class in the given live status; the class activity started, or null. */
    private Intent startLiveCourse(int liveStatus, int cpbUse) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class's shared libraries: the class package the backend serves.
        String lib = "{\"url\":\"" + Backend.start() + "course/course.zip\",\"md5\":\"843c94c55d8db3ec08acc54f96be80dd\",\"version\":\"1\"}";
        String libs = "{\"courseSdk\":" + lib + ",\"courseShare\":" + lib + ",\"courseVersion\":" + lib + "}";
        // Teacher 5, room "room7" and watcher 1500088 here are the ids the tests match against the
        // RTC rooms.
        Backend.get().addCourse(JsonParser.parseString("{\"liveId\":7,\"studentStatus\":1,\"checkStatus\":1,\"liveStatus\":" + liveStatus + ","
                + "\"rtcAppId\":\"rtc-app\",\"roomId\":\"room7\",\"teacherId\":5,\"watcherUid\":1500088,\"cpbUse\":" + cpbUse + ",\"chapterName\":\"Lesson 1\",\"courseResourceId\":\"11\","
                + "\"publicConfig\":{\"liveChapterConfig\":" + libs + ",\"recordChapterConfig\":" + libs + "}}").getAsJsonObject());
        Backend.get().putCourseware("1", JsonParser.parseString("{\"liveChapterConfig\":{\"thisConfig\":" + lib
                + "},\"recordChapterConfig\":{\"thisConfig\":" + lib + "}}").getAsJsonObject());

        // The ark host as the backend's adapter gives it (an earlier test in this JVM may have kept another).
        ApiClientManager.getInstance().setArkUrl(Backend.start());
        // A phone's storage has room (Robolectric reports 0 free bytes for an unregistered path).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The page opens on the main screen, whose web view holds the LiveCourse handler.
        MainX5Activity main = MainScreen.open();
        // The parent signs in on the page.
        MainScreen.signIn("13800000002", "Leo");
        // liveId 7 and courseResourceId "11" tie the page's request to the course added above.
        String courseData = "{\"liveId\":7,\"liveStudentId\":8,\"liveCnListId\":9,\"courseResourceId\":\"11\"}";
        main.customWebView.getWebView().messageHandlers.get("LiveCourse")
                .handler(new JSONObject().put("courseData", courseData).toString(), reply -> { });
        // A one-element array lets the lambda keep the last started intent.
        Intent[] next = new Intent[1];
        String host = LayaAiCourseActivity.class.getName();
        // Up to three waits; each one consumes started activities one by one and stops at the
        // course host, so other activities started first are skipped.
        for (int i = 0; i < 3 && !(next[0] != null && host.equals(next[0].getComponent().getClassName())); i++) {
            MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                    && host.equals(next[0].getComponent().getClassName()));
        }
        // Null when no started activity is the course host, as for a class that has not started.
        return next[0] != null && host.equals(next[0].getComponent().getClassName()) ? next[0] : null;
    }
}
