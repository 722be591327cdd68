/*
 * Keeps one PDF open through a read-only descriptor and a PdfRenderer and renders one page at a
 * time through PdfUtils.renderPage. Calls go open, then any number of renderPage or getPageCount,
 * then close.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Shows one page of an open PDF at a time and remembers which page that is.
 */
public class PdfPageRenderer {
    public ParcelFileDescriptor fileDescriptor;
    public PdfRenderer renderer;
    public int currentPageIndex = 0;

    /** A file that can't be read leaves no document open, so every page renders as null. */
    public void open(String filePath) {
        try {
            // PdfRenderer reads from this descriptor, so it must stay open until close.
            fileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
        } catch (IOException e) {
            // If the descriptor opened but PdfRenderer failed, fileDescriptor stays set, and
            // close() still closes it.
            renderer = null;
        }
    }

    /**
     * @return the page as a bitmap, or null for an index outside the document
     */
    public Bitmap renderPage(int index) {
        // For a 3-page document, index 3 or -1 returns null and leaves currentPageIndex as it was.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return null;
        }
        currentPageIndex = index;
        // try-with-resources closes the page, because PdfRenderer allows only one open page at a
        // time.
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            return PdfUtils.renderPage(page);
        }
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public int getPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    public void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After close, renderPage returns null and getPageCount returns 0, and calling close again
        // does nothing.
        renderer = null;
        fileDescriptor = null;
    }
}
