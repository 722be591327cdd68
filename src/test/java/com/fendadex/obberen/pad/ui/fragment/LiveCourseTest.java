package com.fendadex.obberen.pad.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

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
import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void liveCourseFromThePageOpensTheLiveClassWithItsRtcRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class's shared libraries: the class package the backend serves.
        String lib = "{\"url\":\"" + Backend.start() + "course/course.zip\",\"md5\":\"843c94c55d8db3ec08acc54f96be80dd\",\"version\":\"1\"}";
        String libs = "{\"courseSdk\":" + lib + ",\"courseShare\":" + lib + ",\"courseVersion\":" + lib + "}";
        Backend.get().addCourse(JsonParser.parseString("{\"liveId\":7,\"studentStatus\":1,\"checkStatus\":1,\"liveStatus\":1,"
                + "\"rtcAppId\":\"rtc-app\",\"roomId\":\"room7\",\"chapterName\":\"Lesson 1\",\"courseResourceId\":\"11\","
                + "\"publicConfig\":{\"liveChapterConfig\":" + libs + ",\"recordChapterConfig\":" + libs + "}}").getAsJsonObject());
        Backend.get().putCourseware("1", JsonParser.parseString("{\"liveChapterConfig\":{\"thisConfig\":" + lib
                + "},\"recordChapterConfig\":{\"thisConfig\":" + lib + "}}").getAsJsonObject());

        // The ark host as the backend's adapter gives it (an earlier test in this JVM may have kept another).
        ApiClientManager.getInstance().setArkUrl(Backend.start());
        // A phone's storage has room (Robolectric reports 0 free bytes for an unregistered path).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        MainX5Activity main = MainScreen.open();
        // The parent signs in on the page.
        MainScreen.signIn("13800000002", "Leo");
        String courseData = "{\"liveId\":7,\"liveStudentId\":8,\"liveCnListId\":9,\"courseResourceId\":\"11\"}";
        main.customWebView.getWebView().messageHandlers.get("LiveCourse")
                .handler(new JSONObject().put("courseData", courseData).toString(), reply -> { });
        Intent[] next = new Intent[1];
        String host = LayaAiCourseActivity.class.getName();
        for (int i = 0; i < 3 && !(next[0] != null && host.equals(next[0].getComponent().getClassName())); i++) {
            MainScreen.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                    && host.equals(next[0].getComponent().getClassName()));
        }
        assertNotNull(next[0]);
        assertEquals(host, next[0].getComponent().getClassName());
        assertEquals(LiveClassFragment.class.getName(), next[0].getStringExtra("fragmentPage"));
        LayaAiCourseActivity course = Robolectric.buildActivity(LayaAiCourseActivity.class, next[0]).setup().get();
        LiveClassFragment live = (LiveClassFragment) course.getSupportFragmentManager()
                .findFragmentByTag(LiveClassFragment.class.getName());
        // The class's RTC room is made through the provider the program sets up (Agora: cpbUse is not 2).
        assertTrue(live.rtcHelper instanceof AgoraRtc);
    }
}
