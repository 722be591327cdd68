/*
 * Handles a download failure by logging the id and showing a short retry toast; errorCode,
 * isNativeRes and callback are not read.
 */
package app.common.support;

import app.toast2.ToastUtils2;

import app.log2.DtLog;
/**
 * 错误提示弹窗工具
 */
public class ErrorDialogHelper {

    /**
     * 显示下载错误提示
     */
    public static void showDownloadError(String id, int errorCode, boolean isNativeRes,
                                         ResourceDownloader.ResultCallback callback) {
        DtLog.infoTag("ErrorCatch", "---onShowErrorDialog---" + id);
        ToastUtils2.showShort("下载失败！请重试");
    }
}
