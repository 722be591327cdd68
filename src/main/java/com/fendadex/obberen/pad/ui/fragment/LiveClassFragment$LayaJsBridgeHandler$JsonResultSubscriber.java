package com.fendadex.obberen.pad.ui.fragment;

import com.google.gson.JsonObject;

import app.common.rx.BaseObserver;
import app.live.classroom.network.error.ExceptionHandler;

import java.net.ConnectException;

/**
 * 接收 JSON 结果并转发给 JS 桥接处理器的订阅器。
 */
public class LiveClassFragment$LayaJsBridgeHandler$JsonResultSubscriber extends BaseObserver<JsonObject> {
  /** JavaScript 调用方法名。 */
  public final String method;
  /** 回调标识。 */
  public final String callbackId;
  /** 请求标识。 */
  public final String requestId;
  /** 所属的 JS 桥接处理器。 */
  public final /* synthetic */ LiveClassFragment$LayaJsBridgeHandler handler;

  /**
   * 创建 JSON 结果订阅器。
   *
   * @param handler 所属的 JS 桥接处理器。
   * @param method 方法名。
   * @param callbackId 回调标识。
   * @param requestId 请求标识。
   */
  public LiveClassFragment$LayaJsBridgeHandler$JsonResultSubscriber(
          LiveClassFragment$LayaJsBridgeHandler handler, String method,
          String callbackId, String requestId
  ) {
    super();
    this.handler = handler;
    this.method = method;
    this.callbackId = callbackId;
    this.requestId = requestId;
  }

  /**
   * 收到结果后，若 Fragment 仍可用则转发结果。
   *
   * @param result 返回的 JSON 数据。
   */
  @Override
  public void onNext(JsonObject result) {
    if (handler.fragment.isAlive()) {
      LiveClassFragment$LayaJsBridgeHandler.forwardResponseData(
          handler, result, method, callbackId, requestId
      );
    }
  }

  /**
   * 处理错误。
   *
   * @param e 异常。
   */
  @Override
  public void onError(Throwable e) {
    if (e instanceof ConnectException) {
      ExceptionHandler.handle(e).show();
    } else if (e instanceof ExceptionHandler.ApiException) {
      ExceptionHandler.handle(e);
    } else {
      ExceptionHandler.handle(e);
    }

    LiveClassFragment$LayaJsBridgeHandler.forwardErrorResponse(
        handler, e, requestId, callbackId
    );
  }}
