/*
 * Plays audio through two MediaPlayer objects created in the constructor: one for music loaded
 * from file paths and one for short effects loaded from raw resources or file paths. Each play
 * call stops the matching player, resets it, sets the new source, prepares it synchronously and
 * then, except in playFile, starts it; any exception is logged and swallowed. Null checks plus the
 * released flags guard stop, pause and stopEffects. destroy releases both players and clears the
 * static instance, so the next getInstance builds a fresh one. Volume values are recorded and
 * passed on to applyVolume.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.RawRes;

import app.log.LayaLog;
import com.blankj.utilcode.util.Utils;

public class SoundMediaPlayer implements SoundPlayer {

    /**
     * Shared by getInstance; null until the first call and again after destroy.
     */
    public static SoundMediaPlayer instance;

    /**
     * Set to true only by destroy and cleared by each play call; together with the null check in
     * hasMusicPlayer and hasEffectPlayer, these flags decide whether stop, pause and stopEffects
     * touch a player.
     */
    public boolean musicReleased;
    public boolean effectReleased;
    public MediaPlayer musicPlayer;
    public MediaPlayer effectPlayer;
    /**
     * For effects tagged "dialog", applyVolume receives volume times this ratio; for example, 1.0
     * becomes 0.2.
     */
    public float dialogVolumeRatio = 0.2f;//dialog的音频音量比例
    public AudioManager audioManager;//音量控制器
    /**
     * Last volume given to playFileFrom or playLoop; setVolume forwards its value without storing
     * it here.
     */
    public float volume = 1.0f;
    /**
     * The application context is used so that resource URIs and the audio service are not tied to
     * a shorter-lived context.
     */
    public final Context context;

    /**
     * Lazy singleton: the first call constructs it, which requires Utils.getApp() to return the
     * application.
     */
    public static SoundMediaPlayer getInstance() {
        if (instance == null) {
            instance = new SoundMediaPlayer();
        }
        return instance;
    }

    /**
     * Both players use STREAM_MUSIC. Calling the constructor directly creates players separate
     * from the singleton.
     */
    public SoundMediaPlayer() {
        context = Utils.getApp().getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        musicPlayer = new MediaPlayer();
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        effectPlayer = new MediaPlayer();
        effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        musicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LayaLog.error("SoundMediaPlayer: mMediaPlayer---what---" + what + "---extra---" + extra);
                // Returning false means MediaPlayer then calls the player's completion listener,
                // so an effect that fails mid-play still reaches onEffectCompleted if a listener
                // is set.
                return false;
            }
        });
        effectPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LayaLog.error("SoundMediaPlayer: mSoundEffectMediaPlayer---what---" + what + "---extra---" + extra);
                return false;
            }
        });
    }

    public void applyVolume(float volume, boolean includeEffect) {
        // 暂未实现音量调节
    }

    /**
     * Reapplies the base volume, dropping any dialog ratio, and then notifies the listener with
     * false.
     */
    private void onEffectCompleted(CompletionListener completionListener, MediaPlayer mp) {
        applyVolume(volume, false);
        if (completionListener != null) {
            completionListener.onCompletion(false);
        }
    }

    private void onEffectFileCompleted(CompletionListener completionListener, MediaPlayer mp) {
        applyVolume(volume, false);
        if (completionListener != null) {
            completionListener.onCompletion(false);
        }
    }

    /**
     * 停止背景音乐
     */
    @Override
    public void stop() {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 停止音乐");

        // stop runs only when the player is live and playing; after destroy, hasMusicPlayer is
        // false and the call does nothing.
        if (hasMusicPlayer() && musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    @Override
    public void setVolume(float volume) {
        LayaLog.error("SoundMediaPlayer:SoundMediaPlayer 设置mediaPlayer音量：" + volume);
        applyVolume(volume, true);
    }

    /**
     * 加载指定path的音乐
     * @param path
     */
    @Override
    public void playFile(String path) {
        if (musicPlayer != null) {
            try {
                // Cleared before stop() so that stop's guard treats the player as live.
                musicReleased = false;
                stop();
                // reset returns the player to its idle state, which setDataSource needs whatever
                // state the previous track left it in.
                musicPlayer.reset();
                musicPlayer.setDataSource(path);
                musicPlayer.prepare();
                // The track is prepared but not started; resume() or seek(..., true) starts it.
                musicPlayer.setLooping(false);

            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer", "SoundMediaPlayer 播放音乐异常：" + ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 配音是否在播放
     * @return
     */
    @Override
    public boolean isPlaying() {
        return musicPlayer.isPlaying();
    }

    @Override
    public void destroy() {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer destroy");

        // The effect player is torn down first, then the music player. Both fields are set to
        // null, so later play calls skip their work through the null checks.
        if (effectPlayer != null) {
            stopEffects();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
            effectReleased = true;
        }
        if (musicPlayer != null) {
            stop();
            musicPlayer.reset();
            musicPlayer.release();
            musicPlayer = null;
            musicReleased = true;
        }
        audioManager = null;
        // Clearing the singleton lets getInstance create new players after a destroy.
        instance = null;
    }

    /**
     * 暂停播放配音
     */
    @Override
    public void pause() {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 停止音乐");

        if (hasMusicPlayer() && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * 播放音效
     *
     * @param effectResourceId
     * @param fromPicturebook
     * @param completionListener
     */
    @Override
    public void playEffectWithCallback(@RawRes int effectResourceId, boolean fromPicturebook,
                                              CompletionListener completionListener) {
        // Passes an empty tag, so the effect plays with the base volume rather than the dialog
        // ratio.
        playEffectInternal(effectResourceId, "", completionListener);
    }

    /**
     * 播放音效
     * @param effectFile
     * @param from
     */
    @Override
    public void playEffectFile(final String effectFile, final String from) {
        // No completion listener is attached to this effect.
        playEffectFileInternal(effectFile, from, null);
    }

    /**
     * 播放配音
     *
     * @param path
     * @param from
     * @param fromVolume
     * @param isPlay     是否循环播放
     */
    @Override
    public void playFileFrom(String path, int from, float fromVolume, boolean isPlay) {
        // The volume is stored before the null check, so it changes even when no player remains.
        volume = fromVolume;
        LayaLog.info("SoundMediaPlayer", "SoundMediaPlayer 播放音乐");
        if (musicPlayer != null) {
            try {
                musicReleased = false;
                stop();
                musicPlayer.reset();
                musicPlayer.setDataSource(path);
                musicPlayer.prepare();
                // isPlay is used as the looping flag.
                musicPlayer.setLooping(isPlay);
                // Seeks to the start offset in milliseconds before starting; for example, from =
                // 1500 starts 1.5 s into the track.
                musicPlayer.seekTo(from);
                musicPlayer.start();

            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer", "SoundMediaPlayer 播放音乐异常：" + ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 播放配音
     */
    @Override
    public void resume() {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 重播音乐");

        if (hasMusicPlayer()) {
            try {
                // start runs only when the player is not already playing; an exception from an
                // unprepared player is logged.
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.start();
                }
            } catch (Exception e) {
                LayaLog.error("SoundMediaPlayer:SoundMediaPlayer 重播音乐异常：" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止所有音效
     */
    @Override
    public void stopAll() {
        // Stops music first, then effects; each part is skipped if its player is not live.
        stop();
        stopEffects();
    }

    /**
     * 停止当前的所有音效
     */
    @Override
    public void stopEffects() {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 停止全部音效");

        if (hasEffectPlayer() && effectPlayer.isPlaying()) {
            effectPlayer.stop();
        }
    }

    /**
     * 当前播放到某个位置
     *
     * @param millionSecond
     * @param isPlay
     */
    @Override
    public void seek(int millionSecond, boolean isPlay) {
        // Only the null check guards this method, not musicReleased.
        if (musicPlayer != null) {
            try {
                musicPlayer.seekTo(millionSecond);

                // With isPlay true, start is called even when the track is already playing;
                // otherwise the track is paused only if it is playing, and the new position is
                // kept.
                if (isPlay) {
                    musicPlayer.start();
                } else {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                }
            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer", "SoundMediaPlayer 播放音乐异常：" + ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 循环播放
     *
     * @param path
     * @param v
     */
    @Override
    public void playLoop(final String path, float v) {
        // Stores the loop volume before the player check, as playFileFrom does.
        volume = v;
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 播放音乐");
        if (musicPlayer != null) {
            try {
                musicReleased = false;
                stop();
                musicPlayer.reset();
                musicPlayer.setDataSource(path);
                musicPlayer.prepare();
                musicPlayer.setLooping(true);
                musicPlayer.start();
            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer:SoundMediaPlayer 播放音乐异常：" + ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 播放音效资源id
     *
     * @param interactionVoiceResourceId
     */
    @Override
    public void playEffect(@RawRes int interactionVoiceResourceId) {
        playEffectInternal(interactionVoiceResourceId, "", null);
    }

    public final boolean hasMusicPlayer() {
        return musicPlayer != null && !musicReleased;
    }

    public final boolean hasEffectPlayer() {
        return effectPlayer != null && !effectReleased;
    }
    /**
     * 播放本地的音效
     *
     * @param effectResourceId
     * @param from
     * @param completionListener
     */
    public void playEffectInternal(@RawRes final int effectResourceId, final String from, final CompletionListener completionListener) {
        LayaLog.info("SoundMediaPlayer: SoundMediaPlayer 播放音效");
        if (effectPlayer != null) {
            try {
                effectReleased = false;
                stopEffects();
                effectPlayer.reset();
                String filePath = "android.resource://sampleapp.example/" + effectResourceId;
                Uri uri = Uri.parse(filePath);
                effectPlayer.setDataSource(context, uri);
                effectPlayer.prepare();
                effectPlayer.setLooping(false);
                effectPlayer.start();
                // The completion listener is replaced on every call, so only the callback of the
                // most recent effect remains attached.
                effectPlayer.setOnCompletionListener(mp -> onEffectCompleted(completionListener, mp));
                // Only the exact tag "dialog" scales the volume; any other value, including null,
                // uses the base volume.
                if ("dialog".equals(from)) {
                    applyVolume(volume * dialogVolumeRatio, false);
                } else {
                    applyVolume(volume, false);
                }
            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer: SoundMediaPlayer 播放音效异常：" + ex);
            }
        }
    }

    /**
     * 播放文件的音效
     *
     * @param effectFile
     * @param from
     * @param completionListener
     */
    public void playEffectFileInternal(final String effectFile, final String from,
                                              final CompletionListener completionListener) {
        LayaLog.info("SoundMediaPlayer:SoundMediaPlayer 播放音效");
        if (effectPlayer != null) {
            try {
                effectReleased = false;
                stopEffects();
                effectPlayer.reset();
                // Unlike the resource variant, the source here is a raw path string.
                effectPlayer.setDataSource(effectFile);
                effectPlayer.prepare();
                effectPlayer.setLooping(false);
                effectPlayer.start();
                // As with resource effects, each call replaces the previous completion callback.
                effectPlayer.setOnCompletionListener(mp -> onEffectFileCompleted(completionListener, mp));
                if ("dialog".equals(from)) {
                    applyVolume(volume * dialogVolumeRatio, false);
                } else {
                    applyVolume(volume, false);
                }
            } catch (Exception ex) {
                LayaLog.error("SoundMediaPlayer:SoundMediaPlayer 播放音效异常：" + ex);
            }
        }
    }
}
