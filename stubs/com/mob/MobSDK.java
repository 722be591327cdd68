// Stand-in for MobSDK: no vendor service; the privacy-policy answer is reported as submitted.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    /**
     * Always completes at once, with no request to the vendor's server, and onFailure is never
     * called.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
