/*
 * Robolectric tests of the web page's share and WeChat bridge handlers on WebViewActivity and
 * MainX5Activity. Two shadows sit at the library edges: SharedOn swaps Platform.share for a
 * recorder, and SentToWeChat makes WXAPIFactory return a proxy that records the sent request. Each
 * test has both records cleared and a Facebook package installed by @Before, then calls a bridge
 * directly or through call and checks what reached the platform or WeChat, the page's replies,
 * toasts and started activities.
 */
package app.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's shareAndroid.share calls reach the ShareSDK platform with the link or the image; its
 * share-platform, mini program and screenshot calls reach WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShareBridgeTest.SharedOn.class, ShareBridgeTest.SentToWeChat.class})
public class ShareBridgeTest {

    /** Records what reaches the ShareSDK stand-in's platform. */
    @Implements(Platform.class)
    public static class SharedOn {
        static String platform;
        static Platform.ShareParams params;
        /**
         * Robolectric injects the real Platform so its name can be recorded.
         */
        @RealObject Platform real;

        /**
         * Replaces the real share, so nothing leaves the test; the last call wins.
         */
        @Implementation
        protected void share(Platform.ShareParams p) {
            platform = real.getName();
            params = p;
        }
    }

    /** The WeChat OpenSDK's api as the factory makes it, recording the request it is asked to send;
     * WeChat counts as installed when its package is. */
    @Implements(WXAPIFactory.class)
    public static class SentToWeChat {
        static BaseReq req;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            // A dynamic proxy implements IWXAPI with no real OpenSDK api behind it.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                    (api, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            // sendReq records the request and reports it sent.
                            req = (BaseReq) args[0];
                            return true;
                        }
                        if (method.getName().equals("isWXAppInstalled")) {
                            // Installation follows the shadow package manager, so weChatInstalled
                            // switches it on for one test.
                            return context.getPackageManager().getInstalledPackages(0).stream()
                                    .anyMatch(p -> "com.tencent.mm".equals(p.packageName));
                        }
                        // Every other method gets false.
                        return false;
                    });
        }
    }

    // Runs a named handler of the web view and collects every reply it passes back; the list is
    // returned as is, so replies that come later also land in it.
    private static List<String> call(MainX5Activity main, String handler, String data) {
        List<String> page = new ArrayList<>();
        main.webView.getWebView().messageHandlers.get(handler).handler(data, page::add);
        return page;
    }

    private static void weChatInstalled() {
        // Installing a package named com.tencent.mm is what makes the proxy's isWXAppInstalled
        // return true.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Before
    public void facebookInstalled() throws Exception {
        // The records are static, so they are cleared before each test.
        SharedOn.params = null;
        SentToWeChat.req = null;
        // Facebook counts as installed in every test unless a test removes it.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // Stores the backend base URL before any screen opens; tests compare later Backend.start
        // results with values drawn from it, so they rely on the same URL each call.
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", Backend.start()).commit();
    }

    @Test
    public void linkShareFromWebViewActivity() throws Exception {
        // The key extra carries the page URL the activity loads.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("key", Backend.start() + "static/parent/web/index.html")).setup().get();
        // The last two comma-separated fields arrive as the quote and the URL, and the share must
        // come out on Facebook as a web page.
        activity.new ShareJsBridge().share(",,Invite,2,2,Join the class,https://example.org/invite");
        assertEquals("Facebook", SharedOn.platform);
        assertEquals(Platform.SHARE_WEBPAGE, SharedOn.params.getShareType());
        assertEquals("https://example.org/invite", SharedOn.params.getUrl());
        assertEquals("Join the class", SharedOn.params.getQuote());
    }

    @Test
    public void shareWithThePlatformMissingIsReportedAndNotSent() throws Exception {
        // Removes the package @Before installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.facebook.katana");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("key", Backend.start() + "static/parent/web/index.html")).setup().get();
        activity.new ShareJsBridge().share(",,Invite,2,2,Join the class,https://example.org/invite");
        // Runs the main looper so a posted toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing reached the platform; the missing-app toast appears instead.
        assertNull(SharedOn.params);
        assertEquals("\u6ca1\u6709\u5b89\u88c5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageShareFromMainX5Activity() throws Exception {
        MainX5Activity activity = MainScreen.open();
        // A small solid red PNG, sent below as a base64 data URL.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The payload holds three commas: one inside the data URL before the base64 text, then the
        // ones before Report and 2.
        activity.new ShareBridge().share("data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + ",Report,2");
        // The image share finishes later, so the test waits for the recorder.
        MainScreen.idleUntil(() -> SharedOn.params != null);
        assertNotNull("share reached the platform", SharedOn.params);
        assertEquals("Facebook", SharedOn.platform);
        assertEquals(Platform.SHARE_IMAGE, SharedOn.params.getShareType());
        // The platform gets a path to a written, non-empty image file.
        assertTrue(new File(SharedOn.params.getImagePath()).length() > 0);
    }

    /** The page's Share of an image to a WeChat friend sends the picture at its size; the thumbnail is the message's thumbData. */
    @Test
    public void imageShareToWeChatSendsThePictureAtFullSize() throws Exception {
        weChatInstalled();
        MainX5Activity main = MainScreen.open();
        Bitmap picture = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        // Seeded random opaque pixels give a PNG that is large and compresses poorly, yet is the
        // same on every run.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 360; x++) {
                // 0xFF000000 sets full alpha; the random 24 bits are the color.
                picture.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // weChatType "0" is expected to arrive as a chat with one friend, WXSceneSession below.
        call(main, "Share", "{\"type\":1,\"weChatType\":\"0\",\"shareImgBase\":\"data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        MainScreen.idleUntil(() -> SentToWeChat.req != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) SentToWeChat.req;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] sent = ((WXImageObject) req.message.mediaObject).imageData;
        // Decoding the sent bytes shows the picture kept its 360 by 240 size instead of being
        // scaled down.
        Bitmap image = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(360, image.getWidth());
        assertEquals(240, image.getHeight());
        // The thumbnail travels separately as thumbData and must not be empty.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void sharePlatformsListTheInstalledApps() throws Exception {
        weChatInstalled();
        List<String> page = call(MainScreen.open(), "GetSharePlatforms", "");
        // With WeChat and Facebook installed the list and its order are fixed; page holds one
        // reply and List.toString adds the outer brackets, so the reply itself is
        // {"platforms":["0","1","5","2"]}.
        assertEquals("[{\"platforms\":[\"0\",\"1\",\"5\",\"2\"]}]", page.toString());
    }

    @Test
    public void shareMiniProgramSendsTheCardToAWeChatChat() throws Exception {
        // WeChat is not installed in this test, yet a request is expected, and it is read right
        // after the call with no idling, so sendReq has to happen inside the handler.
        call(MainScreen.open(), "ShareMiniProgram",
                "{\"username\":\"gh_course\",\"path\":\"pages/index?id=7\",\"miniprogramType\":0,\"page_name\":\"Trial class\"}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) SentToWeChat.req;
        // checkArgs is the OpenSDK's own validation of the request fields.
        assertTrue(req.checkArgs());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Trial class", req.message.title);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_course", card.userName);
        assertEquals("pages/index?id=7", card.path);
        // The card's fallback web page URL is the backend base URL.
        assertEquals(Backend.start(), card.webpageUrl);
    }

    @Test
    public void startMiniProgramLaunchesItInWeChat() throws Exception {
        // miniprogramType 2 must come out as MINIPROGRAM_TYPE_PREVIEW.
        List<String> page = call(MainScreen.open(), "StartMiniProgram",
                "{\"username\":\"gh_course\",\"path\":\"pages/index\",\"miniprogramType\":2,\"page_name\":\"Home\"}");
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) SentToWeChat.req;
        assertTrue(req.checkArgs());
        assertEquals("gh_course", req.userName);
        assertEquals("pages/index", req.path);
        assertEquals(WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW, req.miniprogramType);
        // The page gets one empty-string reply.
        assertEquals(Collections.singletonList(""), page);
    }

    /** The page's SetScreenShot on the main screen, the storage permission confirmed; returns the page's replies. */
    private static List<String> screenShot(MainX5Activity main) {
        // Granted up front so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> page = call(main, "SetScreenShot", "");
        // Lets the confirmation dialog appear before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        // Runs the saving and follow-up work the confirm posted.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void screenShotIsSavedAndWeChatScanOpens() throws Exception {
        weChatInstalled();
        MainX5Activity main = MainScreen.open();
        assertEquals(Collections.singletonList(""), screenShot(main));
        // The saved screenshot is announced with a media-scanner broadcast, and its file must
        // exist with content.
        Intent scanned = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull("screenshot handed to the media scanner", scanned);
        assertTrue(new File(scanned.getData().getPath()).length() > 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // WeChat's LauncherUI is opened with the scanner-shortcut extra set.
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
    }

    @Test
    public void screenShotWithoutWeChatIsReported() throws Exception {
        MainX5Activity main = MainScreen.open();
        // Without com.tencent.mm installed no activity starts and a toast is shown instead.
        screenShot(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("\u672a\u5b89\u88c5\u5fae\u4fe1\uff01", ShadowToast.getTextOfLatestToast());
    }
}
