/*
 * Opens an evaluation lesson so its wrongly answered questions can be redone. handler reads an
 * evaluation id from the page and asks the view model to load that evaluation. The observer in the
 * constructor turns the result into JSON and rebuilds its course config from that JSON. It then
 * collects the wrong question positions into the shared config list, downloads the resources and
 * opens the evaluation screen. Nothing is returned to the page through the callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.obberen.wonderparent.pro.bean.req.CorretTopicReqBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;
import com.fendadex.obberen.pad.bean.EvaluationDetailBean;
import com.fendadex.obberen.pad.view_model.EvaluationViewModel;

import app.torravio.AppConfigStore;
import app.common.ActivityNavigator;
import app.common.download.CourseType;
import app.common.support.ResourceDownloader;
import app.course.enums.TrackingEvent;
import app.log2.DtLog;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;

/**
 * <p>
 * 打开素养专题
 * </p>
 */
public class CorrectSpecialTopicWrongTitle extends WonderContext implements BridgeHandler {
  private String TAG = CorrectSpecialTopicWrongTitle.class.getSimpleName();
  private AppCompatActivity mContext;
  /**
   * Taken from the activity's ViewModelProvider, so it is shared with anything else in the same
   * activity scope.
   */
  private EvaluationViewModel evaluationViewModel;

  public CorrectSpecialTopicWrongTitle(AppCompatActivity context, BridgeX5WebView webView) {
    super(context, webView);
    mContext = context;
    evaluationViewModel = new ViewModelProvider(context).get(EvaluationViewModel.class);
    // Null results are ignored; each non-null one is serialised so the same JSON string can be
    // parsed here and also passed unchanged to the evaluation screen.
    evaluationViewModel.getEvaluationLiveData().observe(context, data -> {
      if (data != null) {
        loadEvaluationResource(GsonUtils.toJson(data));
      }
    });
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
    String json = data;
    CorretTopicReqBean topicReqBean = GsonUtils.getGson().fromJson(json, CorretTopicReqBean.class);
    // An unparsable body or an id of 0 is treated as no request and only logged.
    if (topicReqBean != null && topicReqBean.getEvaluationId() != 0) {
      evaluationViewModel.loadEvaluation(topicReqBean.getEvaluationId());
    } else {
      DtLog.info("CorrectHomework  data is null");
    }
  }

  /**
   * 加载课件资源
   */
  private void loadEvaluationResource(String eula) {
    //解析课包资源
    EvaluationDetailBean evaluationDetailBean = GsonUtils.fromJson(eula, EvaluationDetailBean.class);
    evaluationDetailBean.reBuildCourseConfig(true);
    evaluationDetailBean.setParams(evaluationDetailBean.getParams());
    CourseAdapterClassBean classBean = evaluationDetailBean.createCourseAdapterBean();

    ArrayList<ResourceConfigBean> dirs = new ArrayList<>();
    // Public resources first, then this lesson's chapter configs.
    dirs.addAll(AppConfigStore.getConfig().getPublicResources());
    dirs.addAll(classBean.getLiveChapterConfigs());

    //传递错题集的index
    AppConfigStore.getConfig().config.clear();

    // The shared list is cleared just before this loop; each answer with a status other than 1 is
    // added, converted from one-based to zero-based, e.g. question 4 is stored as 3.
    for (EvaluationDetailBean.AnswserInfoBean answserInfo : evaluationDetailBean.getAnswserInfo()) {
      if (answserInfo.getStatus() != 1) {
        AppConfigStore.getConfig().config.add(answserInfo.getQuestionIndex() - 1);
      }
    }
    // On success the original JSON and the number of collected indices go to the evaluation
    // screen, which opens only when the bean's flag is set; no failure callback is passed.
    ResourceDownloader.startResourceDownload(mContext, TrackingEvent.evaluation_lesson, CourseType.COURSES, classBean.getId() + "", classBean.getResourceMsg(), dirs, () -> {
            EvaluationDetailBean flag = (EvaluationDetailBean) classBean.getFlag();
            if (flag != null) {
              ActivityNavigator.getInstance(mContext).openEvaluation(eula, AppConfigStore.getConfig().config.size());
            }
          }

          , null);
  }
}
