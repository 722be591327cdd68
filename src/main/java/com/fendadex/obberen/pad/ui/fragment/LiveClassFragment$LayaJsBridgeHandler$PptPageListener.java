package com.fendadex.obberen.pad.ui.fragment;

import com.fendadex.obberen.pad.ui.view.PptWebView;

import app.log.LayaLog;

/**
 * PPT 页面事件监听器，记录加载失败与切换结果。
 */
public class LiveClassFragment$LayaJsBridgeHandler$PptPageListener implements PptWebView.SwitchPptListener {
  /**
   * 所属的 JS 桥接处理器。
   */
  public final /* synthetic */ LiveClassFragment$LayaJsBridgeHandler handler;

  public LiveClassFragment$LayaJsBridgeHandler$PptPageListener(LiveClassFragment$LayaJsBridgeHandler handler) {
    this.handler = handler;
  }

  /**
   * 处理 PPT 加载失败回调。
   *
   * @param url 失败信息。
   */
  @Override
  public void onLoadFailed(String url) {
    LayaLog.error("" + url);
  }

  /**
   * 步骤变化时无需处理。
   *
   * @param currentPage 页码。
   * @param type 步骤。
   */
  @Override
  public void onStepChanged(int currentPage, int type) {
  }

  /**
   * 处理 PPT 切换完成回调。
   *
   * @param page 页码。
   * @param step 步骤。
   */
  @Override
  public void onSwitchCompleted(int page, int step) {
    LayaLog.info("PPT切换成功: 页面=" + page + "" + step);
  }
}
