// Stand-in for PlayerBase OnReceiverEventListener: where a receiver's requests go (the video view).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {

    void onReceiverEvent(int eventCode, Bundle bundle);
}
