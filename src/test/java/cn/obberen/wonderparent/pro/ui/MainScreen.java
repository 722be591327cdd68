/*
 * These are shared helpers for activity tests. open starts Backend, stores its base URL under the
 * url preference and builds MainX5Activity on the parent index page. signIn creates an account on
 * Backend and stores it as the signed-in UserBean. idleUntil pumps the main looper until a
 * condition holds. open resets LiveEventBus's static registration first, so each test's
 * Application gets its own receiver.
 */
package cn.obberen.wonderparent.pro.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.utils.AppUtils;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup: points the app at the backend stand-in and opens MainX5Activity on the page. */
public final class MainScreen {

    /**
     * setup() has run create, start and resume, so the returned activity is already showing the
     * page.
     */
    public static MainX5Activity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new main process: LiveEventBus registers its receiver of the course process's posts
        // with this test's Application, not with the one of the test before.
        Field known = AppUtils.class.getDeclaredField("sApplication");
        known.setAccessible(true);
        known.set(null, null);
        // The isRegisterReceiver flag on the LiveEventBusCore singleton is reset as well, because
        // a true left over from an earlier test would keep setContext from registering with this
        // Application.
        Field registered = LiveEventBusCore.class.getDeclaredField("isRegisterReceiver");
        registered.setAccessible(true);
        registered.set(LiveEventBusCore.get(), false);
        LiveEventBus.config().setContext(app);
        // Backend.start returns the base URL, and paths such as static/parent/web/index.html are
        // appended to it directly.
        String base = Backend.start();
        // commit writes synchronously, so the url is stored before the activity is built and reads
        // it.
        app.getSharedPreferences("Wonder_Parent_Date", 0).edit().putString("url", base).commit();
        Intent intent = new Intent(app, MainX5Activity.class)
                .putExtra("MainX5Activity.key", base + "static/parent/web/index.html");
        return Robolectric.buildActivity(MainX5Activity.class, intent).setup().get();
    }

    /** A parent account on the backend stand-in, signed in as the page's SetUserData stores it. */
    public static int signIn(String phone, String name) {
        // Every account gets the password pw. login trades phone and password for the token that
        // becomes the cookie's long token.
        int uid = Backend.get().addUser(phone, "pw", name, "OFFICIAL_STUDENT");
        UserBean.CookieBean cookie = new UserBean.CookieBean();
        cookie.setLongToken(Backend.get().login(phone, "pw"));
        UserBean.DataBean data = new UserBean.DataBean();
        data.setId(String.valueOf(uid));
        UserBean user = new UserBean();
        user.setCookie(cookie);
        user.setData(data);
        // The stored user holds only the cookie token and the numeric id turned into a string.
        UserBeanDoKV.newInstance().setUserBean(user);
        return uid;
    }

    /** Runs the main looper (and its clock) until the condition holds or five seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 5);
    }

    /** The same with a longer bound, for a course screen whose engine starts slowly on a busy host. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The loop makes seconds * 50 passes, each advancing the looper clock 20 ms and sleeping
        // 20 ms. The default of 5 gives 250 passes, about five seconds of each. It stops early
        // once done holds and returns without failing on timeout, so callers assert afterwards.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
