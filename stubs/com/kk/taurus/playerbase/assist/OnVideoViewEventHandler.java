// Stand-in for PlayerBase OnVideoViewEventHandler: turns the covers' pause, resume, seek and retry requests into calls on the video view.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.receiver.BaseReceiver;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    public void handleEvent(BaseVideoView view, int eventCode, Bundle bundle) {
        // Other codes, such as stop and reset, do nothing here; PlayerBase's handler acts on them
        // too.
        switch (eventCode) {
            case BaseReceiver.CODE_REQUEST_PAUSE:
                view.pause();
                break;
            case BaseReceiver.CODE_REQUEST_RESUME:
                view.resume();
                break;
            case BaseReceiver.CODE_REQUEST_SEEK:
                if (bundle != null) view.seekTo(bundle.getInt("int_data"));
                break;
            case BaseReceiver.CODE_REQUEST_RETRY:
                view.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
                break;
        }
    }
}
