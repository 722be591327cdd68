/*
 * Turns a homework-correction request from the H5 page into a native flow. The page's JSON becomes
 * a request, the view model loads the homework detail, and that detail is submitted straight away.
 * The question numbers returned by the submission become the wrong-question list that the native
 * homework screen opens with. Two LiveData observers registered in the constructor drive the
 * chain, so handler only starts it and shows a wait dialog. mDetails and courseIndices carry state
 * from the first observer into the second and on into the download callback, and the shared config
 * list homeworkIndices is overwritten on every submission.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.bean.req.CorretHomeworkReqBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.CourseDetailViewModel;

import app.torravio.AppConfigStore;
import app.common.ActivityNavigator;
import app.common.download.CourseType;
import app.common.support.ResourceDownloader;
import app.course.enums.TrackingEvent;
import app.dialog.WaitDialog;

import app.log2.DtLog;
import app.toast2.ToastUtils2;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *   作业订正
 * </p>
 */
public class CorrectHomework extends WonderContext implements BridgeHandler {
  private String TAG = CorrectHomework.class.getSimpleName();

  private AppCompatActivity mContext;
  private CourseDetailViewModel homeworkViewModel;
  /**
   * Created on the first request and reused afterwards; it stays up until the submitted result
   * arrives or the resource download finishes.
   */
  private BaseDialog mLeeDiDialog;
  /**
   * Detail from the most recent load, read later when the submitted result arrives so the course
   * bean can be built from it.
   */
  private HomeWorkDetailBean mDetails;
  /**
   * The same list object as the shared config's homeworkIndices, holding zero-based question
   * positions.
   */
  private List<Integer> courseIndices;

  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

    if (mLeeDiDialog == null) {
      mLeeDiDialog = new WaitDialog(mContext).create();
    }
    mLeeDiDialog.show();
    String json = data;
    DtLog.debug("CorrectHomework  data is:" + json);
    CorretHomeworkReqBean courseBean = GsonUtils.getGson().fromJson(json, CorretHomeworkReqBean.class);
    // Nothing is sent back through function; the page only sees the native screen that opens once
    // the chain finishes.
    downHomeworkResource(courseBean, false);

  }

  public void downHomeworkResource(CorretHomeworkReqBean homeworkReqBean, boolean isOnlineCourse) {
    homeworkViewModel.loadHomeWorkDetail(homeworkReqBean.getOnlineWorkId(), homeworkReqBean.getLiveId(), 1
            , homeworkReqBean.getType(), homeworkReqBean.getCourseResourceId());
  }

  public CorrectHomework(AppCompatActivity context, BridgeX5WebView webView) {
    super(context, webView);
    mContext = context;
    homeworkViewModel = new BaseViewModelProvider(context).get(CourseDetailViewModel.class);
    // Observers bound to the activity run on the main thread while it is active and are removed
    // when it is destroyed; each loaded detail is kept in mDetails and submitted at once, which in
    // turn feeds the second observer.
    homeworkViewModel.getDetailLiveData().observe(mContext, details -> {
      //作业订正
      AppConfigStore.getConfig().courseType = app.lesson.type.CourseType.EMPTY;
      DtLog.error("获取作业详情成功");
      mDetails = details;
      homeworkViewModel.submitHomeWork(details);
    });
    //提交已完成的作业
    homeworkViewModel.getSubmittedLiveData().observe(mContext, courseQuestionIndices -> {

      // Cleared first so indices from an earlier correction never mix in; the submitted numbers
      // are one-based and stored zero-based, e.g. questions 3 and 7 become 2 and 6.
      AppConfigStore.getConfig().homeworkIndices.clear();
      for (Integer questionIndex : courseQuestionIndices) {
        AppConfigStore.getConfig().homeworkIndices.add(questionIndex - 1);
      }

      courseIndices = AppConfigStore.getConfig().homeworkIndices;
      DtLog.error("错题数量：" + courseIndices.size());
      if (mLeeDiDialog != null) {
        mLeeDiDialog.dismiss();
      }
      // With no wrong questions the flow ends here with a toast, and nothing is downloaded or
      // opened.
      if (courseIndices.size() == 0) {
        ToastUtils2.showShort("没有错题!");
        return;
      }
      CourseAdapterClassBean bean = mDetails.createCourseAdapterBean(false);
      //开始下载课件资源
      ArrayList<ResourceConfigBean> dirs = new ArrayList<>();
      // Public resources go first, followed by this homework's chapter configs, into one download
      // list.
      dirs.addAll(AppConfigStore.getConfig().getPublicResources());
      dirs.addAll(bean.getLiveChapterConfigs());
      DtLog.info("开始下载课后作业资源");
      // The bean id is turned into a string by concatenation; the success callback is the only
      // path to the homework screen, and no failure callback is passed.
      ResourceDownloader.startResourceDownload(mContext, TrackingEvent.online_homework, CourseType.COURSES, bean.getId() + "", bean.getResourceMsg(), dirs, () -> {
                DtLog.info("下载课后作业资源成功");
                // The bean's flag is cast back to the homework detail, which receives the
                // wrong-question indices before it is handed to the navigator.
                HomeWorkDetailBean flag = (HomeWorkDetailBean) bean.getFlag();
                if (flag != null) {
                  flag.setCourseIndices(courseIndices);
                  if (mLeeDiDialog != null) {
                    mLeeDiDialog.dismiss();
                  }
                  ActivityNavigator.getInstance(mContext).openHomework(flag);
                }
              }
              , null);
    });
  }
}
