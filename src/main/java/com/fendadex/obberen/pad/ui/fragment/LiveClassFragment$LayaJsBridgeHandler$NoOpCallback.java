package com.fendadex.obberen.pad.ui.fragment;

import agora.ui.FlyAnimator;

/**
 * 动画结束时不做任何处理的回调。
 */
public class LiveClassFragment$LayaJsBridgeHandler$NoOpCallback implements FlyAnimator.EndCallback {
  /**
   * 所属的 JS 桥接处理器。
   */
  public final /* synthetic */ LiveClassFragment$LayaJsBridgeHandler handler;

  public LiveClassFragment$LayaJsBridgeHandler$NoOpCallback(LiveClassFragment$LayaJsBridgeHandler handler) {
    this.handler = handler;
  }

  /**
   * 动画结束时无需处理。
   */
  @Override
  public void onFinished() {
  }
}
