package com.fendadex.obberen.pad.ui.activity;

import agora.ui.LiveViewManager;

/**
 * Video callback for summary mode whose close and finish handlers both do nothing, so video events
 * cause no navigation.
 */
public class SummaryNavigationListener implements LiveViewManager.VideoCallback {

    public final SummaryCallback callback;

    public SummaryNavigationListener(SummaryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFinish() {

    }

}
