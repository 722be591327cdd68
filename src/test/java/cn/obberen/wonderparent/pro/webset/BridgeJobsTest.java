/*
 * Named bridge calls are sent into MainX5Activity or WebViewActivity through PageBridge, as the
 * page would send them. Each job's effect is checked: replies, messages pushed back to the page,
 * stored preferences, views, started activities and requests seen by Backend. page.call returns a
 * callback id, which page.reply resolves to the reply text, and lastMessage is the latest message
 * the app sent to the page. The private signIn helper puts a push token in preferences and signs a
 * Backend account in through SetUserData. close shuts every page and Backend after each test.
 */
package cn.obberen.wonderparent.pro.webset;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.torravio.UserUtils;
import app.util.HomeTabHelper;
import app.util.PreferenceUtils;
import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.widget.HomeBottomTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main pages' bridge jobs, each sent through the bridge as the page sends it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    /**
     * Any page address works for WebViewActivity; the registGoBack test appends a query to it.
     */
    private static final String PAGE = "https://www.learnapp.example/h5/index.html";

    @After
    public void close() {
        PageBridge.closeAll();
        Backend.stop();
    }

    @Test
    public void setUserDataUploadsTheDeviceTokenRenewTokenTellsThePageAndGetUserDataReturnsTheUser() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        String user = signIn(page);
        // userData is itself a JSON string inside the outer object, so it is parsed twice to reach
        // the token.
        String token = new JSONObject(new JSONObject(user).getString("userData")).getString("token");

        // force true asks for a new token. The app answers asynchronously with an OnTokenRefreshed
        // message whose data is JSON holding isSuccess 1 and a token different from the old one.
        page.call("RenewToken", "{\"force\":true}");
        page.await(() -> page.lastMessage() != null && "OnTokenRefreshed".equals(page.lastMessage().optString("handlerName")));
        JSONObject refreshed = new JSONObject(page.lastMessage().getString("data"));
        assertEquals(refreshed.toString(), 1, refreshed.getInt("isSuccess"));
        assertNotEquals(token, refreshed.getString("token"));

        // GetUserData still replies with exactly the string given to SetUserData, even though the
        // token was renewed.
        assertEquals(user, page.reply(page.call("GetUserData", "{}")));

        page.call("LanguageChanged", "{\"langType\":2}");
        // langType 2 is stored as the int preference lang_type.
        assertEquals(2, PreferenceUtils.getInt(page.activity, "lang_type", 0));
    }

    @Test
    public void setUserDataWithEmptyDataSignsOutAndClearsTheDeviceToken() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        signIn(page);
        // An empty SetUserData signs the user out, and the app removes push-1 from Backend's
        // device tokens, which the await waits for.
        page.call("SetUserData", "");
        page.await(() -> !Backend.get().deviceTokens().containsKey("push-1"));
        assertFalse(Backend.get().deviceTokens().containsKey("push-1"));
        assertFalse(UserUtils.isLoggedIn());
        assertEquals("", page.reply(page.call("GetUserData", "{}")));
        // BackToAppLogin finishes the WebViewActivity.
        page.call("BackToAppLogin", null);
        assertTrue(page.activity.isFinishing());
    }

    /** A student signs out on the course tab and back in: the tabs are rebuilt, home selected. */
    @Test
    public void signingOutOnTheCourseTabAndBackInRebuildsTheTabs() throws Exception {
        PageBridge page = PageBridge.mainX5Activity();
        String user = signIn(page);
        // The bottom bar shows 4 tabs for a signed-in student and 2 when signed out, as the awaits
        // below expect.
        HomeBottomTabLayout tabs = ((MainX5Activity) page.activity).bottomTab;
        page.await(() -> tabs.getChildCount() == 4);
        // Reporting the course tab's URL as finished selects the tab at index 2 before signing
        // out.
        shadowOf(page.page).getWebViewClient().onPageFinished(page.page, HomeTabHelper.resolveHomeUrl("tabLink.myClass"));
        assertTrue(tabs.getChildAt(2).findViewById(R.id.tv_tab_main).isSelected());

        page.call("SetUserData", "");
        page.await(() -> tabs.getChildCount() == 2);
        page.call("SetUserData", user);
        page.await(() -> tabs.getChildCount() == 4);
        // After signing back in, the rebuilt tabs select home at index 0, not the course tab that
        // was selected before.
        assertTrue(tabs.getChildAt(0).findViewById(R.id.tv_tab_main).isSelected());
    }

    /** The page hands over the signed-in user; the app uploads its push token for that user. */
    private static String signIn(PageBridge page) throws Exception {
        // push-1 is the device push token that SetUserData uploads. Backend's deviceTokens map is
        // keyed by it and records the userId.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "device_ali_token", "push-1");
        int uid = Backend.get().addUser("13800000001", "pw", "Mia", "OFFICIAL_STUDENT");
        String token = Backend.get().login("13800000001", "pw");
        // This is the format the page uses: an object whose userData field is a JSON string
        // carrying userId, token and appToken.
        String user = new JSONObject().put("userData", new JSONObject().put("userId", String.valueOf(uid))
                .put("token", token).put("appToken", token).toString()).toString();
        page.call("SetUserData", user);
        page.await(() -> Backend.get().deviceTokens().containsKey("push-1"));
        assertEquals(String.valueOf(uid), Backend.get().deviceTokens().get("push-1").get("userId").getAsString());
        return user;
    }

    @Test
    public void getSystemEnvInfoRepliesWithTheDevice() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        JSONObject info = new JSONObject(page.reply(page.call("GetSystemEnvInfo", null)));
        assertEquals("Android", info.getString("system"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("appName"));
    }

    @Test
    public void mainPageIsAskedItsInitStatusSetsItsTopAreaAndOrientationAndHearsOfPause() throws Exception {
        PageBridge page = PageBridge.mainX5Activity();
        // Four seconds of idling let the page load, after which the app asks it for
        // GetWebInitStatus.
        PageBridge.idleFor(4);
        assertEquals("GetWebInitStatus", page.lastMessage().optString("handlerName"));

        View container = ((MainX5Activity) page.activity).webContainer;
        // getDeviceTopHeight replies with the height as text. isTop 1 leaves the web container
        // with no top padding, and isTop 0 pads it by that height.
        int topHeight = Integer.parseInt(page.reply(page.call("getDeviceTopHeight", null)));
        page.call("setDeviceTopArea", "{\"isTop\":1}");
        assertEquals(0, container.getPaddingTop());
        page.call("setDeviceTopArea", "{\"isTop\":0}");
        assertEquals(topHeight, container.getPaddingTop());
        assertTrue(topHeight > 0);

        // isFull true switches the activity to landscape.
        page.call("VideoFullScreen", "{\"isFull\":true}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());

        // Pausing the activity sends OnPause to the page.
        page.controller.pause();
        assertEquals("OnPause", page.lastMessage().optString("handlerName"));
    }

    @Test
    public void openWebLinkOpensTheLinkInWebViewActivity() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        String link = "https://www.learnapp.example/h5/course.html";
        // OpenWebLink replies with an empty string and starts WebViewActivity with the link under
        // key.
        assertEquals("", page.reply(page.call("OpenWebLink", new JSONObject().put("url", link).toString())));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("key"));
    }

    @Test
    public void openWebLinkWithMalformedDataOpensNothingAndStillReplies() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        // Data that isn't JSON still gets the same empty reply, and no activity is started.
        assertEquals("", page.reply(page.call("OpenWebLink", "not json")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rightButtonShowsAnswersTheClickAndHides() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        // The callback id of ShowRightButton is kept, because the button's click is answered on it
        // with a reply containing click.
        String callbackId = page.call("ShowRightButton", "{\"title\":\"Share\"}");
        TextView button = page.activity.findViewById(R.id.tv_right_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Share", button.getText().toString());
        button.performClick();
        assertTrue(page.reply(callbackId).contains("click"));
        page.call("HideRightButton", null);
        assertEquals(View.GONE, button.getVisibility());
        // FinishWebview closes the activity.
        page.call("FinishWebview", null);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void backOnAPageThatRegistersGoBackIsHandedToThePage() throws Exception {
        // With registGoBack=1 in the page URL, back is handed to the page as WebViewGoBack instead
        // of finishing the activity.
        PageBridge page = PageBridge.webViewActivity(PAGE + "?registGoBack=1");
        page.activity.onBackPressed();
        PageBridge.idle();
        assertEquals("WebViewGoBack", page.lastMessage().optString("handlerName"));
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void savedH5DataIsReadBack() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        // SaveH5dataToApp stores value under key, and GetH5SaveDataFromApp replies with a JSON
        // object whose value field holds it.
        page.call("SaveH5dataToApp", "{\"key\":\"lastLesson\",\"value\":\"L3\"}");
        String reply = page.reply(page.call("GetH5SaveDataFromApp", "{\"key\":\"lastLesson\"}"));
        assertEquals("L3", new JSONObject(reply).getString("value"));
        // SetWebVersion stores the version as h5_version_1, a different key from the
        // h5_new_version_1 written at launch.
        page.call("SetWebVersion", "{\"version\":\"2.4.0\"}");
        assertEquals("2.4.0", PreferenceUtils.getString(page.activity, "h5_version_1"));
    }

    @Test
    public void toStudentAppLaunchesTheInstalledStudentApp() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        // The package is installed in Robolectric's package manager with a launcher activity, so a
        // launch intent for it resolves to main.
        String pkg = "com.fendadex.obberen.pad";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);

        page.call("ToStudentAppBridge", "{}");
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void toStudentAppTellsThePageWhenItIsNotInstalled() throws Exception {
        PageBridge page = PageBridge.webViewActivity(PAGE);
        // With nothing installed, the reply is empty and no activity is started.
        assertEquals("", page.reply(page.call("ToStudentAppBridge", "{}")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
