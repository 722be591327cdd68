// Stand-in for PlayerBase BundlePool: hands out a fresh Bundle.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class BundlePool {

    /**
     * Always a new Bundle here, while PlayerBase reuses a small pool of bundles.
     */
    public static Bundle obtain() {
        return new Bundle();
    }
}
