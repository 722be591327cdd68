/*
 * Shows a document given by the "url" intent extra, after the user agrees to a storage-permission
 * prompt. The file is downloaded into the cache directory, or reused if it is already there. It is
 * then opened in the Tencent TBS reader view, or, if that is unavailable or refuses the file,
 * rendered page by page as a PDF with previous and next buttons. The flow runs in order:
 * initViews, requestStoragePermission, downloadFile, openWithReader, then openPdfView and
 * showPdfPage as the fallback. The shared fields filePath, pdfHelper and needPermission carry
 * state between these steps and the click, resume and destroy callbacks.
 */
package cn.obberen.wonderparent.pro.ui;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.widget.BaseDialogFragment;
import cn.obberen.wonderparent.pro.widget.NiceDialogFragment;

import com.fendadex.obberen.core.base.BaseActivity;
import com.luck.picture.lib.photoview.PhotoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.TbsReaderView;

import app.util.PdfPageRenderer;
import app.util.PdfUtils;
import app.util.PermissionUtils;
import app.util.PreferenceUtils;
import app.common.support.StorageUtil;
import app.util.BitmapSaver;
import cn.obberen.wonderparent.pro.widget.ViewHolder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import app.toast2.ToastUtils2;
import app.net.api.download.DownloadCallback;
import app.net.api.download.DownloadManager;
import app.dialog.ModuleMessageDialog;
import app.dialog.MessageDialogListener;
import app.log2.DtLog;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class WebViewOfficeActivity extends BaseActivity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    /**
     * Created only once the reader path is taken, so it stays null on the PDF path; onDestroy
     * checks it before stopping the reader.
     */
    public TbsReaderView reader;
    public TextView loadingText;
    public FrameLayout contentLayout;
    public PhotoView pdfView;
    public String url;
    /**
     * Cache path of the downloaded file, set by downloadFile; it stays null until a download has
     * been attempted, which the download button checks.
     */
    public String filePath;
    /**
     * Set when the user is sent to the system permission settings, so that onResume shows the
     * permission prompt again once.
     */
    public boolean needPermission;
    /**
     * Only assigned on API 21 and above, which is why every use is guarded by the same version
     * check plus a null check.
     */
    public PdfPageRenderer pdfHelper;
    public LinearLayout bottomLayout;
    public Button previousButton;
    public Button nextButton;
    public TextView downloadText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_office;
    }

    @Override
    public void initViews() {
        // A missing or empty url ends the screen at once, before any listener is attached or the
        // permission prompt is shown.
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("不支持的格式！");
            finish();
            return;
        }
        findViewById(R.id.iv_office_back_web).setOnClickListener(this);
        findViewById(R.id.bt_previous).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);


        contentLayout = findViewById(R.id.fl_content);
        loadingText = findViewById(R.id.tv_loading);
        bottomLayout = findViewById(R.id.ll_bottom);
        previousButton = findViewById(R.id.bt_previous);
        nextButton = findViewById(R.id.bt_next);
        downloadText = findViewById(R.id.tv_download);
        // Starts disabled so tapping the loading text does nothing until a download error enables
        // it as a retry button.
        loadingText.setEnabled(false);
        loadingText.setOnClickListener(this);
        requestStoragePermission();
    }

    public final void requestStoragePermission() {
        // Explains the request first and only calls XXPermissions after the user confirms;
        // cancelling starts no download.
        new ModuleMessageDialog(WebViewOfficeActivity.this).setAnimStyle(0)
                .setTitleRes(R.string.permission_title).setMessageRes(R.string.permission_content).setIconDrawable(null)
                .setCancelTextRes(R.string.permission_cancel).setConfirmTextRes(R.string.permission_ensure)
                .setCloseable(true)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        XXPermissions.with(WebViewOfficeActivity.this)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        // Downloading starts only from here, once the storage
                                        // permissions are granted.
                                        downloadFile(url);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // Runs the library's default denial handling, then shows a
                                        // dialog that offers to open the permission settings.
                                        OnPermissionCallback.super.onDenied(permissions, never);
                                        showPermissionTip(permissions);
                                    }
                                });
                    }
                }).show();
    }

    public final void downloadFile(final String androidUrl) {
        if (TextUtils.isEmpty(androidUrl)){
             ToastUtils2.showShort("不支持的格式！");
            finish();
            return ;
        }
        // The file name is whatever follows the last slash, so "a/b/c.pdf" gives "c.pdf". A url
        // ending in a slash gives an empty name and ends the screen.
        int lastIndex = androidUrl.lastIndexOf("/");
        final String fileName = androidUrl.substring(lastIndex + 1);
        if (TextUtils.isEmpty(fileName)){
            ToastUtils2.showShort("不支持的格式！");
            finish();
            return ;
        }
        final String dir = StorageUtil.getCacheDirPath();
        filePath = dir + File.separator + fileName;
        final File file = new File(filePath);
        // An already cached file with the same name is opened directly, with no network request,
        // so repeated visits reuse the first download.
        if (file.exists()) {
            openWithReader();
            return;
        }
        loadingText.setVisibility(View.VISIBLE);
        DownloadManager.getInstance().download(androidUrl, new DownloadCallback<ResponseBody>(dir, fileName) {
            @Override
            public void onSuccess(final ResponseBody responseBody) {
                // Download callbacks may arrive off the main thread, so every view update below is
                // posted with runOnUiThread. The media scanner is told about the new file first.
                BitmapSaver.notifyMediaScanner(WebViewOfficeActivity.this, filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingText.setEnabled(false);
                        loadingText.setVisibility(View.GONE);
                        openWithReader();
                    }
                });
            }

            @Override
            public void onProgress(final long current, long total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cycles the dot count from the byte count alone. Examples: 9 bytes gives
                        // one dot (divisible by 3), 10 gives two (divisible by 5 only), 7 gives
                        // three. Multiples of 3 win over multiples of 5, so 15 gives one dot.
                        if (current % 3 == 0) {
                            loadingText.setText("加载中.");
                        } else if (current % 5 == 0) {
                            loadingText.setText("加载中..");
                        } else {
                            loadingText.setText("加载中...");
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                // Removes any partial file so the cached-file check in downloadFile does not treat
                // it as complete on the next attempt.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingText.setText("加载失败！点击重试");
                        // Tapping the text retries the download
                        loadingText.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Returns the text after the last dot, so "c.pdf" gives "pdf". With no dot, lastIndexOf
     * returns -1 and the whole string comes back unchanged.
     */
    public final String getFileExtension(String url) {
        int lastIndex = url.lastIndexOf(".");
        return url.substring(lastIndex + 1);
    }

    /**
     * Dismisses the tip and opens the app's permission settings page. The flag it sets makes
     * onResume ask for the permissions again after the user returns.
     */
    @SensorsDataInstrumented
    private void onTipConfirm(BaseDialogFragment fragment, List<String> permissions, View v) {
        fragment.dismiss();
        XXPermissions.startPermissionActivity(this, permissions);
        needPermission = true;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Wires the two buttons of the tip layout: btn_cancel only closes the dialog, and btn_commit
     * goes on to the settings page.
     */
    private void bindTipView(List<String> perms, ViewHolder holder, BaseDialogFragment fragment) {
        holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.btn_commit, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onTipConfirm(fragment, perms, v);
            }
        });
    }

    public void showPermissionTip(final List<String> permissions) {
        NiceDialogFragment.newInstance()
                .setLayoutRes(R.layout.dialog_layout_tip)
                .setListener(new BaseDialogFragment.ViewBinder() {
                    @Override
                    public void bindView(ViewHolder holder, BaseDialogFragment f) {
                        bindTipView(permissions, holder, f);
                    }
                })
                .setMargin(60)
                .show(getSupportFragmentManager());
    }

    public final void openWithReader() {
        // The reader is used only when the "onX5Init" preference is true; otherwise the PDF
        // renderer is used directly.
        if (PreferenceUtils.getBoolean(this, "onX5Init")) {
            try {
                // Creates the reader view once and fills the content area with it, so calling this
                // method again reuses the same view.
                if (reader == null) {
                    reader = new TbsReaderView(this, this);
                    contentLayout.addView(reader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // 打开阅读视图
                File file = new File("/storage/emulated/0/TbsReaderTemp");
                if (!file.exists()) {
                    DtLog.debugTagged("hhh","准备创建/storage/emulated/0/TbsReaderTemp！！");
                    boolean isCreated = file.mkdir();
                    if (!isCreated) {
                        DtLog.taggedError("hhh","创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                    }
                }
                // The reader receives the file path and a fixed temporary directory, which is
                // created above if it does not exist.
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("tempPath", "/storage/emulated/0/TbsReaderTemp");
                // The extension taken from filePath decides support. When preOpen returns true the
                // file is opened in the reader, and otherwise the PDF fallback runs.
                boolean isFail = reader.preOpen(getFileExtension(filePath), false);
                if (isFail) {
                    reader.openFile(bundle);
                } else {
                    openPdfView();
                }
            } catch (Throwable e) {
                DtLog.error("TbsReaderView not supported on this device: " + e.getMessage());
                openPdfView();
            }
        } else {
            openPdfView();
        }
    }

    public final void openPdfView() {
        String extension = getFileExtension(filePath);
        // The extension is compared without regard to case, so "PDF" is accepted. Any other type
        // shows a toast and closes the screen. On API levels below 21 a PDF leaves the screen
        // unchanged.
        if ("pdf".equals(extension.toLowerCase())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pdfHelper = new PdfPageRenderer();
                pdfHelper.open(filePath);
                pdfView = new PhotoView(this);
                contentLayout.addView(pdfView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The page bar is shown here and then hidden again by showPdfPage if the document
                // has one page or none.
                bottomLayout.setVisibility(View.VISIBLE);
                showPdfPage(0);
            }
        } else {
            ToastUtils2.showShort("不支持的格式！");
            finish();
        }
    }

    public final void showPdfPage(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null bitmap leaves the previous image in place, but the buttons are still updated
            // below.
            Bitmap bitmap = pdfHelper.renderPage(index);
            if (bitmap != null && pdfView != null) {
                pdfView.setImageBitmap(bitmap);
            }
            int i = pdfHelper.getCurrentPageIndex();
            int count = pdfHelper.getPageCount();
            if (count <= 1) {
                bottomLayout.setVisibility(View.GONE);
            }
            // Previous depends on the renderer's current index and next on the requested index.
            // For example, with 3 pages and index 1 both are enabled, and with index 2 next is
            // disabled.
            previousButton.setEnabled(i != 0);
            nextButton.setEnabled(index + 1 < count);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_office_back_web:
                finish();
                break;
            case R.id.tv_loading:
                downloadFile(url);
                break;
            case R.id.bt_previous:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pdfHelper != null) {
                    // Page moves are relative to the renderer's current index; the buttons'
                    // enabled state keeps taps within the page range.
                    showPdfPage(pdfHelper.getCurrentPageIndex() - 1);
                }
                break;
            case R.id.bt_next:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pdfHelper != null) {
                    showPdfPage(pdfHelper.getCurrentPageIndex() + 1);
                }
                break;
            case R.id.tv_download:
                // Before any download has set filePath, or when the file is missing, this button
                // starts the download instead of saving.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()){
                    downloadFile(url);
                    break;
                }
                // Hands the downloaded file to PdfUtils to be turned into bitmaps and saved. The
                // button is then disabled so saving happens once per visit.
                List<Bitmap> bitmaps = PdfUtils.pdfToBitmaps(this, new File(filePath));
                PdfUtils.saveBitmaps(this, bitmaps);
                downloadText.setText("已下载电子发票");
                downloadText.setEnabled(false);
                ToastUtils2.showShort("已下载到相册");
                break;
        }
        // Every click, whichever branch runs, is reported to the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reader != null) {
            reader.onStop();
        }
        // The version check matches the one under which pdfHelper is created, and the null check
        // covers screens that never reached the PDF path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pdfHelper != null) {
            pdfHelper.close();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils after the default handling.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ask again after returning from the permission settings
        if (needPermission) {
            requestStoragePermission();
            // Cleared so the prompt appears only once per trip to the settings page.
            needPermission = false;
        }
    }

    @Override
    public void initData() {
    }
}
