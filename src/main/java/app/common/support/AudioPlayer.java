/*
 * Plays one audio source at a time through a single shared MediaPlayer that callers reach through
 * getInstance. currentId holds the source now playing, either a raw resource id or a URL's
 * hashCode, so asking again for the same source does nothing while it plays. stop, release, a
 * failed URL load and playback completion all set currentId back to -1, which lets the same source
 * start again. Starting a different source first stops and releases the previous player. Looping
 * does not use MediaPlayer's own looping: the completion listener calls playResource or playUrl
 * again, and that call builds a fresh player.
 */
package app.common.support;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    /**
     * -1 means no source is active; any other value is the resource id or URL hash that the play
     * guards compare against.
     */
    public int currentId = -1;
    public MediaPlayer player;

    /**
     * The holder's static field is built when the holder class is first used, so every getInstance
     * call returns that same player.
     */
    public static class SingletonHolder {
        public static AudioPlayer instance = new AudioPlayer();

        public static AudioPlayer getInstance() {
            return instance;
        }
    }

    public static AudioPlayer getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Unlike stop, this frees the MediaPlayer and nulls the field, so the next play call has no
     * old player to stop.
     */
    public void release(){
        currentId = -1;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public synchronized void playResource(final Context context, int resId, final boolean loop, final OnPlayCompleteListener listener) {
        // Calling playResource twice in a row with the same resId starts playback only once; the
        // second call fails this check and returns without doing anything.
        if (currentId != resId) {
            currentId = resId;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                // The old player is released before a new one replaces it.
                player.release();
            }
            // MediaPlayer.create returns an already prepared player, so start can follow at once;
            // the completion listener is attached just after start.
            player = MediaPlayer.create(context, resId);
            player.start();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // currentId is reset before the loop call so that the recursive playResource
                    // passes the resId guard and builds a new player.
                    currentId = -1;
                    if (listener != null) {
                        listener.onComplete(loop);
                    }
                    if (loop) {
                        playResource(context, resId, loop, listener);
                    }
                }
            });
        }
    }

    /**
     * Same flow as playResource, but the URL's hashCode serves as the id and the player is set up
     * by hand with setDataSource and prepare.
     */
    public synchronized void playUrl(final String url, final boolean loop, final OnPlayCompleteListener listener) {
        try {
            if (currentId != url.hashCode()) {
                currentId = url.hashCode();
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(url);
                // prepare blocks the calling thread until the source is ready, and the
                // synchronized method holds the lock for that whole time.
                player.prepare();
                player.start();

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        currentId = -1;
                        if (listener != null) {
                            listener.onComplete(loop);
                        }
                        if (loop) {
                            // Each loop round first calls onComplete(true) and then re-enters
                            // playUrl, which passes the guard because currentId was just reset.
                            playUrl(url, loop, listener);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure in setDataSource, prepare or start lands here; resetting currentId lets
            // a retry with the same URL pass the guard.
            currentId = -1;
            e.printStackTrace();
        }
    }

    /**
     * Clears currentId, so the same source can be played again after stop.
     */
    public void stop() {
        // The player object stays allocated; it is only freed by release or by the next play call
        // for a different source.
        currentId = -1;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }


    public interface OnPlayCompleteListener {
        void onComplete(boolean loop);
    }

}
