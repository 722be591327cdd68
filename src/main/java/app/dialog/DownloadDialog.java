/*
 * Shows a download progress dialog whose percentage label slides along the bar, and turns a cancel
 * into a shared DownloadManager cancel. The constructor creates the dialog's own DownloadListener:
 * callers get it through getListener and push percentages into onProgress, while onCancel stops
 * the download. Closing with the X cancels, clears ResourceDownloader tasks and opens a failure
 * dialog. A cancel event on the LiveEventBus key only dismisses and cancels, and only while the
 * dialog is showing.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.TBProgressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.course.download.ResourceDownloader;
import app.net.api.download.DownloadManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class DownloadDialog extends CommonDialog<DownloadDialog> {

    public DownloadListener listener;

    public TextView titleView;
    public TextView messageView;
    public FrameLayout updateLayout;
    public LinearLayout progressLayout;
    public TextView progressText;
    public ProgressBar progressBar;
    public TBProgressView progressView;
    /**
     * Pixels of left margin per percent; it stays 0 until both layouts report a measured width.
     */
    public float progressScale = 0;

    public FragmentActivity activity;
    /**
     * Kept so that the failure dialog's confirm callback can dismiss it.
     */
    public BaseDialog errorDialog = null;

    public DownloadDialog(FragmentActivity activity){
        super(activity);

        this.activity = activity;

        addLayoutRes(R.layout.dialog_download);

        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_message);

        updateLayout = findViewById(R.id.layout_update);
        progressLayout = findViewById(R.id.layout_progress);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
        progressView = findViewById(R.id.pb_tb_progress_main);

        //隐藏关闭按钮
        setCloseable(false);
        // The close icon is made visible and given its own handler after setCloseable(false), so
        // closing always goes through cancel and the failure dialog.
        findViewById(R.id.iv_dialog_ui_close).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_dialog_ui_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                // The listener field is read at click time, so this sees the listener assigned
                // further down in the constructor.
                if(listener != null){
                    listener.onCancel();
                }
                showDownloadFailed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Starts the label at 0% without shifting its margin.
        setProgress(0);

        //初始化下载监听
        listener = new DownloadListener() {

            @Override
            public void onProgress(int progress) {
                setProgress(progress);
            }

            @Override
            public void onCancel() {
                // Cancels through the shared DownloadManager instance, not just this dialog's
                // view.
                DownloadManager.getInstance().cancel();
            }
        };

        //订阅事件
        // Bound to the activity, so it is released when the activity is destroyed; a dialog that
        // is no longer showing ignores later cancel events.
        LiveEventBus.get("notice_cancel_download_call_key", String.class).observe(activity, event -> {
                if (!isShowing()) {
                    return;
                }
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
        });
    }

    public DownloadListener getListener(){
        return this.listener;
    }

    public DownloadDialog setTitleRes(@StringRes int res) {
        return setTitle(getString(res));
    }

    public DownloadDialog setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public DownloadDialog setMessageRes(int res) {
        return setMessage(getText(res));
    }

    public DownloadDialog setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    /**
     * The text is written as "N%", so callers pass a percentage from 0 to 100; a value of 0
     * updates the text and bars but leaves the margin alone.
     */
    public void setProgress(int progress){
        progressText.setText(progress+"%");
        progressBar.setProgress(progress);
        progressView.setProgress(progress);

        //设置进度可否延长宽度
        if(progress > 0){

            // The scale is measured on the first positive progress. Before layout, both widths are
            // 0, the scale stays 0, the margin stays 0 and the next call tries again.
            if(progressScale == 0){
                int totalWidth = updateLayout.getWidth();
                int progressWidth = progressLayout.getWidth();

                if(totalWidth > 0 && progressWidth > 0){
                    // Example: a 500 px container and a 100 px label give 4.0 px per percent, so
                    // 25% sets leftMargin to 100 and 100% sets it to 400, leaving the label flush
                    // with the right edge.
                    progressScale = 1.0f * (totalWidth - progressWidth) / 100;
                }
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)progressLayout.getLayoutParams();
            layoutParams.leftMargin = (int)(progress * progressScale);
            progressLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears queued ResourceDownloader tasks, then shows a closeable error message dialog whose
     * null button texts hide both buttons.
     */
    public final void showDownloadFailed(){
        ResourceDownloader.getInstance().clearTasks();

        //下载失败弹窗,使用ModuleMessageDialog
        errorDialog = new ModuleMessageDialog(activity)
                .setIconType(2)
                .setTitleRes(R.string.download_fail_title)
                .setMessageRes(R.string.download_fail_notice)
                .setErrorIcon()
                .setCancelText(null)
                .setConfirmText(null)
                .setCloseable(true)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if(errorDialog != null){
                            errorDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public BaseDialog create() {
        return super.create();
    }
}
