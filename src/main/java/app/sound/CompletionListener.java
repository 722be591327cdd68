/*
 * Callback run when a sound effect finishes, with a success flag.
 */
package app.sound;

public interface CompletionListener {
    void onCompletion(boolean success);
}
