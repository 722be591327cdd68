// Stand-in for PlayerBase BaseCover: a receiver with a view laid over the video, ordered by cover level.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

public abstract class BaseCover extends BaseReceiver {

    private final View view;

    public BaseCover(Context context) {
        super(context);
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
    }

    public final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void onCoverAttachedToWindow() {
    }

    public void onCoverDetachedToWindow() {
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    /**
     * PlayerBase takes the level modulo 32, but here it is not wrapped, so 32 reaches the next
     * band.
     */
    protected final int levelLow(int level) {
        return level;
    }

    protected final int levelMedium(int level) {
        return 32 + level;
    }

    protected final int levelHigh(int level) {
        return 64 + level;
    }
}
