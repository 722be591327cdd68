/*
 * Copies a file from the app's packaged assets into the app's private files directory in 1 KB
 * chunks. The constructor keeps the Context that supplies both the assets and the files directory.
 * copyAssetToFile returns the written File, or null when opening, reading or writing throws an
 * IOException.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * asset 文件夹下的文件复制到应用内部存储目录下面
 */
public class AssetCopier {

    public final Context context;

    public AssetCopier(Context context) {
        this.context = context;
    }


    /**
     * A file with the same name in the files directory is overwritten, because FileOutputStream
     * truncates it. Both streams are closed in the finally block whether the copy succeeds or
     * fails.
     */
    public File copyAssetToFile(String assetFileName, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File outputFile = null;
        try {
            //android 获取存储设备的内部存储路径
            outputFile = new File(context.getFilesDir(), fileName);
            inputStream = context.getAssets().open(assetFileName);
            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop, and only the len bytes
            // actually read are written.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer,0, len);
            }
            return outputFile;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try{
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }catch (IOException ioException){
                ioException.printStackTrace();
            }
        }
        return null;
    }
}
