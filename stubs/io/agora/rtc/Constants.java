// Stand-in for Agora RTC 3.x Constants: the channel, role, quality, offline and remote-video-state values.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    public static final int REMOTE_VIDEO_STATE_FAILED = 4;
    public static final int REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED = 6;
    public static final int QUALITY_UNKNOWN = 0;
    public static final int USER_OFFLINE_QUIT = 0;
}
