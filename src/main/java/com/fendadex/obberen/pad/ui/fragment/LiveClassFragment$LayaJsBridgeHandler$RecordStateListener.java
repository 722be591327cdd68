package com.fendadex.obberen.pad.ui.fragment;

import app.log2.DtLog;
import app.callback.LongCallback;

/**
 * 录制状态回调。
 */
public class LiveClassFragment$LayaJsBridgeHandler$RecordStateListener implements LongCallback {
  /**
   * 所属的 JS 桥接处理器。
   */
  public final /* synthetic */ LiveClassFragment$LayaJsBridgeHandler handler;

  public LiveClassFragment$LayaJsBridgeHandler$RecordStateListener(LiveClassFragment$LayaJsBridgeHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onTime(long time) {
    // 时间为 0 时通知关闭录制
    if (time == 0L) {
      DtLog.infoDefault("startRecord：0");
      handler.fragment.notifyRecordState("close", -1L);
    } else {
      DtLog.infoDefault("startRecord：1");
      if (LiveClassFragment.getLiveRoom(handler.fragment).isConnected()) {
        LiveClassFragment.setRoomReady(handler.fragment, true);
        handler.fragment.notifyRecordState("start", time);
        DtLog.infoDefault("startRecord：2");
      } else {
        DtLog.infoDefault("");
        handler.fragment.notifyRecordState("close", -1L);
        DtLog.infoDefault("startRecord：3");
      }
    }
  }
}
