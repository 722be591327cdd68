/*
 * Hosts one fragment page, chosen by the "fragmentPage" intent extra, inside a Laya container
 * activity, and scales screen density to that page's design size. onCreate sets the cutout mode,
 * loads the app config and initializes the Exo player before the superclass runs its own creation.
 * onViewsReady then reads the extra and assigns container from the live class, playback, homework
 * or evaluation branch; the last two are built through ARouter navigator services. getSizeInDp
 * reads fragmentPage, so until onViewsReady sets it the field is null and the 420/768 branch
 * applies. getResources asks for density adaptation on every call, and onConfigurationChanged
 * reuses it after a configuration change.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarevik.layabox.ui.LayaContainerActivity;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.fendadex.obberen.pad.arouter.RouterNavigator;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.bean.PlaybackPageData;
import com.fendadex.obberen.pad.ui.fragment.LiveClassFragment;
import com.fendadex.obberen.pad.ui.fragment.PlaybackFragment;

import app.cloud.view.CloudPresenter;
import app.log.LayaLog;
import app.log2.DtLog;
import app.torravio.AppConfigStore;
import app.common.support.DeviceInfo;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class LayaAiCourseActivity extends LayaContainerActivity implements CustomAdapt {

    /**
     * Holds either a fragment class name or a plain page key from the intent. getSizeInDp reads it
     * again, so it picks both the fragment and the design size.
     */
    public String fragmentPage;

    @Override
    public void onViewsReady() {
        BarUtils.setNavBarVisibility(this, false);
        Intent intent = getIntent();
        fragmentPage = intent.getStringExtra("fragmentPage");
        // Live class and playback match the fragment's class name, while homework and evaluation
        // match fixed strings, so a launcher must pass that exact form. Any other value, including
        // a missing extra, only logs and leaves container unassigned here.
        if (LiveClassFragment.class.getName().equals(fragmentPage)) {
            container = LiveClassFragment.newInstance();
        } else if (PlaybackFragment.class.getName().equals(fragmentPage)) {
            // Each extra falls back to 0, false or null when absent. The "dtAvGame" extra is
            // passed to PlaybackPageData as the time offset.
            int timeOffset = intent.getIntExtra("dtAvGame", 0);
            int recordTimeDifference = intent.getIntExtra("recordTimeDifference", 0);
            String resourceId = intent.getStringExtra("resourceId");
            String backgroundImg = intent.getStringExtra("backgroundImg");
            String courseName = intent.getStringExtra("name");
            String courseId = intent.getStringExtra("id");
            int liveType = intent.getIntExtra("liveType", 0);
            boolean hiddenStudentVideo = intent.getBooleanExtra("hiddenStudentVideo", false);
            container = PlaybackFragment.newInstance(new PlaybackPageData(timeOffset, recordTimeDifference, resourceId, courseName, courseId, backgroundImg, liveType, hiddenStudentVideo));
        } else if ("HomeworkFragment".equals(fragmentPage)) {
            HomeWorkDetailBean detailBean = intent.getParcelableExtra("HomeWorkDetailBean");
            // The navigation result is cast to the navigator interface, so this route must resolve
            // to an object implementing RouterNavigator.Homework.
            container = ((RouterNavigator.Homework) ARouter.getInstance().build("/homework/navigator").navigation()).createHomeworkFragment(detailBean);
        } else if ("EvaluationTestFragment".equals(fragmentPage)) {
            String evaluationData = intent.getStringExtra("evaluationData");
            int allCount = intent.getIntExtra("allCount", 0);
            // The evaluation fragment gets the raw evaluation string, the fixed key
            // "TopicStateReportFragment" and the count, which is 0 when the extra is absent.
            container = ((RouterNavigator.Evaluation) ARouter.getInstance().build("/evaluation/navigator").navigation()).createEvaluationFragment(evaluationData, "TopicStateReportFragment", allCount);
        } else {
            DtLog.error("LayaAiCourseActivity is not a fragment page");
        }
    }

    public void exitIfLastFragment() {
        // A back stack of one entry or fewer means this is the last page, so every activity is
        // finished and the process is killed instead of leaving an empty host.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            ActivityUtils.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    // 按当前页面的设计尺寸重新适配屏幕密度
    public void adaptScreenDensity() {
        // super.getResources is used on purpose. The overridden getResources would call this
        // method again and, on the UI thread, recurse.
        Resources resources = super.getResources();
        if (resources != null) {
            try {
                if (getApplication() != null) {
                    // checkAndInit makes sure AutoSize is set up before converting. The conversion
                    // uses getSizeInDp as a design height, because isBaseOnWidth returns false. An
                    // exception is only printed, and the previous density stays.
                    AutoSize.checkAndInit(getApplication());
                    AutoSizeCompat.autoConvertDensity(resources, getSizeInDp(), isBaseOnWidth());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // Height is the base dimension, so every getSizeInDp value is a design height.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Live class and homework use height-based design sizes that depend on the device class.
        // All other pages use 420 dp, or 768 dp on a tablet.
        if (LiveClassFragment.class.getName().equals(fragmentPage)
                || "HomeworkFragment".equals(fragmentPage)) {
            // Special models are checked before tablets, so a device that is both gets 900 dp. For
            // example, a phone showing the live class gets 600 and a tablet gets 768.
            if (DeviceInfo.isSpecialModel()) {
                return 900;
            } else if (DeviceInfo.isTablet()) {
                return 768;
            } else {
                return 600;
            }
        } else {
            // For example, a phone on the playback page is scaled to a 420 dp design height, and a
            // tablet to 768.
            return !DeviceInfo.isTablet() ? 420.0F : 768.0F;
        }
    }

    @Override
    public Resources getResources() {
        // On the UI thread, runOnUiThread runs adaptScreenDensity at once, so density is adapted
        // before the resources are returned. From another thread the adaptation is only queued,
        // and the returned resources may still have the old density.
        runOnUiThread(this::adaptScreenDensity);
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置变化后重新适配屏幕密度
        getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists only from API 28, so older devices keep
        // the default window layout.
        if(Build.VERSION.SDK_INT>=28){
            //允许内容延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // These run before super.onCreate, so the app config and the Exo player are ready before
        // the base activity's own creation steps.
        AppConfigStore.load();
        ExoMediaPlayer.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAnimation() {
        super.initAnimation();
        // The action queued to run after the animation is empty, so nothing extra happens when it
        // ends.
        runAfterAnimation(() -> {});
    }

    @Override
    public void exitLaya() {
        LayaLog.info("\u9000\u51fa\u56de\u8c03.callExitPage()\uff01");
        // Marks a release as pending and destroys the player before tryStartLaya. It then exits
        // the app if this is the last fragment on the back stack.
        releasePending = true;
        getPlayerController().destroy();
        tryStartLaya();
        exitIfLastFragment();
    }

    @Override
    public void setPresenter(CloudPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public void onCoursePrepared() {
        super.onCoursePrepared();
    }
}
