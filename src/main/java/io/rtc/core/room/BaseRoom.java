/*
 * Abstract base that each RTC backend extends: it keeps the room identity, the callbacks, and five
 * uid-to-SurfaceView maps that sort users into local, priority, student, courseware and hidden
 * views. Callers set it up with setRoomCallback and the public fields, then drive it through
 * start, enterRoom, the mute calls and leaveRoom or release, whose work lives in the subclasses.
 * The maps are final, so subclasses fill and clear them in place rather than replacing them.
 */
package io.rtc.core.room;

import android.app.Application;
import android.view.SurfaceView;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;

import rtc.room.FinishCallback;
import rtc.room.RoomCallback;

/**
 * One RTC room of a backend (Agora or TRTC): local and remote views by uid, plus the room and
 * finish callbacks.
 */
public abstract class BaseRoom {
    /**
     * The local uid; set before start.
     */
    public int uid;
    /**
     * The room (channel) name passed to enterRoom.
     */
    public String channelName;
    /**
     * Receives room events; assigned through setRoomCallback and null until then.
     */
    public RoomCallback roomCallback;
    /**
     * Assigned by subclasses in setFinishCallback; null until then.
     */
    public FinishCallback finishCallback;
    /**
     * Set by the first network-test result, so finishCallback fires once.
     */
    public boolean lastmileFinished;
    /**
     * Users whose views are shown (teacher and self).
     */
    public Integer[] priorityUserIds;
    /**
     * Views of the local user, keyed by uid like the other maps.
     */
    public final HashMap<Integer, SurfaceView> localSurfaces = new HashMap<>();
    /**
     * Views of the priority users.
     */
    public final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();
    /**
     * Views of the listed students, keyed in advance by setRoomCallback.
     */
    public final HashMap<Integer, SurfaceView> remoteSurfaceViews = new HashMap<>();
    /**
     * Views of the cloud-courseware streams, keyed in advance by the caller.
     */
    public final HashMap<Integer, SurfaceView> remoteUsers = new HashMap<>();
    /**
     * Views of every other user, not shown.
     */
    public final HashMap<Integer, SurfaceView> hiddenSurfaces = new HashMap<>();

    /**
     * Gives the Application held by the utilcode Utils class, so subclasses need no Context passed
     * in.
     */
    public Application getContext() {
        return Utils.getApp();
    }

    /**
     * Keys the students' views in advance so their streams are told apart from other users.
     */
    public void setRoomCallback(Integer[] priorityUserIds, Integer[] studentUids, RoomCallback callback) {
        // Keeps the caller's array itself, not a copy, so later changes to it show through.
        this.priorityUserIds = priorityUserIds;
        // A null student list is allowed and keys no students.
        if (studentUids != null) {
            for (Integer studentUid : studentUids) {
                // A null value marks the uid as a student before any view exists; a uid listed
                // twice keeps one entry.
                remoteSurfaceViews.put(studentUid, null);
            }
        }
        this.roomCallback = callback;
    }

    /**
     * Starts the engine; streamMode 2 joins as audience, any other value as broadcaster.
     */
    public abstract void start(int streamMode);

    public abstract void enterRoom(String roomName);

    public abstract void resume();

    /**
     * Clears the views and callbacks and stops the engine.
     */
    public abstract void release();

    /**
     * Leaves the room and destroys the engine.
     */
    public abstract void leaveRoom();

    /**
     * @return 0 on success
     */
    public abstract int muteRemoteAudio(int uid, boolean mute);

    /**
     * @return 0 on success
     */
    public abstract int muteRemoteVideo(int uid, boolean mute);

    /**
     * Shows the user's video; its audio follows mute.
     */
    public abstract void setVideoMuted(boolean mute, int uid);

    public abstract void setFinishCallback(FinishCallback finishCallback);
}
