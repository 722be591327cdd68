/*
 * SoundPlayer that does nothing: every method returns at once without touching audio, and
 * isPlaying always reports false. Callers that need a SoundPlayer but want no playback can use it
 * without extra null checks.
 */
package app.sound;

public class NullSoundPlayer implements SoundPlayer {

    @Override
    public void stop() {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void playFile(String path) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    /**
     * The listener is never called, so code waiting for completion gets no callback.
     */
    @Override
    public void playEffectWithCallback(int effectResourceId, boolean fromPicturebook, CompletionListener completionListener) {
    }

    @Override
    public void playEffectFile(String effectFile, String from) {
    }

    @Override
    public void playFileFrom(String path, int from, float volume, boolean isLoop) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stopAll() {
    }

    @Override
    public void stopEffects() {
    }

    @Override
    public void seek(int millionSecond, boolean isPlay) {
    }

    @Override
    public void playLoop(String path, float volume) {
    }

    @Override
    public void playEffect(int voiceResourceId) {
    }
}
