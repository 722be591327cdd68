/*
 * Plain mutable holder: the constructor sets all four public fields once, and any code may change
 * them afterwards.
 */
package app.rtc.agora.model;

import android.view.SurfaceView;

/**
 * One video tile of the grid: the user's uid and surface, with its status and volume.
 */
public class UserStatusData {
    public int uid;
    public SurfaceView view;
    public int status;
    public int volume;

    public UserStatusData(int uid, SurfaceView view, int status, int volume) {
        this.uid = uid;
        this.view = view;
        this.status = status;
        this.volume = volume;
    }
}
