/*
 * Renders every page of a PDF file into a list of bitmaps and writes such a list to the gallery
 * through BitmapSaver. renderPage is shared with PdfPageRenderer, so both produce pages the same
 * way.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders every page of a PDF to a bitmap and saves bitmaps into the gallery.
 */
public class PdfUtils {

    /**
     * @return one bitmap per page at the page's own size; empty when the file cannot be read
     */
    public static ArrayList<Bitmap> pdfToBitmaps(Context context, File pdfFile) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Both resources close in reverse order once the loop ends or fails.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    bitmaps.add(renderPage(page));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

    /**
     * Saves each bitmap into the gallery as pdf_&lt;time&gt;_&lt;index&gt;.jpg.
     */
    public static void saveBitmaps(Context context, List<Bitmap> bitmaps) {
        // One timestamp for the whole batch, so the files share a prefix and differ only by index:
        // pdf_<time>_0.jpg, pdf_<time>_1.jpg, and so on.
        long time = System.currentTimeMillis();
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapSaver.saveBitmapToGallery(context, bitmaps.get(i), "pdf_" + time + "_" + i + ".jpg");
        }
    }

    /**
     * Draws the page on white, since PDF pages are transparent where nothing is drawn.
     */
    static Bitmap renderPage(PdfRenderer.Page page) {
        // Page size is in points, taken one point per pixel, so an A4 page of 595 × 842 points
        // gives a 595 × 842 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // With no clip and no transform, the whole page is scaled to fill the bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        return bitmap;
    }
}
