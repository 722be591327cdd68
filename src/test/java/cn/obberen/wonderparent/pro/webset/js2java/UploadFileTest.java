package cn.obberen.wonderparent.pro.webset.js2java;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The page's UploadFile: two picked images go through the signed slot to the store, their URLs back to the page. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

    @After
    public void stop() {
        Backend.stop();
    }

    @Test
    public void pickedImagesUploadAndTheirUrlsComeBack() throws Exception {
        List<String> page = uploadTwoPickedImages(false);
        assertEquals(1, page.size());
        JSONArray files = new JSONObject(page.get(0)).getJSONArray("fileArr");
        assertEquals(page.get(0), 2, files.length());
        for (int i = 0; i < 2; i++) {
            JSONObject file = files.getJSONObject(i);
            assertEquals(page.get(0), 1, file.getInt("status"));
            // The store's URL names the slot's object, which the stand-in holds under its bucket.
            String url = file.getString("fileUrl");
            assertNotNull(url, Backend.get().object("bucket-oss" + new java.net.URL(url).getPath()));
        }
    }

    @Test
    public void uploadThatTheBackendRefusesComesBackAsFailed() throws Exception {
        Backend.start();
        Backend.get().putConfig("upload.refuseSign", "1");
        List<String> page = uploadTwoPickedImages(false);
        assertEquals(1, page.size());
        JSONArray files = new JSONObject(page.get(0)).getJSONArray("fileArr");
        assertEquals(page.get(0), 2, files.length());
        for (int i = 0; i < 2; i++) {
            assertEquals(page.get(0), 0, files.getJSONObject(i).getInt("status"));
            assertEquals(page.get(0), i, files.getJSONObject(i).getInt("position"));
        }
    }

    /** A picked file that is gone by the upload comes back failed, and the next one still goes up. */
    @Test
    public void aPickedFileThatIsGoneFailsAndTheNextStillUploads() throws Exception {
        List<String> page = uploadTwoPickedImages(true);
        assertEquals(1, page.size());
        JSONArray files = new JSONObject(page.get(0)).getJSONArray("fileArr");
        assertEquals(page.get(0), 2, files.length());
        assertEquals(page.get(0), 0, files.getJSONObject(0).getInt("status"));
        assertEquals(page.get(0), 1, files.getJSONObject(1).getInt("status"));
    }

    private static int uploads;

    /**
     * The page asks for two images, the picker hands two back (the first a GIF that is gone, if
     * firstGone); returns what the page received.
     */
    private static List<String> uploadTwoPickedImages(boolean firstGone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainX5Activity main = MainScreen.open();
        MainScreen.signIn("13800000010", "Uma");
        // The picker ignores an open within 600 ms of its last one on SystemClock, which
        // Robolectric starts again for each test: each upload here opens it a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++uploads));
        List<String> page = new ArrayList<>();
        main.webView.getWebView().messageHandlers.get("UploadFile")
                .handler("{\"fileType\":1,\"chooseType\":2,\"fileNum\":2,\"path\":\"grow/\"}", page::add);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (firstGone && i == 0) {
                String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.gif").getAbsolutePath();
                LocalMedia media = LocalMedia.generateLocalMedia(gone, "image/gif");
                media.setRealPath(gone);
                picked.add(media);
                continue;
            }
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.YELLOW);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg");
            media.setRealPath(photo.getAbsolutePath());
            picked.add(media);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        for (int i = 0; i < 6 && page.isEmpty(); i++) {
            MainScreen.idleUntil(() -> !page.isEmpty());
        }
        return page;
    }
}
