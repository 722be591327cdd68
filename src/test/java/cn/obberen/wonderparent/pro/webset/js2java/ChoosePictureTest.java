/*
 * Calls the picture and file handlers that MainX5Activity registers directly, then plays the
 * picker by invoking the result listener held in SelectorProviders' config. Replies to the page
 * are gathered in a list. For ChooseFile the test also opens the web view's file chooser and
 * records what its callback gets. Each test grants media permissions, opens the main screen and
 * advances the clock before the call.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's ChoosePicture (the pick comes back compressed, as base64) and ChooseFile (the file input gets the pick). */
@RunWith(RobolectricTestRunner.class)
public class ChoosePictureTest {

    /**
     * Static, so the clock advance grows from test to test in the same JVM: 1 s, then 2 s, and so
     * on.
     */
    private static int picks;
    /**
     * Each reply the handler gives the page, in order.
     */
    private final List<String> page = new ArrayList<>();

    private MainX5Activity choose(String handler) throws Exception {
        // Granted before the screen opens so the handler can go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainX5Activity main = MainScreen.open();
        // A phone has been up for longer than the picker's 600 ms double-tap guard (whose last tap
        // outlives a test here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++picks));
        // Bypasses the bridge: the handler gets "{}" as data and page::add as its reply function.
        main.webView.getWebView().messageHandlers.get(handler).handler("{}", page::add);
        return main;
    }

    /** After ChooseFile the page's file input opens the chooser as the X5 WebView does; returns what it gets. */
    private List<Uri[]> openFileInput(MainX5Activity main) {
        List<Uri[]> chosen = new ArrayList<>();
        // Each value the chooser's callback receives becomes one entry, so one entry means one
        // answer, and a null entry records a cancel.
        main.webView.getWebChromeClient().onShowFileChooser(main.webView.getWebView(), chosen::add,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] {"video/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        return chosen;
    }

    @Test
    public void fileInputAfterChooseFileGetsThePickedFile() throws Exception {
        List<Uri[]> chosen = openFileInput(choose("ChooseFile"));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        LocalMedia media = LocalMedia.generateLocalMedia(clip.getAbsolutePath(), "video/mp4");
        media.setRealPath(clip.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picker's result goes to the listener the handler installed in the shared selector
        // config.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        MainScreen.idleUntil(() -> !chosen.isEmpty());
        // The ChooseFile reply itself is an empty string; the pick reaches the file input instead.
        assertEquals(Collections.singletonList(""), page);
        assertEquals(1, chosen.size());
        // The file input gets a file: uri for the picked path.
        assertArrayEquals(new Uri[] {Uri.fromFile(clip)}, chosen.get(0));
    }

    @Test
    public void cancelledFileChooserGetsNull() throws Exception {
        List<Uri[]> chosen = openFileInput(choose("ChooseFile"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onCancel();
        MainScreen.idleUntil(() -> !chosen.isEmpty());
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
    }

    @Test
    public void pickedImageComesBackAsBase64() throws Exception {
        choose("ChoosePicture");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 300 by 200 solid green image, saved as JPEG so the handler has a real file to decode
        // and compress.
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
        // The compressed reply arrives later, hence the wait before asserting.
        MainScreen.idleUntil(() -> !page.isEmpty());
        assertEquals(1, page.size());
        assertTrue(page.get(0), page.get(0).startsWith("{\"image\":\"data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void cancelledPickAnswersEmpty() throws Exception {
        choose("ChoosePicture");
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onCancel();
        // Asserted with no idling, so the test needs the empty reply to be sent within onCancel
        // itself.
        assertEquals(1, page.size());
        assertEquals("", page.get(0));
    }
}
