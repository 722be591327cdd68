package app.cache.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.support.StorageUtil;

import java.io.File;

public class PageUrlResolver {
    @Nullable
    public static String buildPageUrl(@NonNull final int courseType, @NonNull final int itemId, String folderName) {
        String url = null;
        // Type 8 builds the URL without checking that index.html exists, so this branch never
        // returns null.
        if (courseType == 8) {
            // Type 8 opens the index.html inside the item folder
            url = "file://" + StorageUtil.getCommonCourseDirPath() + File.separator + folderName + File.separator + itemId + File.separator + "index.html";
        } else {
            // Other types open the first file found in the item folder
            File file = new File(StorageUtil.getCommonCourseDirPath() + File.separator + folderName + File.separator + itemId + File.separator);
            // listFiles gives no guaranteed order, so the first entry may vary. A missing or empty
            // folder leaves url null.
            if (file.isDirectory() && file.listFiles().length > 0) {
                url = "file://" + file.listFiles()[0].toString();
            }
        }
        return url;
    }
}
