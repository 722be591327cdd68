/*
 * Base listener a BaseRoom keeps as roomCallback; subclasses override only the events they need,
 * and every other event is dropped by its empty default. Events carry the remote user's uid and,
 * where a view was made, its SurfaceView; onRtcStats hands over an RtcStats holder.
 */
package rtc.room;

import android.view.SurfaceView;

import java.util.Map;

import io.rtc.common.RtcStats;

/**
 * Room events of an RTC backend; every method does nothing unless overridden.
 */
public abstract class RoomCallback {
    public void onJoinChannelSuccess() {
    }

    /**
     * A priority user's (teacher's or own) view was added.
     */
    public void onMonitorUserOnline(int uid, SurfaceView surface) {
    }

    /**
     * A student's view was added; its audio and video start muted when muted is true.
     */
    public void onAudioOnlyViewAdded(int uid, boolean muted, SurfaceView surface) {
    }

    /**
     * The cloud-courseware stream's view was added.
     */
    public void onCloudCoursewareOnline(int uid, SurfaceView surface) {
    }

    public void onLocalVideoFrame(int uid) {
    }

    public void onFirstRemoteVideoFrame(int uid) {
    }

    public void onFirstRemoteAudioFrame(int uid) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserOffline(int uid) {
    }

    /**
     * Volumes arrive keyed by String, not by the int uid the other events use.
     */
    public void onAudioVolumeIndication(Map<String, Integer> data, int totalVolume) {
    }

    public void onNetworkQuality(int uid, int quality) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onError() {
    }
}
