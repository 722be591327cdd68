package com.brarevik.layabox.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 状态未保存时执行回调，页面销毁时移除监听
 */
 public class LayaManageActivityWrapper$1 implements LifecycleEventObserver {
  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
   if (event == Lifecycle.Event.ON_DESTROY) {
    wrapper.getLifecycle().removeObserver(this);
    return;
   }
   // STATE 而不是 EVENT
   if (!wrapper.getSupportFragmentManager().isStateSaved()) {
    wrapper.getLifecycle().removeObserver(this);
    callback.run();
   }
  }

  public LayaManageActivityWrapper wrapper;
  public Runnable callback;
 }
