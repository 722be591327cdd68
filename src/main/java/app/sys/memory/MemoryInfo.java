/*
 * Fills one JSON object with human-readable sizes: available and total RAM, then the data
 * partition, then external storage. Any exception stops the filling, so the object keeps only the
 * keys added before the failure.
 */
package app.sys.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.common.support.StorageUtil;

/**
 * 内存信息：RAM、ROM、存储空间的可用与总大小
 */
public class MemoryInfo {
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(ram);
            info.put("ramMemoryAvailable", StorageUtil.formatFileSize(ram.availMem));
            info.put("ramMemoryTotal", StorageUtil.formatFileSize(ram.totalMem));
            // The data partition is written before external storage, so a StatFs failure on
            // external storage still leaves the RAM and ROM entries.
            putStat(info, "romMemory", Environment.getDataDirectory());
            putStat(info, "sdCardMemory", Environment.getExternalStorageDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Adds two keys built from prefix. Example: "romMemory" gives romMemoryAvailable and
     * romMemoryTotal, both formatted by StorageUtil.
     */
    private static void putStat(JSONObject info, String prefix, File dir) throws JSONException {
        StatFs statFs = new StatFs(dir.getPath());
        info.put(prefix + "Available", StorageUtil.formatFileSize(statFs.getAvailableBytes()));
        info.put(prefix + "Total", StorageUtil.formatFileSize(statFs.getTotalBytes()));
    }
}
