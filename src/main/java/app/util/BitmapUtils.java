/*
 * Static helpers that build a Bitmap from a data-URI style Base64 string, from a file path or from
 * a drawable resource. Each decode goes through BitmapFactory, which returns null for data it
 * cannot decode.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static Bitmap decodeBase64Bitmap(String base64BitmapStr) {
        Bitmap bitmap = null;
        try {
            // Only the text after the first comma is decoded, so input like
            // "data:image/png;base64,<payload>" works. A string without a comma, or a null one,
            // throws inside the try, and the method returns null.
            byte[] decode = Base64.decode(base64BitmapStr.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes the image file at path; null when the path is empty or the file is not an image.
     */
    public static Bitmap fileToBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
