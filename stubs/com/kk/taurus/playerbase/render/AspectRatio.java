// Stand-in for PlayerBase AspectRatio.
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT
}
