/*
 * Drives the splash screen's bottom area, showing either a version label or a progress bar with
 * percentage text while an offline H5 resource package is fetched. downloadH5Package clears the
 * old cache, downloads the archive into the offline cache directory and unzips it in place. Both
 * stages share one bar: the download fills 0 to 80 and the unzip fills the remaining 20. Every
 * outcome ends in onDownloadFinished, which switches back to the version label, enables offline
 * resources only on success and asks the SplashActivity to request a visitor token, so startup
 * continues whether or not the package arrived. Each stage result is also sent as a jzd_result
 * tracking event.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.splash.SplashActivity;

import app.util.DeviceInfo;
import app.util.FileUnzipper;
import app.util.OfflineResourceManager;
import app.util.SensorsAnalytics;
import app.util.StudentTrackInfo;

import app.net.api.download.DownloadCallback;
import app.net.api.download.DownloadManager;

import app.onelog.AnalyticsTracker;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class SplashPageLoader {

  public SplashActivity activity;
  public TextView progressText;
  public TextView versionText;
  public ProgressBar progressBar;

  /**
   * Set once from the constructor; bindViews uses it to decide whether the progress views or the
   * version label are shown first.
   */
  public boolean isDownloading;

  public SplashPageLoader(SplashActivity splashActivity, View rootView, boolean showUpdateProgress) {
    this.activity = splashActivity;
    this.isDownloading = showUpdateProgress;
    final WeakReference<View> reference = new WeakReference<>(rootView);
    View root = reference.get();
    bindViews(root);
  }

  @SuppressLint("SetTextI18n")
  public void bindViews(View root) {
    progressBar = root.findViewById(R.id.pb_progressbar_view);
    progressText = root.findViewById(R.id.tv_progress_text);
    versionText = root.findViewById(R.id.tv_version_name);
    if (isDownloading) {
      progressBar.setVisibility(View.VISIBLE);
      progressText.setVisibility(View.VISIBLE);
      versionText.setVisibility(View.GONE);
    } else {
      showVersionName();
    }
  }

  public final void showVersionName() {
    versionText.setText(String.format(Locale.getDefault(), "v%s", DeviceInfo.getVersionName()));
    versionText.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    progressText.setVisibility(View.GONE);
  }

  public void downloadH5Package(final String url) {
    // The file name is the text after the last slash, so a URL ending in /res/pack.zip saves as
    // pack.zip; a URL without a slash keeps the whole string.
    final String name = url.substring(url.lastIndexOf("/") + 1);
    //先删除旧的缓存
    OfflineResourceManager.getInstance().clearCache(activity);
    DownloadManager.getInstance().download(url, new DownloadCallback<ResponseBody>(OfflineResourceManager.getInstance().getCacheDirPath(activity), name) {
      @Override
      public void onProgress(long loadSize, long totalSize) {
        // Download progress fills only the first 80 percent of the bar: 50 of 100 bytes gives 50 *
        // 8 / 10 = 40.
        final float percent = (float) loadSize / totalSize * 100 * 8 / 10;
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (progressBar != null) {
              progressBar.setProgress((int) percent);
              progressText.setText(String.format(Locale.getDefault(), "资源更新%d%%", (percent > 0 ? (int) percent : 0)));
            }
          }
        });
      }

      @Override
      public void onSuccess(ResponseBody t) {

        try {
          // The bar value reached by the download is captured once, before unzipping, as the base
          // for unzip progress.
          final int progress = progressBar.getProgress();
          File file = new File(OfflineResourceManager.getInstance().getCacheDirPath(activity), name);
          FileUnzipper.unzip(file.getAbsolutePath(), file.getParent(), new FileUnzipper.UnzipCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(final boolean success, String errorMessage) {
              // A failed unzip clears the cache, so no partial package is left for offline use.
              if (!success) {
                OfflineResourceManager.getInstance().clearCache(activity);
              }

              // onDownloadFinished runs on the UI thread 200 ms later, after the tracking below
              // has been sent.
              ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                  onDownloadFinished(success);
                }
              }, 200L);
              try {
                JSONObject object = StudentTrackInfo.buildStudentInfo();
                object.put("page_name", "APP启动页面");
                object.put("burying_name", "APP启动解压H5包结果");
                object.put("is_success", success);
                object.put("message", errorMessage);
                SensorsAnalytics.track("jzd_result", object);
              } catch (Exception e) {
                e.printStackTrace();
              }
              //上报更新页面曝光时间
              AnalyticsTracker.getInstance().trackLaunchTime("updateViewExposureTime");
            }


            @Override
            public void onProgress(int percent) {
              // The unzip percent adds up to 20 points to the captured base: a base of 80 and an
              // unzip of 50 gives 80 + 10 = 90.
              final int progressPercent = progress + (percent * 2 / 10);
              ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (progressBar != null) {
                    progressBar.setProgress(progressPercent);
                    progressText.setText(String.format(Locale.getDefault(), "资源更新%d%%", (progressPercent <= 0 ? 0 : progressPercent)));
                  }
                }
              });
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
          // An exception thrown while starting the unzip finishes the load as failed, so the
          // splash still moves on.
          onDownloadFinished(false);
        }
        // This event records only that the download succeeded and is sent even when the unzip
        // later fails; the unzip result is tracked separately in onFinish.
        try {

          JSONObject object = StudentTrackInfo.buildStudentInfo();
          object.put("page_name", "APP启动页面");
          object.put("burying_name", "APP启动下载H5包结果");
          object.put("is_success", true);
          object.put("message", "");
          SensorsAnalytics.track("jzd_result", object);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable t) {
        onDownloadFinished(false);

        try {
          JSONObject object = StudentTrackInfo.buildStudentInfo();
          object.put("page_name", "APP启动页面");
          object.put("burying_name", "APP启动下载H5包结果");
          object.put("is_success", false);
          object.put("message", t.getMessage());
          SensorsAnalytics.track("jzd_result", object);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }


  /**
   * Reached on every outcome of the download; offline mode is enabled only when both the download
   * and the unzip succeeded.
   */
  public final void onDownloadFinished(boolean success) {

    showVersionName();
    OfflineResourceManager.getInstance().setOfflineEnabled(success);
    activity.requestVisitorToken();
  }

}
