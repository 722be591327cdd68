/*
 * Full-screen EasyWindow holding one blank view, whose background is tinted by choosing a level
 * from overlayColors.
 */
package app.video.popup;

import android.app.Activity;
import android.view.View;

import com.hjq.window.EasyWindow;

/**
 * 护眼模式
 */
public class ColorOverlayWindow extends EasyWindow<ColorOverlayWindow> {

    public static final int[] overlayColors = {
            0x20FFCC99, 0x20FFC987,
            0x30FFB872, 0x30FFB662, 0x40FF9836,
            0x40FF9829, 0x40FF8300, 0x40FF8200, 0x40FF6600};


    public ColorOverlayWindow(Activity activity) {
        super(activity);
        // -1 is MATCH_PARENT, so the window fills the available area in both directions.
        this.setWidth(-1);
        this.setHeight(-1);
        View view = new View(activity);
        this.setContentView(view);
    }

    /**
     * 按护眼等级设置遮罩颜色
     */
    public ColorOverlayWindow setOverlayColor(int level) {
        // level indexes overlayColors directly, so it must be 0 to 8. Any other value throws
        // ArrayIndexOutOfBoundsException.
        getContentView().setBackgroundColor(overlayColors[level]);
        return this;
    }

}
