// Stand-in for PlayerBase IReceiverGroup.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {

    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    interface OnReceiverGroupChangeListener {
        void onReceiverAdded(String key, IReceiver receiver);

        void onReceiverRemoved(String key, IReceiver receiver);
    }

    void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener);

    void addReceiver(String key, IReceiver receiver);

    void removeReceiver(String key);

    IReceiver getReceiver(String key);

    Iterable<IReceiver> getReceivers();

    GroupValue getGroupValue();
}
