/*
 * Decodes a Base64 image, saves it to the album as PNG and opens a share chooser for the saved
 * file.
 */
package app.main.lib.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * Shares an image the page generated: saves it to the album and offers it to the system share
 * sheet.
 */
public class ImageShareHelper {

    public void shareImage(Activity activity, String base64Img) {
        try {
            byte[] bytes = Base64.decode(base64Img, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A payload that is not an image ends here silently, as does a failed save below.
            if (bitmap == null) {
                return;
            }
            File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
            if (file == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The file is shared as a content Uri, and the read grant lets the receiving app open
            // it.
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
