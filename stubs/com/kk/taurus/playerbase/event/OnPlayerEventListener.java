// Stand-in for PlayerBase OnPlayerEventListener.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {

    void onPlayerEvent(int eventCode, Bundle bundle);
}
