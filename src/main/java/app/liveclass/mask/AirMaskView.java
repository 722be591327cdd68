/*
 * Cloud view that inflates the air mask layout and keeps its fl_content frame, which callers reach
 * through getContentLayout to place content. resume and pause only defer to AbstractCloudView.
 */
package app.liveclass.mask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fendadex.obberen.pad.R;

import app.cloud.view.AbstractCloudView;

public class AirMaskView extends AbstractCloudView {

    public FrameLayout contentLayout;

    /**
     * Returns null until createView has run.
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public View createView(Context context) {
        var contentView = LayoutInflater.from(context).inflate(R.layout.layout_mask_air, null);
        contentLayout = contentView.findViewById(R.id.fl_content);
        return contentView;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

}
