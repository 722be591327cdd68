/*
 * Bridge handler that asks the user to confirm and then flushes the system logs through
 * LogManager, reporting the result in a dialog. The flow runs handler → confirm dialog → uploadLog
 * → flushLogs callback, and a failure dialog offers a retry that calls uploadLog again. mMsgDialog
 * is the one piece of state the callbacks share: it stops a second result dialog from stacking on
 * one that is still showing. The host context has to be a FragmentActivity that is also a
 * ViewModelStoreOwner, because both casts are made without checks.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.blankj.utilcode.util.ToastUtils;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.UploadLogViewModel;

import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import app.dialog.UpdateMessageDialog;
import app.dialog.WaitDialog;
import app.log.LayaLog;
import app.log.callback.ResultCallback;
import app.log2.DtLog;
import app.log2.LogManager;
import com.blankj.utilcode.util.ColorUtils;

import java.io.File;

public class UploadSystemLog extends WonderContext implements BridgeHandler {

    private String TAG = UploadSystemLog.class.getSimpleName();

    private File mLogZipFile;
    /**
     * Result dialog currently on screen, replaced by each flush result; both callbacks return
     * early while it is still showing.
     */
    private BaseDialog mMsgDialog;
    private UploadLogViewModel.UploadCallback mLogUpLoadCallBack;
    private UploadLogViewModel mLogViewModel;
    private WaitDialog mBuilder;
    private Context mContext;

    public UploadSystemLog(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        mContext = context;
        // The cast throws ClassCastException unless the context passed in is a
        // ViewModelStoreOwner, such as a FragmentActivity.
        mLogViewModel = new BaseViewModelProvider((ViewModelStoreOwner) context).get(UploadLogViewModel.class);

    }


    /**
     * The payload and callback are only logged; the upload starts only after the user confirms,
     * and cancelling leaves everything unchanged.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.d(TAG, "handler data: " + data + ", function: " + function);
        new ModuleMessageDialog(((FragmentActivity) getContext()))
                .setTitle("温馨提示")
                .setMessage("确定提交日志吗？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        uploadLog();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create();
    }

    /**
     * flushLogs completes asynchronously, so the result dialog is built inside the callback rather
     * than after this call returns.
     */
    private void uploadLog() {
        LogManager.getInstance().flushLogs(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // If an earlier result dialog is still visible, this success result is dropped
                // without any feedback.
                if (mMsgDialog != null && mMsgDialog.isShowing()) return;
                SpannableStringBuilder formatTitle = new SpannableStringBuilder("系统日志提交成功");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.up_date_tips_success_color));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Both spans cover the whole title from 0 to its length; EXCLUSIVE_INCLUSIVE means
                // text appended at the end would inherit the color and bold style.
                formatTitle.setSpan(colorSpan, 0, formatTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                formatTitle.setSpan(styleSpan, 0, formatTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mMsgDialog = new UpdateMessageDialog(((FragmentActivity) getContext()))
                        .setTitle(formatTitle)
                        .setMessage("提交日志能帮助技术定位解决问题，感谢您的理解与帮助!")
                        .setVisibility(R.id.tv_message_cancel, View.GONE)
                        .create();

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Because this check comes first, the toast and the error log are skipped too
                // while another result dialog is showing.
                if (mMsgDialog != null && mMsgDialog.isShowing()) return;
                LayaLog.error(errorMsg);
                // The message and code are joined with no separator, so "timeout" with code 5 is
                // shown as "timeout5".
                ToastUtils.showShort(errorMsg + errorCode);
                SpannableStringBuilder formatTitle = new SpannableStringBuilder("系统日志提交失败");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.up_date_tips_failed_color));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                formatTitle.setSpan(colorSpan, 0, formatTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                formatTitle.setSpan(styleSpan, 0, formatTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                mMsgDialog = new UpdateMessageDialog(((FragmentActivity) getContext())).setTitle(formatTitle)
                        .setMessage("为了帮助技术定位解决问题，建议尝试重新提交")
                        .setConfirmText("重新提交").setCancelText("稍后再试")
                        .setOnClickListener(R.id.tv_message_confirm, ((dialog, view) -> {
                            mMsgDialog.dismiss();
                            uploadLog();
                        }))
                        .create();

            }
        });
    }

}
