/*
 * SplashActivity is launched as the home screen would launch it and followed to MainX5Activity,
 * with all requests answered by Backend. newProcess resets static state before each test. Each
 * test writes the url preference with commit before building the splash. The cases cover a first
 * launch with the privacy agreement, a later launch with version check, config, offline package
 * and ad, a missing offline package, and repeated signed-in launches. await drives the main looper
 * while background requests answer, and stop clears the user and Backend after each test.
 */
package cn.obberen.wonderparent.pro.ui.splash;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fendadex.obberen.pad.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import app.network.ApiClient;
import app.torravio.UserUtils;
import app.util.OfflineResourceManager;
import app.util.PreferenceUtils;
import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: splash, privacy agreement, the launch requests, then the H5 home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** Each launch on the phone is a new process: drop the static state other tests left behind. */
    @Before
    public void newProcess() throws Exception {
        // The first-launch test expects this flag to turn true once the agreement is accepted.
        BaseApplication.hasShowPermission = false;
        // Every phone has an android_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e9a21c07b4d86");
        // Clearing ApiClient's static instance forces the next launch to build a new client, so
        // one made against an earlier test's Backend address is not reused.
        Field shared = ApiClient.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    @After
    public void stop() {
        // The signed-in launches test leaves a user behind, so it is dropped here.
        UserUtils.setUser(null);
        Backend.stop();
    }

    @Test
    public void firstLaunchAgreeOpensMainWithTheSiteUrl() throws Exception {
        String base = Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", base).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // This lambda runs once per await pass. It clicks agree only while tv_agree exists and
        // first is still true, so it clicks once, then returns the started intent or null to keep
        // waiting.
        Intent main = await(() -> {
            if (splash.findViewById(R.id.tv_agree) != null && PreferenceUtils.getBoolean(splash, "first", true)) {
                splash.findViewById(R.id.tv_agree).performClick();
            }
            return shadowOf(splash).getNextStartedActivity();
        });

        assertFalse(PreferenceUtils.getBoolean(splash, "first", true));
        assertTrue(BaseApplication.hasShowPermission);
        assertEquals(MainX5Activity.class.getName(), main.getComponent().getClassName());
        String url = main.getStringExtra("MainX5Activity.key");
        // A first launch with no user goes to the login route of the remote index page; startsWith
        // allows whatever follows #/login.
        assertTrue(url, url.startsWith(base + "static/parent/web/index.html#/login"));
        // The home activity is built from the splash's own intent, and the test waits for the
        // WebView's URL, which checks that the page really loads that address.
        MainX5Activity home = Robolectric.buildActivity(MainX5Activity.class, main).setup().get();
        String loaded = await(() -> home.webView.getWebView().getUrl());
        assertTrue(loaded, loaded.startsWith(url));
    }

    @Test
    public void laterLaunchChecksVersionLoadsConfigAndPackageThenShowsTheAd() throws Exception {
        String base = Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", base).putBoolean("first", false).commit();
        // Backend reports v2.0.0, and the assertion below expects it stored without the leading v,
        // as 2.0.0 under h5_new_version_1.
        Backend.get().setH5Version("v2.0.0");
        // openWebSource 1 together with webSourceLink enables the offline package. By the time the
        // skip view shows, the link must be in AppConfig and the package must be ready.
        Backend.get().putConfig("android.openWebSource", "1");
        Backend.get().putConfig("webSourceLink", base + "h5/offline.zip");
        // The banner gives the splash an ad to show, so it displays the tv_down_time skip view
        // instead of going straight on.
        Backend.get().addBanner(8, 0, "Summer class", base + "media/banner.png", base + "static/parent/web/index.html");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        TextView skip = await(() -> splash.findViewById(R.id.tv_down_time));

        assertEquals("2.0.0", PreferenceUtils.getString(splash, "h5_new_version_1"));
        assertEquals(base + "h5/offline.zip", AppConfig.getOfflineResourceUrl());
        assertTrue(OfflineResourceManager.getInstance().isOfflineResourceReady());
        // With nobody signed in, the student status is recorded as TOURIST.
        assertEquals("TOURIST", SPUtils.getInstance().getString("studentStatus"));
        // The skip label is the splash_skip string formatted with 3, the value the countdown
        // shows.
        assertEquals(splash.getString(R.string.splash_skip, 3), skip.getText().toString());
        skip.performClick();
        Intent main = await(() -> shadowOf(splash).getNextStartedActivity());
        String url = main.getStringExtra("MainX5Activity.key");
        // With the package ready, the home URL is a file URL into the unpacked resources, on the
        // login route with isFromApp=0, instead of the remote site.
        assertEquals("file://" + OfflineResourceManager.getInstance().getResourcePath()
                + "/index.html#/login?isFromApp=0", url);
    }

    @Test
    public void missingOfflinePackageFallsBackToTheRemoteSite() throws Exception {
        String base = Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", base).putBoolean("first", false).commit();
        Backend.get().putConfig("android.openWebSource", "1");
        Backend.get().putConfig("webSourceLink", base + "h5/missing.zip");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // webSourceLink points at a zip that Backend does not serve. The download fails, offline
        // mode ends up off and the home URL falls back to the remote index page's login route.
        Intent main = await(() -> shadowOf(splash).getNextStartedActivity());

        assertFalse(OfflineResourceManager.getInstance().isOfflineEnabled());
        assertEquals(base + "static/parent/web/index.html#/login?isFromApp=0", main.getStringExtra("MainX5Activity.key"));
    }

    @Test
    public void signedInLaunchesKeepThePageTokenAndOpenTheHomePage() throws Exception {
        String base = Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", base).putBoolean("first", false).commit();
        // signIn stores the user through UserBeanDoKV, and UserUtils.getUser reads the same user
        // back; its long token is the one Backend issued.
        MainScreen.signIn("13800000002", "Leo");
        String token = UserUtils.getUser().getCookie().getLongToken();
        // There are two launches in a row, each after newProcess and with the in-memory auth token
        // cleared. The token has to come back from storage on both launches, not just the first.
        for (int launch = 1; launch <= 2; launch++) {
            newProcess();
            UserUtils.setAuthToken(null);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
            Intent main = await(() -> shadowOf(splash).getNextStartedActivity());
            // A signed-in launch opens the #/index route instead of #/login.
            assertEquals(base + "static/parent/web/index.html#/index", main.getStringExtra("MainX5Activity.key"));
            // The home screen sends the same token for its account info too.
            Robolectric.buildActivity(MainX5Activity.class, main).setup();
            // The test waits until the home screen has written authToken to SPUtils.
            await(() -> SPUtils.getInstance().getString("authToken", null));
            // Backend answers code 200 for the original token, which shows the token is still
            // valid after each launch.
            try (InputStream in = new URL(base + "v1/personalCenter/getPersonInfo?token=" + token).openStream()) {
                String info = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue("launch " + launch + ": " + info, info.contains("\"code\":200"));
            }
        }
    }

    /**
     * This intent matches what the launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed
     * explicitly at SplashActivity.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    /** Runs the main looper, letting the io threads answer, until the value shows (10 s at most). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each of up to 100 passes advances the looper clock 500 ms and sleeps 100 ms. That allows
        // about 50 s of looper time within the 10 s wall-time bound. A non-null value returns at
        // once; otherwise the test fails with timed out.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
