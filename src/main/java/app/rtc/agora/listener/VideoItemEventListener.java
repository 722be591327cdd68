/*
 * Callback with the tapped tile's view and its item, passed as a plain Object.
 */
package app.rtc.agora.listener;

import android.view.View;

/**
 * Events of a tile in the video grid.
 */
public interface VideoItemEventListener {
    void onItemDoubleClick(View v, Object item);
}
