package com.fendadex.obberen.pad.ui.fragment;

import androidx.lifecycle.Observer;

import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;

import app.lesson.type.CourseType;
import app.log2.DtLog;
import app.torravio.AppConfigStore;

/**
 * 课程结束观察者：收到作业详情后标记课程结束并退出直播间。
 */
public class LiveClassFragment$LayaJsBridgeHandler$LessonEndObserver implements Observer<HomeWorkDetailBean> {
  /**
   * 状态变化。
   *
   * @param homeWorkDetailBean 作业详情数据。
   */
  @Override
  public void onChanged(HomeWorkDetailBean homeWorkDetailBean) {
    AppConfigStore.getConfig().courseType = CourseType.EMPTY;
    LiveClassFragment fragment = this.handler.fragment;
    fragment.inClass = false;
    fragment.lessonEnded = true;
    fragment.cleanUp();
    DtLog.infoDefault("lessonEnd退出");

    this.handler.fragment.exitLiveRoom();
  }
  /**
   * 所属的 JS 桥接处理器。
   */
  public final /* synthetic */ LiveClassFragment$LayaJsBridgeHandler handler;

  public LiveClassFragment$LayaJsBridgeHandler$LessonEndObserver(LiveClassFragment$LayaJsBridgeHandler handler) {
    this.handler = handler;
  }

}
