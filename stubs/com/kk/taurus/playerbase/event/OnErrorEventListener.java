// Stand-in for PlayerBase OnErrorEventListener.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    void onErrorEvent(int eventCode, Bundle bundle);
}
