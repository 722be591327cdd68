/*
 * Fetches Android update info from the server, turns it into an UpDateBean and, when the server
 * marks an update as needed, shows a full-screen UpdateDialog. The dialog is limited to a number
 * of showings per day by computeRemindCount unless the update is forced. The dialog downloads the
 * APK to the app's external "apk" directory as up.apk, or reuses an existing copy whose MD5
 * already matches. It checks the MD5 again before installing and hands the file to the system
 * installer. On Android 8.0 and later it first sends the user to the unknown-sources setting when
 * install permission is missing; installation then resumes through an event-bus observer that the
 * dialog registers in show() and removes on cancel or error.
 */
package app.logout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.UpDateBean;
import cn.obberen.wonderparent.pro.bean.UpDateJsonBean;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.core.widget.RoundNumberProgressBar;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.util.FileMd5Utils;
import app.util.PreferenceUtils;

import app.net.api.download.DownloadCallback;
import app.net.api.download.DownloadManager;

import app.exception.ApkInstallException;
import app.crash2.CrashReporter;
import app.log2.DtLog;
import app.toast2.ToastUtils2;
import ui.base.dialog.DialogBuilder;

import app.network.ApiClient;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
public final class AppUpdate {

  /**
   * Any failure, including the "no update" errors raised in flatMap, reaches an empty error
   * consumer, so the user sees nothing. The subscription is disposed when the activity reaches
   * ON_DESTROY, so a response arriving after that opens no dialog.
   */
  public static void checkUpdate(AppCompatActivity activity) {
    ApiClient.getInstance().apiService
        .get(ApiClient.getInstance().getBaseUrl() + "v1/common/getAndroidUpdateInfo")
        .flatMap(upDateJsonBeanHttpResponseBean -> {

            final UpDateJsonBean data = upDateJsonBeanHttpResponseBean.getData();
            // Only the first URL in the list is used; a missing body or an empty list ends the
            // chain with an error.
            if (data == null || data.getUrl() == null || data.getUrl().size() == 0) {
              return Single.error(new IllegalAccessError("数据异常"));
            }
            String downUrl = data.getUrl().get(0);

            // Only type 1 yields an update bean; any other type, or an empty first URL, is treated
            // as no update.
            if (data.getType() == 1) {
              if (TextUtils.isEmpty(downUrl)) {
                return Single.error(new IllegalAccessError("无需升级"));
              }
              UpDateBean bean = new UpDateBean();
              bean.setDownUrl(downUrl);
              bean.setTitle(data.getTitle());
              bean.setMd5(data.getNewestMD5());
              bean.setUpContent(data.getUpContent());
              bean.setUpRemindCount(data.getUpRemindCount());
              bean.setNeedUp(data.getNeedUp());
              bean.setVersionName(data.getNewestVersion());
              bean.setNeedUpForce(data.getNeedUpForce());
              return Single.just(bean);
            }
            return Single.error(new IllegalAccessError("无需升级"));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
        .subscribe(upDateBean -> {
            // The remind counter is decremented on every check where needUp is 1, even for forced
            // updates. With an upRemindCount of 3, the calls on one day return 2, 1, 0, -1, so the
            // dialog appears three times and then stays hidden unless needUpForce is 1.
            if (upDateBean.getNeedUp() == 1) {
              int number = computeRemindCount(upDateBean.getUpRemindCount(), upDateBean.getVersionName());
              if (number >= 0 || upDateBean.getNeedUpForce() == 1) new UpdateDialog(activity, upDateBean).show();
            }
        }, throwable -> {

        });
  }

  /**
   * Full-screen, non-cancelable dialog that owns one update attempt; apkFilePath is filled by
   * downloadApk and read by installApk, so an install request before any download decision returns
   * without effect.
   */
  public static final class UpdateDialog extends DialogBuilder<UpdateDialog> {

    public LinearLayout downloadingLayout;
    //文案
    public TextView tipsView;
    //升级标题
    public TextView titleView;
    //升级内容
    public TextView updateContentView;
    public RoundNumberProgressBar progressBar;
    //取消按钮
    public TextView cancelButton;
    //确定按钮
    public TextView sureButton;
    public UpDateBean updateBean;
    public ViewGroup remindLayout;
    public String apkFilePath;
    /**
     * Registered with observeForever, which is not bound to a lifecycle, so it must be removed on
     * every path that closes the dialog, or the lambda keeps this dialog referenced by the bus.
     */
    private Observer<Integer> installObserver;


    public UpdateDialog(final FragmentActivity activity, UpDateBean upDateBean) {
      super(activity);
      setContentLayout(R.layout.dialog_update);

      setAnimStyle(BaseDialog.AnimStyle.DEFAULT);
      setCancelable(false);
      setWidth(WindowManager.LayoutParams.MATCH_PARENT).setHeight(WindowManager.LayoutParams.MATCH_PARENT);
      updateBean = upDateBean;

      downloadingLayout = findViewById(R.id.ll_downloading);
      tipsView = findViewById(R.id.tv_tips);
      titleView = findViewById(R.id.tv_title);
      updateContentView = findViewById(R.id.tv_update);
      progressBar = findViewById(R.id.pb);
      cancelButton = findViewById(R.id.tv_update_cancel);
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeInstallObserver();
          dismiss();
        }
      });
      sureButton = findViewById(R.id.tv_update_sure);
      sureButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The download starts only when both a URL and an MD5 are present, because installApk
          // refuses to install without an MD5 to verify against.
          if (!TextUtils.isEmpty(updateBean.getDownUrl()) && !TextUtils.isEmpty(updateBean.getMd5())) {
            downloadApk();
          }
        }
      });
      remindLayout = findViewById(R.id.rl_remind_update);
      remindLayout.setVisibility(View.VISIBLE);

      if (!TextUtils.isEmpty(upDateBean.getTitle())) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(upDateBean.getTitle());
      }

      if (!TextUtils.isEmpty(upDateBean.getUpContent())) {
        updateContentView.setText(upDateBean.getUpContent());
      }

      //needUpForce 1是强制升级
      if (upDateBean.getNeedUpForce() == 1) {
        // With cancel hidden, the sure button is stretched across the dialog with 14dp side
        // margins and a 44dp height, leaving the update as the only action offered.
        cancelButton.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sureButton.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.height = AutoSizeUtils.dp2px(activity, 44);
          int margin = AutoSizeUtils.dp2px(activity, 14);
          layoutParams.setMarginStart(margin);
          layoutParams.setMarginEnd(margin);
          sureButton.setLayoutParams(layoutParams);
        }
      }

    }

    @Override
    public BaseDialog show() {
      final BaseDialog show = super.show();

      // Removing any earlier observer first keeps repeated show() calls from registering two
      // observers that would each start an install.
      removeInstallObserver();
      installObserver = integer -> {
          // A value of 100 on the install_permission_key channel runs installApk and restores the
          // prompt layout; any other value is treated as a refused permission and closes the
          // dialog through showError.
          if (integer == 100) {
            installApk();
            remindLayout.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
          } else {
            showError("apk安装:用户没有给授权,无法安装");
          }
      };
      LiveEventBus.get("install_permission_key", Integer.class).observeForever(installObserver);

      return show;
    }

    private void removeInstallObserver() {
      if (installObserver != null) {
        LiveEventBus.get("install_permission_key", Integer.class).removeObserver(installObserver);
        installObserver = null;
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean canInstallPackages() {
      return getActivity().getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Logs, reports and toasts the message, then unregisters the install observer and dismisses,
     * so every failure path ends the dialog.
     */
    public final void showError(String msg) {
      DtLog.error("apk安装:" + msg);
      CrashReporter.reportException(ApkInstallException.create(msg));
      ToastUtils2.showShort(msg);
      removeInstallObserver();
      dismiss();
    }

    public final void installApk() {
      DtLog.error("apk安装:启动了安装");
      // Returns silently when no download path has been chosen yet or the bean lacks a URL or MD5.
      if (TextUtils.isEmpty(apkFilePath) || TextUtils.isEmpty(updateBean.getDownUrl()) || TextUtils.isEmpty(updateBean.getMd5()))
        return;
      File fileApk = new File(apkFilePath);
      boolean exists = fileApk.exists();
      DtLog.warn("apk下载 sp fileApk exists is :" + exists);
      if (!exists) {
        showError("apk下载更新失败,安装文件不存在");
      } else if (!updateBean.getMd5().equalsIgnoreCase(FileMd5Utils.computeMd5(fileApk))) {
        fileApk.delete();
        showError("apk下载更新失败,安装文件校验不通过");
      } else {
        startInstall(getActivity(), fileApk);
      }

    }

    public final void startInstall(Activity mContext, File file) {

      Intent intent = new Intent(Intent.ACTION_VIEW);

      Uri data;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
        String packageName = mContext.getPackageName();
        data = FileProvider.getUriForFile(mContext, packageName + ".provider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      } else {
        data = Uri.fromFile(file);

      }
      intent.setDataAndType(data, "application/vnd.android.package-archive");
      // NEW_TASK lets the installer start as its own task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(intent);
    }

    public final void checkAndInstall() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上版本
        // When permission is missing, the settings screen is opened and this method returns
        // without installing; the install is then left to the observer set up in show().
        if (!canInstallPackages()) {
          openInstallPermissionSettings();
        } else {
          installApk();
        }
      } else {
        installApk();
      }
    }


    public final void downloadApk() {
      DtLog.error("apk安装:开始下载Apk");
      // The bar starts at 5, and onProgress never lowers it below 5, so some progress is always
      // visible.
      progressBar.setProgress(5);
      File fileCacheDir = getActivity().getExternalFilesDir("apk");
      if (fileCacheDir != null) {
        File cacheDir = new File(fileCacheDir.getAbsolutePath());
        FileUtils.createOrExistsDir(cacheDir);
        // The path is fixed, so each download overwrites the previous up.apk.
        apkFilePath = cacheDir.getAbsolutePath() + File.separator + "up" + ".apk";
        DtLog.error("apk安装 down apk path is " + apkFilePath);
        //如果合格直接安装
        if (new File(apkFilePath).exists() && !TextUtils.isEmpty(updateBean.getMd5()) && updateBean.getMd5().equals(FileMd5Utils.computeMd5(new File(apkFilePath)))) {
          checkAndInstall();
          remindLayout.setVisibility(View.VISIBLE);
          downloadingLayout.setVisibility(View.GONE);
          return;
        }

        downloadingLayout.setVisibility(View.VISIBLE);
        remindLayout.setVisibility(View.GONE);
        DownloadManager.getInstance().download(updateBean.getDownUrl(), new DownloadCallback<ResponseBody>(cacheDir.getAbsolutePath(), "up" + ".apk") {
          @Override
          public void onSuccess(ResponseBody t) {
            checkAndInstall();
            remindLayout.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
          }


          @Override
          public void onError(Throwable t) {
            showError("apk安装下载失败:" + t.getMessage());
          }

          @Override
          public void onProgress(long progress, long max) {
            // Computed on the callback's thread and posted to the UI thread. For example, 30 of
            // 200 bytes gives 15.0, shown as 15, while 4 of 200 gives 2.0, shown as the floor of
            // 5.
            float percent = progress * 100.0f / max;
            ThreadUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                updateProgress(percent);
              }
            });
          }

          private void updateProgress(float percent) {
            progressBar.setProgress(percent > 5 ? (int) percent : 5);
          }

        });
      } else {
        // Without an external files directory nothing can be saved, so the download URL is opened
        // with an ACTION_VIEW intent for another app to handle.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateBean.getDownUrl()));
        getActivity().startActivity(intent);
      }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void openInstallPermissionSettings() {
      //打开设置安装未知来源权限的开关
      Uri uri = Uri.parse("package:" + getActivity().getPackageName());
      Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
      // Launched for result with request code 100 on the dialog's activity, so the result is
      // delivered to that activity and not to this dialog.
      getActivity().startActivityForResult(intent, 100);
    }


  }


  /**
   * Keeps a per-day, per-version countdown in preferences and returns the count left after this
   * check; -1 or lower means the daily quota is used up. The stored key is today's yyyy-MM-dd date
   * with the version name appended, so a new day or a new version restarts the count at count - 1.
   * The first-ever check and a changed key take the same path; only an unchanged key reads and
   * decrements the saved value. A count of 0 returns -1 at once, so an unforced update is never
   * shown.
   */
  public static int computeRemindCount(int count, String version) {
    long l = System.currentTimeMillis();
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String formatDate = dateFormat.format(new Date(l));
    formatDate += version;
    if (TextUtils.isEmpty(PreferenceUtils.getString(Utils.getApp(), "CHECK_UPDATA_DATE", ""))) {
      PreferenceUtils.putString(Utils.getApp(), "CHECK_UPDATA_DATE", formatDate);
      PreferenceUtils.putInt(Utils.getApp(), "TODAY_NOTICE_TIMES", count - 1);
      return count - 1;
    }
    if (PreferenceUtils.getString(Utils.getApp(), "CHECK_UPDATA_DATE", "").equals(formatDate)) {
      int times = PreferenceUtils.getInt(Utils.getApp(), "TODAY_NOTICE_TIMES", 0);
      PreferenceUtils.putInt(Utils.getApp(), "TODAY_NOTICE_TIMES", times - 1);
      return times - 1;
    }
    PreferenceUtils.putString(Utils.getApp(), "CHECK_UPDATA_DATE", formatDate);
    PreferenceUtils.putInt(Utils.getApp(), "TODAY_NOTICE_TIMES", count - 1);
    return count - 1;
  }
}
