package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Base64;

import com.fendadex.obberen.pad.ui.activity.CommonVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewOfficeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's SaveImg, PlayVedio and OpenFile calls, handed to the handlers MainX5Activity registered. */
@RunWith(RobolectricTestRunner.class)
public class MediaHandlersTest {

    private static void call(MainX5Activity main, String handler, String data) {
        main.webView.getWebView().messageHandlers.get(handler).handler(data, reply -> { });
    }

    @Test
    public void saveImgPutsTheBase64ImageInTheAlbum() throws Exception {
        MainX5Activity main = MainScreen.open();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        call(main, "SaveImg", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        java.util.function.BooleanSupplier inAlbum = () -> resolver.getInsertStatements().stream()
                .anyMatch(insert -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri()));
        MainScreen.idleUntil(inAlbum);
        assertTrue(inAlbum.getAsBoolean());
    }

    @Test
    public void playVedioOpensTheVideoScreen() throws Exception {
        MainX5Activity main = MainScreen.open();
        String video = Backend.start() + "media/lesson.mp4";
        call(main, "PlayVedio", "{\"vedioUrl\":\"" + video + "\",\"imageUrl\":\"cover\"}");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getStringExtra("params_url"));
        assertFalse(Robolectric.buildActivity(CommonVideoActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void openFileOpensTheOfficeReader() throws Exception {
        MainX5Activity main = MainScreen.open();
        String doc = Backend.start() + "media/notes.pdf";
        call(main, "OpenFile", "{\"url\":\"" + doc + "\",\"isDownload\":0}");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebViewOfficeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(doc, started.getStringExtra("url"));
        assertFalse(Robolectric.buildActivity(WebViewOfficeActivity.class, started).setup().get().isFinishing());
    }
}
