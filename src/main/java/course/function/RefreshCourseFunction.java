/*
 * Course tool that shows a refresh icon. A tap asks the host to notify every tool and then reports
 * the click to the analytics auto-track helper. prepare reports readiness at once. createView
 * builds the ImageView once and returns that same instance on every later call.
 */
package course.function;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.course_function.CourseFunctionView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;

public class RefreshCourseFunction extends CourseFunctionView.BaseCourseFunction {
    public ImageView view;

    @SensorsDataInstrumented
    private void onRefreshClicked(View view) {
        DtLog.infoDefault("点击刷新课堂工具");
        getHost().notifyAllFunction();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getName() {
        return "RefreshCourseFunction";
    }

    @Override
    public void prepare() {
        notifyPrepared();
    }

    @Override
    public View createView(Context context) {
        // A later call with a different context still returns the view built with the first
        // context.
        if (view == null) {
            view = new ImageView(context);
            view.setImageResource(R.drawable.ic_refresh);
            view.setOnClickListener(this::onRefreshClicked);
        }
        return view;
    }

    /**
     * The cached view is kept, so createView returns it again after release.
     */
    @Override
    public void release() {
    }
}
