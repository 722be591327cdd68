/*
 * Started service whose only work is reporting each start command to the Sensors Analytics push
 * auto-tracking helper before the default handling; binding is not supported.
 */
package com.fendadex.obberen.pad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LayaService extends Service {

    /**
     * Sets the component on the caller's intent, then starts it.
     */
    public static void launch(Context context, Intent intent) {
        intent.setClass(context, LayaService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
