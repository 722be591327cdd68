/*
 * Copies a file into the shared Movies collection through MediaStore and maps a content uri back
 * to its DATA column path. Both methods return a sentinel, null or "", instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves videos into the system gallery (MediaStore) and resolves gallery uris to file paths.
 */
public class MediaFileUtils {

    /**
     * Copies the file at path into the gallery's Movies folder.
     *
     * @return the new gallery uri, or null when saving failed
     */
    public static Uri saveVideo(Context context, String path) {
        File source = new File(path);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Always typed video/mp4 and named after the source file, whatever its real format.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, source.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // From Android Q the target folder goes in RELATIVE_PATH. Older versions need an absolute
        // DATA path, so the public Movies folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            dir.mkdirs();
            values.put(MediaStore.Video.Media.DATA, new File(dir, source.getName()).getAbsolutePath());
        }
        // insert only creates the gallery entry; the bytes are copied into it below. A null uri
        // means the entry could not be created, and nothing is copied.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // Both streams close automatically. Any failure, including a missing source file, deletes
        // the half-made entry so no empty video stays in the gallery.
        try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }

    /**
     * @return the file path behind a gallery uri, or "" when it cannot be resolved
     */
    public static String getRealPath(Activity activity, Uri uri) {
        if (uri == null) {
            return "";
        }
        // try-with-resources allows a null cursor: close is then skipped, and the method falls
        // through to "".
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The DATA column can hold null, which is turned into "" so callers only test for
                // empty.
                return path != null ? path : "";
            }
        }
        return "";
    }
}
