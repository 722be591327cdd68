/*
 * Plain mutable holder written by EngineThread with no synchronization.
 */
package app.media.rtc.engine;

/**
 * Client role, local uid and the joined channel of the engine.
 */
public class RtcConfig {
    public int role;
    public int uid;
    /**
     * Name of the joined channel, null when not in a channel.
     */
    public String token;
}
