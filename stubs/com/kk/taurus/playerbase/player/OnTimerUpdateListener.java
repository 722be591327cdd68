// Stand-in for PlayerBase OnTimerUpdateListener (the stand-in player has no play clock, so it never ticks).
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {

    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
