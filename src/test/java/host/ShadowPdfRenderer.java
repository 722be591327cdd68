/*
 * Lets code that opens PDFs with Android's PdfRenderer run on the JVM under Robolectric, which has
 * no PDF engine. The constructor shadow reads the file once as text, counts its page objects and
 * picks one page size. openPage builds a real Page, whose shadow fetches this renderer's shadow
 * and reports that shared size. Render and close do nothing, so destination bitmaps keep whatever
 * pixels they had.
 */
package host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The JVM host has no PDF engine: pages are counted from the file's page objects, sized by its MediaBox, left blank. */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject private PdfRenderer real;
    private int pages;
    /**
     * 612 by 792 points (US Letter) stay as the size when no matching MediaBox is found.
     */
    private int width = 612;
    private int height = 792;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        // The negative lookahead skips /Type /Pages tree nodes. A file with three /Type /Page
        // objects and one /Pages root therefore counts 3.
        Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
        while (page.find()) pages++;
        if (pages == 0) throw new IOException("not a PDF");
        // Only the first box with origin 0 0 and whole-number corners counts, and it applies to
        // every page. For example, [0 0 595 842] gives 595 by 842; a box with decimals or another
        // origin is passed over.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)").matcher(text);
        if (box.find()) {
            width = Integer.parseInt(box.group(1));
            height = Integer.parseInt(box.group(2));
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calling the real constructor makes ShadowPage's constructor shadow run, which attaches
        // the new page to this renderer's size.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer doc;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            doc = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return doc.width;
        }

        @Implementation
        protected int getHeight() {
            return doc.height;
        }

        @Implementation
        protected void render(android.graphics.Bitmap destination, android.graphics.Rect destClip, android.graphics.Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
