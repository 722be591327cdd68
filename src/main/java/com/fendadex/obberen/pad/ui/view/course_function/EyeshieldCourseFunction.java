/*
 * A toolbar function that shows one eye-protection icon and, when it is tapped, opens an
 * EyeshieldPopup anchored to that icon and given the current enabled flag. It reports itself ready
 * as soon as it is prepared, and release does nothing.
 */
package com.fendadex.obberen.pad.ui.view.course_function;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;
import data.observer.NetworkObserver;
import app.video.popup.EyeshieldPopup;

/**
 * 护眼功能
 */

public class EyeshieldCourseFunction extends CourseFunctionView.BaseCourseFunction {
    /**
     * Built once on the first createView call; later calls return the same ImageView, tied to the
     * first context.
     */
    public ImageView view;
    public final int functionCode;
    public final String key;
    /**
     * Passed to each new popup when the icon is tapped.
     */
    public boolean enabled;

    public EyeshieldCourseFunction(int functionCode, String key, boolean enabled) {
        this.functionCode = functionCode;
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        // A fixed name means a CourseFunctionView accepts only one instance of this class.
        return EyeshieldCourseFunction.class.getSimpleName();
    }

    @Override
    public View createView(Context context) {
        if (view == null) {
            view = new ImageView(context) {
                @Override
                public IBinder getApplicationWindowToken() {
                    return ((Activity) context).getWindow().getAttributes().token;
                }
            };
            view.setImageResource(R.drawable.ic_eyeshield);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DtLog.infoDefault("点击护眼功能");
                    // A new popup is created on each tap.
                    EyeshieldPopup popup = new EyeshieldPopup(context, enabled);
                    popup.getProgressSubject().subscribe(new NetworkObserver<Integer>() {
                        @Override
                        public void onNext(Integer s) {

                        }
                    });
                    popup.show3(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return view;
    }

    @Override
    public void prepare() {
        // Reports ready immediately, so this runs synchronously inside insertFunction.
        notifyPrepared();
    }

    @Override
    public void release() {

    }
}
