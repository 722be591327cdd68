/*
 * Plain mutable holder that WorkerThread updates as channels are joined and left.
 */
package io.agora.openlive.model;

/**
 * Client role, local uid and joined channel of the {@link WorkerThread} engine.
 */
public class EngineConfig {
    public int mClientRole;
    public int mUid;
    public String mChannel;

    /**
     * Clears uid and channel but keeps mClientRole, so the role set by configEngine survives
     * leaving a channel.
     */
    public void reset() {
        mUid = 0;
        mChannel = null;
    }
}
