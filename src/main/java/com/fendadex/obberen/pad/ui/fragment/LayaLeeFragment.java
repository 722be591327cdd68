/*
 * Shows a wait dialog over a Laya-based fragment and hides it half a second after loading
 * finishes. The hiding goes through a handler message. showDialog creates the dialog and the
 * handler on first use, and it cancels any pending dismissal. onLoadingDone schedules the
 * dismissal only after showDialog has run at least once.
 */
package com.fendadex.obberen.pad.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.brarevik.layabox.base.BaseLayaFragment;
import com.fendadex.obberen.core.base.dialog.BaseDialog;

import app.dialog.WaitDialog;

import java.lang.ref.SoftReference;

/**
 * 针对 laya 的Fragment
 */
public abstract class LayaLeeFragment  extends BaseLayaFragment {

    public BaseDialog dialog;

    public DismissHandler handler;

    public void showDialog() {
        if(dialog == null) {
            handler = new DismissHandler(this);
            dialog = new WaitDialog(getActivity()).show();
        } else {
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
        // This drops a pending 888 message, so a dialog shown again within 500 ms of onLoadingDone
        // is not closed by the earlier request.
        handler.removeMessages(888);
    }

    public void dismissDialog() {
        if(dialog != null) {
            try {
                // An IllegalArgumentException from dismiss is swallowed, so a failed dismissal
                // does not reach the caller.
                dialog.dismiss();
            }catch (IllegalArgumentException e){}
        }
    }

    // 延迟 500ms 关闭等待弹窗
    @Override
    public void onLoadingDone() {
        // The handler stays null until showDialog first runs, so loading that finishes earlier
        // schedules nothing.
        if(handler!=null)
            handler.sendEmptyMessageDelayed(888, 500);
    }

    public static class DismissHandler extends Handler {

        public final SoftReference<LayaLeeFragment> fragmentRef;

        public DismissHandler(LayaLeeFragment activity) {
            super();
            // Through the soft reference the fragment can be collected while a delayed message
            // waits. In that case get returns null and the message is ignored.
            fragmentRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(888 == msg.what){
                LayaLeeFragment activity = fragmentRef.get();
                if(activity!=null){
                    activity.dismissDialog();
                }
            }
        }
    }

}
