// Stand-in for PlayerBase BaseReceiver: a receiver that reads the group's values and sends requests to the video view.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver implements IReceiver {

    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;
    public static final int CODE_REQUEST_RETRY = -660011;

    private final Context context;
    private IReceiverGroup group;
    private OnReceiverEventListener eventListener;
    private String key;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bindGroup(IReceiverGroup group) {
        this.group = group;
    }

    @Override
    public void bindReceiverEventListener(OnReceiverEventListener listener) {
        this.eventListener = listener;
    }

    public GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_RESUME, bundle);
    }

    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_SEEK, bundle);
    }

    protected final void requestRetry(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_RETRY, bundle);
    }

    void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    public Object getTag() {
        return getClass().getSimpleName();
    }
}
