/*
 * Logs the music-stream volume each time the system broadcasts a volume change for that stream.
 * register has to be called with a context before any callback can arrive, and unregistering is
 * left to the caller.
 */
package com.fendadex.obberen.pad.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.log2.DtLog;

/**
 * Listens for system volume changes (volume keys) and logs the new music-stream volume.
 */
public class VolumeBroadcastReceiver extends BroadcastReceiver {
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing stream type falls back to -1, which never equals STREAM_MUSIC, so broadcasts
        // without one are ignored, as are changes to any other stream.
        if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The volume is read from AudioManager rather than from the intent, so the logged
            // value is the stream level at the moment of handling.
            DtLog.infoDefault("volume changed: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
