// Stand-in for PlayerBase's ExoPlayer extension: there is no decoder to register.
package com.kk.taurus.exoplayer;

import android.content.Context;

public class ExoMediaPlayer {

    public static void init(Context context) {
    }
}
