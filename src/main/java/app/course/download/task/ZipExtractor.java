/*
 * Extracts a zip archive into a target directory and reports whole-number percent progress as
 * bytes are written. extract first sizes the output with getUnzipSize, then walks the entries. It
 * skips any entry whose path would land outside the target, creates directories and copies files
 * in 1 KB reads. lastPercent, totalLength and extractedBytes are reset on each call and shared
 * with updateProgress, so one instance should run only one extraction at a time.
 */
package app.course.download.task;

import app.laya.util.FileUtils;
import app.log.LayaLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipExtractor {
    public int lastPercent = 0; // 上次的百分比
    public long totalLength; // 解压后总大小
    public int extractedBytes;
    public final String TAG = ZipExtractor.class.getSimpleName();

    //得到解压包大小
    public long getUnzipSize(String extractFile) throws IOException {

        // A file that does not end in .zip counts as its own length. An archive's size is the sum
        // of its entries' uncompressed sizes.
        if (!extractFile.endsWith(".zip")) {
            return (int) new File(extractFile).length();
        }

        long size = 0;
        ZipFile zipFile = new ZipFile(extractFile);
        for (Enumeration entries = zipFile.getEntries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            size += entry.getSize();
        }
        zipFile.close();
        return size;
    }

    public void extract(String zipFile, String targetDir, ProgressListener listener) throws IOException {
        extractedBytes = 0;
        lastPercent = 0;
        totalLength = getUnzipSize(zipFile);
        LayaLog.debug(TAG, "totalLength" + totalLength);

        // Entry names are decoded as UTF-8.
        ZipFile zipsFile = new ZipFile(new File(zipFile), "UTF-8");
        Enumeration<ZipEntry> zipEntries = zipsFile.getEntries();
        // The trailing separator makes the prefix test exact, so a sibling directory such as
        // target2 does not pass as being inside target.
        String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

        while (zipEntries.hasMoreElements()) {

            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            // An entry such as ../a.txt resolves outside targetRoot and is skipped below.
            String destFilePath = targetDir + File.separator + entryName;

            // 跳过指向目标目录之外的条目
            if (!(new File(destFilePath).getCanonicalPath() + File.separator).startsWith(targetRoot)) {
                LayaLog.error(TAG, "跳过非法解压路径 - " + entryName);
                continue;
            }

            if (entry.isDirectory()) {
                LayaLog.debug(TAG, "正在创建解压目录 - " + entryName);
                File dir = new File(destFilePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                continue;
            }

            // Parent directories are created here because a file entry may come before its
            // directory entry, or have none at all.
            boolean ensured = FileUtils.ensureParentDir(destFilePath);
            LayaLog.debug(TAG, "正在创建解压路径 结果- " + ensured + destFilePath);
            // 创建目标文件
            File dstFile = new File(destFilePath);

            LayaLog.debug(TAG, "正在创建解压文件 - " + entryName);
            try {
                // A failed create is only logged; opening the output stream below creates or
                // truncates the file anyway.
                dstFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LayaLog.error(TAG, e.toString());
            }

            // Write or read errors for one entry are logged and passed on to the caller, which
            // ends the extraction.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFilePath));
                 BufferedInputStream bis = new BufferedInputStream(zipsFile.getInputStream(entry))) {
                int readByte;
                byte[] buffer = new byte[1024];

                // 读取（字节）字节到缓冲区
                readByte = bis.read(buffer);
                while (readByte != -1) {
                    // 从缓冲区（0 = 缓冲区的第一个字节）写入（readByte = 读取的字节）字节
                    bos.write(buffer, 0, readByte);
                    readByte = bis.read(buffer); // 读实际的字节
                    updateProgress(readByte, listener);
                }
            } catch (IOException e) {
                e.printStackTrace();
                LayaLog.error(TAG, e.toString());
                // The archive is closed before the exception is rethrown. Entries already written
                // stay on disk.
                zipsFile.close();
                throw e;
            }
        }

        zipsFile.close();

    }

    /**
     * 每读一段更新进度
     */
    public final void updateProgress(int readByte, ProgressListener listener) {
        extractedBytes += readByte;
        // Gives the percent of the total, so 512 of 2048 bytes gives 25. Only a rise above
        // lastPercent reaches the listener.
        int currentPercent = (int) ((extractedBytes / (totalLength * 1.0f)) * 100);
        if (lastPercent < currentPercent) {
            lastPercent = currentPercent;
            if (listener != null) {
                listener.onProgress(currentPercent);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
