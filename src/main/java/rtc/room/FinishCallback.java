/*
 * Single-method abstract callback that a room holds as finishCallback; subclasses supply onFinish.
 */
package rtc.room;

/**
 * Called once the network test that runs before joining a room has finished.
 */
public abstract class FinishCallback {
    public abstract void onFinish();
}
