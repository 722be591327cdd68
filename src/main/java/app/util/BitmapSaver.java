/*
 * Writes a bitmap as a quality-80 JPEG into a named folder under the shared DCIM directory, then
 * asks the media scanner to index it so it appears in the gallery. It returns the saved file's
 * path, or an empty string if writing failed, and the scan is requested only after a successful
 * write.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

    public static String saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        // 获取DCIM文件夹路径
        File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "obbeRenParent");
        // Creates any missing parent folders; the mkdirs result is not checked, so a failure
        // surfaces as an exception in the write below.
        if (!dcimDir.exists()) {
            dcimDir.mkdirs();
        }
        // 创建保存文件的目标文件
        String filePath = dcimDir.getAbsolutePath() + File.separator + fileName;
        File saveFile = new File(filePath);
        // 若文件存在则删除
        if (saveFile.exists()) {
            saveFile.delete();
        }
        try {
            // 创建文件输出流并写入Bitmap数据
            FileOutputStream outputStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // 通知系统更新媒体库，这样保存的图片会在相册中显示
        notifyMediaScanner(context, filePath);
        return filePath;
    }

    // 通知系统更新媒体库，以便保存的图片能及时显示在相册中
    public static void notifyMediaScanner(Context context, String filePath) {
        // Requests indexing two ways, through the scan-file broadcast and through
        // MediaScannerConnection, whose completion callback does nothing.
        Uri uri = Uri.fromFile(new File(filePath));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }
}
