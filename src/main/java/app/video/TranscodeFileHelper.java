/*
 * Finds the cache folder for transcoded videos and the MD5 of a source file's bytes, from which a
 * transcoded file's name is built.
 */
package app.video;

import android.content.Context;

import java.io.File;

import app.common.support.StorageUtil;
import app.util.FileMd5Utils;

/**
 * Where transcoded videos go: one file per source, named after the source file's content hash.
 */
public class TranscodeFileHelper {

    public static File getTranscodeDir() {
        // Folder cache/transcode, resolved and created by StorageUtil.getOrCreateDir.
        return StorageUtil.getOrCreateDir("cache" + File.separator + "transcode");
    }

    public static String getFileHash(Context context, String path) {
        // The hash comes from the file's bytes, so the same video at two paths gives the same
        // hash.
        return FileMd5Utils.computeMd5(new File(path));
    }
}
