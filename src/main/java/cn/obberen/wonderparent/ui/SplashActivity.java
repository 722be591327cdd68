/*
 * Runs the splash screen's startup update check. onCreate first needs mounted external storage
 * with more than 50 MB free, then asks for storage permissions; without either it waits a second
 * and opens the main screen. Once permissions are granted, a background task reads a bundled JSON
 * config and downloads version info through VersionCheckCallback. parseVersionInfo then chooses
 * between going straight on, offering an optional update, or forcing a download. The APK download
 * is checked against an MD5 before it is installed. pendingApkUrl and pendingMd5 carry a pending
 * download across the trip to the install-sources settings screen (request code 100).
 * PermissionHelper's static callbackRef and requestCode carry permission state between the request
 * and its result.
 */
package cn.obberen.wonderparent.ui;

import base.lib.common.net.HttpDownloader;
import base.lib.common.net.error.Ex;
import base.lib.common.net.listener.DownloadCallback;
import base.lib.common.callback.VersionCheckCallback;
import base.lib.common.util.AppInfo;
import base.lib.common.util.BackgroundHandlerHolder;
import base.lib.common.util.FileMd5Util;
import base.lib.common.util.NumericChecker;
import base.lib.common.util.PermissionHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.obberen.wonderparent.pro.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements PermissionHelper.PermissionCallback {

    public ProgressBar progressBar;
    /**
     * Set just before the install-sources settings screen may open, so onActivityResult can resume
     * the download; the resume only happens when both are non-empty.
     */
    public String pendingApkUrl;
    public String pendingMd5;

    /**
     * Static forwarders that let callback objects outside this class reach the activity's instance
     * methods.
     */
    public static void accessParseVersionInfo(SplashActivity activity, String jsonStr) throws JSONException {
        activity.parseVersionInfo(jsonStr);
    }

    public static void accessShowMessage(SplashActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void accessDownloadApk(SplashActivity activity, String apkPath, String md5) {
        activity.downloadApk(apkPath, md5);
    }

    public static void accessRedirectToMain(SplashActivity activity) {
        activity.redirectToMain();
    }

    public static boolean accessVerifyApk(SplashActivity activity, File apkFile, String md5) {
        return activity.verifyApk(apkFile, md5);
    }

    /**
     * Posted on progressBar's handler, so onCreate must have assigned progressBar first; the 1000
     * ms delay keeps the splash visible. Below Android 10 (Q) it opens MainX5Activity, otherwise
     * MainActivity, then finishes the splash.
     */
    public final void redirectToMain() {
        progressBar.postDelayed(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MainX5Activity.launch(this);
            } else {
                MainActivity.launch(this);
            }
            finish();
        }, 1000);
    }

    /**
     * Only valid on API 26+, where installing APKs needs a per-app "unknown sources" grant.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean canInstallPackages() {
        return getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void openInstallSettings() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 100 is the one onActivityResult checks to resume a pending download.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This settings screen may not report RESULT_OK, so on API 26+ the grant is also
        // re-checked directly; on older APIs only RESULT_OK counts.
        if (resultCode == RESULT_OK
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && canInstallPackages())) {
            if (requestCode == 100) {
                if (!TextUtils.isEmpty(pendingApkUrl)
                        && !TextUtils.isEmpty(pendingMd5)) {
                    downloadApk(pendingApkUrl, pendingMd5);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);

        progressBar = findViewById(R.id.e2);
        TextView tvVersion = findViewById(R.id.dw);
        progressBar.setMax(100);

        tvVersion.setText("V" + AppInfo.getVersionName());

        // 1. 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState() .equals(android.os.Environment.MEDIA_MOUNTED);
        // If external storage is not mounted, both permissions and the update check are skipped.
        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
            // 判断SD卡上的空闲空间
            long availCount = sf.getAvailableBytes();
            // 50 MB
            if (availCount > 50 * 1024 * 1024) {
                // The update path needs more than 50 * 1024 * 1024 = 52,428,800 free bytes; at or
                // below that, the else branch goes to the main screen.
                String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Clears any earlier registered callback, then registers this activity. The
                // WeakReference keeps the static field from holding the activity reachable.
                WeakReference<PermissionHelper.PermissionCallback> previousRef = PermissionHelper.callbackRef;
                if (previousRef != null) {
                    previousRef.clear();
                }
                PermissionHelper.callbackRef = new WeakReference<>(this);
                boolean allGranted = true;
                // Below Marshmallow there are no runtime permissions, so allGranted stays true and
                // the update check starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission : permissions) {
                        if (!TextUtils.isEmpty(permission)
                                && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                }
                if (allGranted) {
                    WeakReference<PermissionHelper.PermissionCallback> callbackRef = PermissionHelper.callbackRef;
                    if (callbackRef != null && callbackRef.get() != null) {
                        PermissionHelper.callbackRef.get().onPermissionGranted();
                    }
                } else {
                    // A second pass collects every denied permission, so that only those are
                    // requested.
                    List<String> deniedPermissions = new ArrayList<>();
                    for (String permission : permissions) {
                        if (!TextUtils.isEmpty(permission)
                                && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.size() > 0) {
                        // Storing 1000 lets onRequestPermissionsResult ignore results that belong
                        // to other requests; -1 means no request is pending.
                        PermissionHelper.requestCode = 1000;
                        ActivityCompat.requestPermissions(this,
                                deniedPermissions.toArray(new String[deniedPermissions.size()]), 1000);
                    } else {
                        PermissionHelper.requestCode = -1;
                    }
                }
            } else {
                redirectToMain();
            }
        } else {
            redirectToMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Returns early when no request is pending, the code differs, or the registered callback
        // is gone.
        int expectCode = PermissionHelper.requestCode;
        if (expectCode == -1
                || (requestCode != expectCode) || (PermissionHelper.callbackRef == null)
                || (PermissionHelper.callbackRef.get() == null)) {
            return;
        }

        // Every entry must be PERMISSION_GRANTED. An empty grantResults array leaves baseGrant
        // true, because the loop never runs.
        boolean baseGrant = true;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                baseGrant = false;
                break;
            }
        }

        if (baseGrant) {
            PermissionHelper.callbackRef.get().onPermissionGranted();
        } else {
            PermissionHelper.callbackRef.get().onPermissionDenied();
        }
    }

    @Override
    public void onPermissionGranted() {
        // Created lazily and then reused if permission is granted more than once.
        if (taskRunner == null) {
            taskRunner = new BackgroundHandlerHolder();
        }
        // Reading the asset and starting the download both happen on the background handler, off
        // the main thread.
        taskRunner.post(() -> {
            String versionPath = "wonder_config.json";
            try (InputStream inputStream = getAssets().open(versionPath);
                 BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream))) {
                // optString yields empty text for missing keys. The version URL is simply Host
                // followed by VersionUrl, with no separator added.
                JSONObject jsonObject = new JSONObject(bufferedSource.readString(Charset.forName("utf-8")));
                String host = jsonObject.optString("Host");
                String versionUrl = jsonObject.optString("VersionUrl");
                HttpDownloader.getInstance().download(host + versionUrl, 1024, new VersionCheckCallback(this));
            } catch (IOException | JSONException e) {
                // 配置文件读取失败时不做处理
            }
        });

    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(this, "请在系统设置里面打开存储权限", Toast.LENGTH_LONG).show();
        // The 700 ms delay gives the toast time to appear before the splash finishes.
        progressBar.postDelayed(this::finish, 700);
    }

    public BackgroundHandlerHolder taskRunner;

    /**
     * Returns -1 for any non-numeric text, and callers treat a negative value as "not a usable
     * version". For example, "12" gives 12 and "1b" gives -1.
     */
    public final long parseVersionNumber(String version) {
        return NumericChecker.isNumeric(version) ? Long.parseLong(version) : -1;
    }

    /**
     * Compares dot-separated segments as numbers, and a missing segment counts as 0. So "1.2"
     * equals "1.2.0", and "1.10" is greater than "1.9" because 10 > 9. A non-numeric segment
     * becomes -1 and sorts below 0.
     */
    private int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseVersionNumber(x[i]) : 0;
            long q = i < y.length ? parseVersionNumber(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    public final void parseVersionInfo(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray = jsonObject.optJSONArray("url");
        String md5;
        if (TextUtils.isEmpty(jsonObject.optString("NewestMD5"))) {
            md5 = "";
        } else {
            md5 = jsonObject.optString("NewestMD5");
        }
        // With no download URL, the update check ends and startup continues to the main screen.
        boolean isEmptyPath = (jsonArray == null || jsonArray.length() == 0
                || TextUtils.isEmpty(jsonArray.getString(0)));
        if (isEmptyPath) {
            redirectToMain();
            return;
        }
        String apkPath = jsonArray.getString(0);
        String newestVersion = jsonObject.optString("NewestVersion");
        if (newestVersion == null) {
            newestVersion = "";
        }
        String minVersion = jsonObject.optString("MinimumVersion");
        if (minVersion == null) {
            minVersion = "";
        }
        String minRaw = minVersion;
        String newestRaw = newestVersion;
        String versionRaw = AppInfo.getVersionName();
        // 去掉点号
        minVersion = minVersion.replaceAll("\\.", "");
        newestVersion = newestVersion.replaceAll("\\.", "");
        String versionName = AppInfo.getVersionName().replaceAll("\\.", "");
        long min = parseVersionNumber(minVersion);
        long newest = parseVersionNumber(newestVersion);
        long current = parseVersionNumber(versionName);
        // An update is considered only when both the newest and minimum versions are numeric and
        // the current version differs from the newest. Example: current 1.2.0, newest 1.3.0,
        // minimum 1.1.0 gives mayUpdate true; the minimum is not above current, so the update is
        // optional. A minimum of 1.2.5 would force it.
        boolean mayUpdate = (newest >= 0 && min >= 0 && compareVersion(versionRaw, newestRaw) != 0);
        if (mayUpdate) {
            // A current version that fails the numeric test (current < 0) also forces the update.
            if (current < 0 || compareVersion(minRaw, versionRaw) > 0) {//强制更新
                // On API 26+ the pending fields are saved first. If the install grant is missing,
                // only the settings screen opens; the download then starts from onActivityResult,
                // and no dialog is shown on that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pendingApkUrl = apkPath;
                    pendingMd5 = md5;
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        openInstallSettings();
                    } else {
                        // In a forced update the dialog is shown and the download starts at once,
                        // without waiting for confirmation.
                        showUpdateDialog(md5, apkPath, true);
                        downloadApk(apkPath, md5);
                    }
                } else {
                    showUpdateDialog(md5, apkPath, true);
                    downloadApk(apkPath, md5);
                }
            } else {//判断是否需要普通更新
                // Offers the update only when newest is strictly greater. A current version newer
                // than the newest one proceeds to the main screen.
                if (compareVersion(newestRaw, versionRaw) > 0) {
                    //更新
                    showUpdateDialog(md5, apkPath, false);
                } else {
                    //不需要更新
                    redirectToMain();
                }
            }
        } else {
            redirectToMain();
        }
    }

    /**
     * On confirm, the same install-grant check used for forced updates runs again before
     * downloading.
     */
    public final void showUpdateDialog(String md5, String apkPath, boolean mustUpdate) {
        MessageDialog dialog = MessageDialog.newInstance(mustUpdate);
        dialog.setListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pendingApkUrl = apkPath;
                    pendingMd5 = md5;
                    if (!canInstallPackages()) {
                        openInstallSettings();
                    } else {
                        downloadApk(apkPath, md5);
                    }
                } else {
                    downloadApk(apkPath, md5);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "MessageDialog");
    }

    public final void downloadApk(String apkPath, String md5) {
        // The file is saved in the app's external "apk" directory and named after the expected
        // MD5.
        File dirApks = getExternalFilesDir("apk");
        if (dirApks != null) {
            File dir = new File(dirApks.getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdir();
            }
            String savePath = dir.getAbsolutePath() + File.separator + md5 + ".apk";
            // onSuccess receives the saved file path as its model, and it is cast back to String.
            HttpDownloader.getInstance().download(apkPath, 1024, new DownloadCallback(savePath) {
                @Override
                public void onSuccess(Object model, int tag) {
                    String path = (String) model;
                    File apkFile = new File(path);
                    // Installation requires both that the file exists and that its MD5 matches.
                    // Otherwise the user is told the update failed and startup continues to the
                    // main screen.
                    if (apkFile.exists() && verifyApk(apkFile, md5)) {
                        installApk(apkFile);
                    } else {
                        showMessage("更新失败");
                        redirectToMain();
                    }
                }

                @Override
                public void onProgress(long progress, long total) {
                    super.onProgress(progress, total);
                    String description = "Progress is " + progress
                            + ";contentLength is " + total;
                    // Gives a percentage, e.g. 512 of 2048 bytes gives 25. The bar never shows
                    // less than 3, and UI changes go through runOnUiThread.
                    int pg = (int) (100.0 * progress / total);
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(Math.max(pg, 3));
                    });
                }

                @Override
                public void onFailure(Ex ex, int tag) {
                    showMessage("更新失败");
                    redirectToMain();
                }
            });
        } else {
            // Without an app-specific external directory, the APK URL is handed to a VIEW intent
            // instead of being downloaded here.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(apkPath));
            startActivity(intent);
        }
    }

    public final boolean verifyApk(File apkFile, String md5) {
        // An empty expected MD5 always fails, so a version response without NewestMD5 never leads
        // to an install. The hash comparison ignores case.
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        String localMd5 = FileMd5Util.compute(apkFile);
        return md5.equalsIgnoreCase(localMd5);
    }

    public final void installApk(File apkFile) {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // From Android N on, a content URI from the FileProvider with authority package name +
        // ".provider" is used, along with read/write grants. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }
        localIntent.setDataAndType(data, "application/vnd.android.package-archive");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    public final void showMessage(String message) {
        // The raw message is shown only when HttpDownloader.isDebug is set; otherwise the fixed
        // string resource b0 is shown.
        Toast.makeText(this, HttpDownloader.isDebug ?
                message : getResources().getString(R.string.b0), Toast.LENGTH_SHORT).show();
    }
}
