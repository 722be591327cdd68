package cn.obberen.wonderparent.pro.webset.js2java;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's ChoosePicture: the gallery's pick comes back to the page compressed, as base64. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePictureTest {

    private static int picks;
    private final List<String> page = new ArrayList<>();

    private void choose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainX5Activity main = MainScreen.open();
        // A phone has been up for longer than the picker's 600 ms double-tap guard (whose last tap
        // outlives a test here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++picks));
        main.webView.getWebView().messageHandlers.get("ChoosePicture").handler("{}", page::add);
    }

    @Test
    public void pickedImageComesBackAsBase64() throws Exception {
        choose();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg");
        media.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        MainScreen.idleUntil(() -> !page.isEmpty());
        assertEquals(1, page.size());
        assertTrue(page.get(0), page.get(0).startsWith("{\"image\":\"data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void cancelledPickAnswersEmpty() throws Exception {
        choose();
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onCancel();
        assertEquals(1, page.size());
        assertEquals("", page.get(0));
    }
}
