/*
 * Maps a PlayerType to a new player bound to the given activity. A null type throws
 * NullPointerException at the switch; the default branch returns null.
 */
package app.video.player;

import android.app.Activity;

public class PlayerFactory {
    public enum PlayerType {
        VIDEO_VIEW_PLAYER,
        BASE_VIDEO_PLAYER
    }

    public static VideoPlayer createPlayer(Activity activity, PlayerType type) {
        switch (type) {
            case VIDEO_VIEW_PLAYER:
                return new VideoViewPlayer(activity);
            case BASE_VIDEO_PLAYER:
                return new BaseVideoPlayer(activity);
            default:
                return null;
        }
    }
}
