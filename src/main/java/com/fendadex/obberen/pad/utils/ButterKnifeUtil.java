/*
 * Keeps ButterKnife's shared click-debounce switch from staying off. hookEnable reflects the
 * static enabled field of DebouncingOnClickListener. It then starts a handler that first checks
 * the field after 10 seconds and then every 3 seconds, setting it back to true whenever it is
 * found false.
 */
package com.fendadex.obberen.pad.utils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;

import butterknife.internal.DebouncingOnClickListener;

import app.log2.DtLog;

import java.lang.reflect.Field;

public class ButterKnifeUtil {

    public static EnableCheckHandler enableCheckHandler;

    @Keep
    public static void hookEnable() {
        try {
            Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            enableCheckHandler = new EnableCheckHandler(f);
            enableCheckHandler.sendEmptyMessageDelayed(0, 10000);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static class EnableCheckHandler extends Handler {
        public Field enabledField;

        public EnableCheckHandler(Field field) {
            enabledField = field;
        }

        @Override
        public void handleMessage(Message msg) {
            DtLog.debug("check");
            if (msg.what == 0) {
                try {
                    // Passing a null receiver works because the field is static.
                    boolean e = (boolean) enabledField.get(null);
                    if (!e) {
                        DtLog.debug("setEnable");
                        enabledField.setBoolean(null, true);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Rescheduling inside the what == 0 branch keeps the check running indefinitely;
                // other message codes are ignored and do not reschedule.
                sendEmptyMessageDelayed(0, 3000);
            }
        }
    }
}
