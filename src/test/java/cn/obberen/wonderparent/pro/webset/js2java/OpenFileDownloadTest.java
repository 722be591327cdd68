/*
 * Serves a one-page PDF from a temporary backend data directory and sends the page's OpenFile
 * message asking for a download. It then waits until exactly one file whose name starts with pdf_
 * appears in the obbeRenParent folder under the public DCIM directory. The backend is stopped
 * before the data property is set, so the start that builds the URL comes after it. The teardown
 * stops the backend again and clears the JVM-wide property so later tests do not read this
 * directory.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import host.ShadowPdfRenderer;

import static org.junit.Assert.assertTrue;

/** The page's OpenFile with isDownload=1: the backend's PDF is downloaded and its one page lands in the album. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class OpenFileDownloadTest {

    @After
    public void stop() {
        Backend.stop();
        System.clearProperty("backend.data");
    }

    @Test
    public void downloadedPdfPagesLandInTheAlbum() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Files.createDirectories(data.resolve("media"));
        // A minimal PDF with a catalog, a page tree and one 200 by 100 page, so the album should
        // receive a single image.
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        Files.write(data.resolve("media/leaflet.pdf"), pdf.getBytes(StandardCharsets.US_ASCII));
        // Stopped first so that Backend.start() below, whose return value is the URL base, runs
        // only after the new data directory is set.
        Backend.stop();
        System.setProperty("backend.data", data.toString());
        MainX5Activity main = MainScreen.open();
        main.webView.getWebView().messageHandlers.get("OpenFile")
                .handler("{\"url\":\"" + Backend.start() + "media/leaflet.pdf\",\"isDownload\":1}", reply -> { });
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "obbeRenParent");
        // list returns null while the folder does not exist yet, hence the null check before
        // counting; the count must be exactly one, not at least one.
        BooleanSupplier inAlbum = () -> album.list((dir, name) -> name.startsWith("pdf_")) != null
                && album.list((dir, name) -> name.startsWith("pdf_")).length == 1;
        MainScreen.idleUntil(inAlbum);
        // Repeats the check, so the test fails if idling stops before the file appears.
        assertTrue(inAlbum.getAsBoolean());
    }
}
