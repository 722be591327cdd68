package app.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's shareAndroid.share calls reach the ShareSDK platform with the link or the image. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareBridgeTest.SharedOn.class)
public class ShareBridgeTest {

    /** Records what reaches the ShareSDK stand-in's platform. */
    @Implements(Platform.class)
    public static class SharedOn {
        static String platform;
        static Platform.ShareParams params;
        @RealObject Platform real;

        @Implementation
        protected void share(Platform.ShareParams p) {
            platform = real.getName();
            params = p;
        }
    }

    @Before
    public void facebookInstalled() throws Exception {
        SharedOn.params = null;
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", Backend.start()).commit();
    }

    @Test
    public void linkShareFromWebViewActivity() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("key", Backend.start() + "static/parent/web/index.html")).setup().get();
        activity.new ShareJsBridge().share(",,Invite,2,2,Join the class,https://example.org/invite");
        assertEquals("Facebook", SharedOn.platform);
        assertEquals(Platform.SHARE_WEBPAGE, SharedOn.params.getShareType());
        assertEquals("https://example.org/invite", SharedOn.params.getUrl());
        assertEquals("Join the class", SharedOn.params.getQuote());
    }

    @Test
    public void shareWithThePlatformMissingIsReportedAndNotSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.facebook.katana");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("key", Backend.start() + "static/parent/web/index.html")).setup().get();
        activity.new ShareJsBridge().share(",,Invite,2,2,Join the class,https://example.org/invite");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SharedOn.params);
        assertEquals("\u6ca1\u6709\u5b89\u88c5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageShareFromMainX5Activity() throws Exception {
        MainX5Activity activity = MainScreen.open();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        activity.new ShareBridge().share("data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + ",Report,2");
        MainScreen.idleUntil(() -> SharedOn.params != null);
        assertNotNull("share reached the platform", SharedOn.params);
        assertEquals("Facebook", SharedOn.platform);
        assertEquals(Platform.SHARE_IMAGE, SharedOn.params.getShareType());
        assertTrue(new File(SharedOn.params.getImagePath()).length() > 0);
    }
}
