/*
 * Opens the main screen, calls the media handlers that MainX5Activity registered, and checks their
 * effects where the platform keeps them: media store inserts and rows, started intents, toasts,
 * and the progress messages queued for the page. SaveVideo runs against a backend pointed at a
 * temporary data directory. That directory holds a clip generated with the bundled ffmpeg
 * executable, which also measures durations for the trailer check. The playback tests build
 * CommonVideoActivity and drive its play controls with the main looper's clock.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.fendadex.obberen.pad.ui.activity.CommonVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.course.download.CourseHost;
import backend.Backend;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewOfficeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's SaveImg, SavePhotoToAlbum, SaveVideo, PlayVedio and OpenFile calls, handed to the handlers MainX5Activity registered. */
@RunWith(RobolectricTestRunner.class)
public class MediaHandlersTest {

    @After
    public void stop() {
        Backend.stop();
        // Cleared so a later test's backend serves its default data and not the temporary
        // directory that saveVideo set.
        System.clearProperty("backend.data");
    }

    private static void call(MainX5Activity main, String handler, String data) {
        // Replies are dropped; the tests read results from the platform instead.
        main.webView.getWebView().messageHandlers.get(handler).handler(data, reply -> { });
    }

    @Test
    public void saveImgPutsTheBase64ImageInTheAlbum() throws Exception {
        MainX5Activity main = MainScreen.open();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image is sent as a data url with NO_WRAP base64, so the string has no line breaks.
        call(main, "SaveImg", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Matches any insert into the external images table, whatever values it carried.
        java.util.function.BooleanSupplier inAlbum = () -> resolver.getInsertStatements().stream()
                .anyMatch(insert -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri()));
        MainScreen.idleUntil(inAlbum);
        assertTrue(inAlbum.getAsBoolean());
    }

