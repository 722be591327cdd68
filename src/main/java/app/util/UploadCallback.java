/*
 * Reports an upload one file at a time, each call tagged with that file's position so one listener
 * can follow many files.
 */
package app.util;

import cn.obberen.wonderparent.pro.bean.UploadResultBean;

/**
 * Per-file results of FileUploader; position is the file's place in the upload list.
 */
public interface UploadCallback {
    void onProgress(int position, float progress);

    void onFail(int position, String result, UploadResultBean resultBean);

    void onSuccess(int position, UploadResultBean resultBean);
}
