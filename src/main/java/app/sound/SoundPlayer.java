/*
 * Playback methods for music (play from path, pause, resume, seek, stop) and for effects from raw
 * resource ids or file paths; stopAll covers both, and destroy ends use.
 */
package app.sound;

import androidx.annotation.RawRes;

public interface SoundPlayer {

    void stop();
    void setVolume(float volume);
    void playFile(String path);
    boolean isPlaying();
    void destroy();
    void pause();
    /**
     * The listener is meant to be told when the effect finishes.
     */
    void playEffectWithCallback(@RawRes int resId, boolean fromPicturebook, CompletionListener listener);
    void playEffectFile(String path, String tag);
    void playFileFrom(String path, int from, float volume, boolean loop);
    void resume();
    void stopAll();
    void stopEffects();
    void seek(int current, boolean playNow);
    void playLoop(String path, float volume);
    void playEffect(@RawRes int resId);

}
