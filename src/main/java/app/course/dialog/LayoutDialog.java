/*
 * Puts a subclass's content inside a shared frame with a close button that calls dismissAndNotify.
 * The frame is inflated and filled from onCreateContent while the base constructor runs.
 */
package app.course.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class LayoutDialog extends BaseDialogFragment2 {
    public View rootView;

    public View closeButton;

    public FrameLayout container;

    public LayoutDialog(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismissAndNotify();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateContentView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_leedi, null);

        closeButton = rootView.findViewById(R.id.iv_dialog_ui_close);
        closeButton.setOnClickListener(this::onCloseClick);

        container = rootView.findViewById(R.id.ll_dialog_ui_container);

        // Called before subclass constructors and field initializers run, so onCreateContent
        // cannot use subclass constructor arguments.
        View content = onCreateContent(context);
        // The view must have no parent yet, since addView throws for a view that already has one.
        container.addView(content);
        return rootView;
    }

    /**
     * 自定义实现的时候需要构造对应的布局
     */
    public abstract View onCreateContent(Context context);
}