    @Test
    public void savePhotoToAlbumDownloadsTheImageIntoTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainX5Activity main = MainScreen.open();
        call(main, "SavePhotoToAlbum", "{\"url\":\"" + Backend.start() + "media/banner.png\"}");
        // The toast marks the end of the download and save; its text is then checked against the
        // success message.
        MainScreen.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已成功保存到相册", ShadowToast.getTextOfLatestToast());
        List<String> album = album(main, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, album.size());
        assertTrue(album.get(0), album.get(0).contains("/DCIM/"));
        Bitmap saved = BitmapFactory.decodeFile(album.get(0));
        Bitmap served = BitmapFactory.decodeFile("stubs/backend/data/media/banner.png");
        // Width and height of the album's copy must match the file the backend serves.
        assertEquals(served.getWidth(), saved.getWidth());
        assertEquals(served.getHeight(), saved.getHeight());
    }

    /** A plain video lands in the album as served; with the QR trailer, the album gets the video with the trailer joined. */
    @Test
    public void saveVideoPutsThePlainVideoAndTheVideoWithItsTrailerInTheAlbum() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Files.createDirectories(data.resolve("media"));
        // A second of picture and sound, at the size the app takes when the media retriever reads none.
        Path clip = data.resolve("media/clip.mp4");
        // One second of 1920x1080 test pattern at 30 fps with a sine tone, encoded as H.264 and
        // AAC; -shortest ends the file at the shorter stream.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=1920x1080:rate=30:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", clip.toString());
        byte[] video = Files.readAllBytes(clip);
        // The banner image is served as the QR code that the trailer uses.
        Files.copy(Paths.get("stubs/backend/data/media/banner.png"), data.resolve("media/qr.png"));
        // Stopped before the property is set, so the next start serves from the temporary
        // directory.
        Backend.stop();
        System.setProperty("backend.data", data.toString());
        CourseHost.prepare();
        MainX5Activity main = MainScreen.open();
        String base = Backend.start();
        // The app's progress messages collect here while the page's bridge has not loaded them.
        List<BridgeX5WebView.Message> page = main.webView.getWebView().startupMessage;

        call(main, "SaveVideo", "{\"type\":\"save\",\"key\":\"k1\",\"originVideo\":\"" + base + "media/clip.mp4\"}");
        // Waits until the last progress for the plain save reports success.
        MainScreen.idleUntil(() -> progress(page).optString("status").equals("success"));
        assertEquals(100, progress(page).optInt("progress"));
        String saved = progress(page).optString("localFullVideo");
        assertEquals(Collections.singletonList(saved), album(main, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // The plain save must match the generated clip byte for byte.
        assertArrayEquals(video, Files.readAllBytes(Paths.get(saved)));

        call(main, "SaveVideo", "{\"type\":\"save\",\"key\":\"k2\",\"originVideo\":\"" + base
                + "media/clip.mp4\",\"afterVideo\":{\"qrCodeUrl\":\"" + base + "media/qr.png\"}}");
        // Waits, with a limit of 120 in place of the default, for k2's own progress to leave
        // pending; the outcome is asserted after.
        MainScreen.idleUntil(() -> progress(page).optString("key").equals("k2")
                && !progress(page).optString("status").equals("pending"), 120);
        assertEquals("success", progress(page).optString("status"));
        String withTrailer = progress(page).optString("localFullVideo");
        // Compared as sets: both files, each once, in any order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(saved, withTrailer)),
                new java.util.HashSet<>(album(main, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)));
        // The joined video must run longer than the one-second clip alone.
        assertTrue(duration(Paths.get(withTrailer)) > duration(clip));
    }

    /** Runs the ffmpeg executable that the FFmpegKit stand-in runs; returns its output. */
    private static String ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(java.util.Arrays.asList(
                org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-nostdin", "-y"));
        command.addAll(java.util.Arrays.asList(args));
        // ffmpeg writes its report to stderr, so merging the streams lets duration() read it from
        // the output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read fully before waiting, so a full pipe cannot stall the process; the
        // exit code is ignored.
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /** The video's duration in seconds, as ffmpeg reads it. */
    private static double duration(Path video) throws Exception {
        // With only -i, ffmpeg prints the input's header, e.g. "Duration: 00:00:01.02", which
        // gives 0 * 3600 + 0 * 60 + 1.02 = 1.02 seconds.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Duration: (\\d+):(\\d+):([\\d.]+)")
                .matcher(ffmpeg("-i", video.toString()));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /** The files of the album's table, as the media store holds them. */
    private static List<String> album(MainX5Activity main, Uri table) {
        List<String> files = new ArrayList<>();
        // Reads only the DATA column, the file path the media store keeps for each row.
        try (Cursor c = main.getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                files.add(c.getString(0));
            }
        }
        return files;
    }

    /** The last progress the app sent to the page's SaveVideoProgress (queued until the page's bridge loads). */
    private static JSONObject progress(List<BridgeX5WebView.Message> page) {
        // reduce keeps the last matching message; with none, an empty JSONObject makes optString
        // return "", so the wait conditions stay false and do not throw.
        return page.stream().filter(m -> "SaveVideoProgress".equals(m.handlerName)).reduce((a, b) -> b)
                .map(m -> {
                    try {
                        return new JSONObject(m.data);
                    } catch (JSONException e) {
                        // Malformed progress data fails the test and shows the raw text.
                        throw new AssertionError(m.data, e);
                    }
                }).orElse(new JSONObject());
    }

    @Test
    public void playVedioOpensTheVideoScreenAndPlays() throws Exception {
        MainX5Activity main = MainScreen.open();
        String video = Backend.start() + "media/lesson.mp4";
        call(main, "PlayVedio", "{\"vedioUrl\":\"" + video + "\",\"imageUrl\":\"cover\"}");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The intent is checked before the screen is built from it, so the screen reads the extras
        // the handler set.
        assertEquals(CommonVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getStringExtra("params_url"));
        CommonVideoActivity screen = Robolectric.buildActivity(CommonVideoActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
        // Tapping play starts the source; the controller's time text follows the running position.
        screen.findViewById(com.fendadex.obberen.pad.R.id.iv_play).performClick();
        // Playback follows the looper clock, so after 1500 ms the position must be at least that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(3, screen.videoView.getState());
        assertTrue(screen.videoView.getCurrentPosition() >= 1500);
    }

    @Test
    public void playSwitchPausesAndResumesTheVideo() throws Exception {
        Intent intent = CommonVideoActivity.createIntent(RuntimeEnvironment.getApplication(),
                Backend.start() + "media/lesson.mp4", "cover", 0, false);
        CommonVideoActivity screen = Robolectric.buildActivity(CommonVideoActivity.class, intent).setup().get();
        screen.findViewById(com.fendadex.obberen.pad.R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(com.fendadex.obberen.pad.R.id.ic_playSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first switch tap the state is 4; the second tap brings it back to 3, the state
        // seen after play.
        assertEquals(4, screen.videoView.getState());
        screen.findViewById(com.fendadex.obberen.pad.R.id.ic_playSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.videoView.getState());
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
        // Building the screen from the handler's own intent checks that it stays open on that url.
        assertFalse(Robolectric.buildActivity(WebViewOfficeActivity.class, started).setup().get().isFinishing());
    }
}
