// Stand-in for PlayerBase PlayerLibrary: there is no decoder or network producer to set up.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {

    public static void init(Context context) {
    }
}
