/*
 * Turns raw touches on a view into tap callbacks: onTouch records the view and feeds a
 * GestureDetector, whose listener calls the empty, overridable onSingleTapped and onDoubleTapped
 * hooks.
 */
package agora.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

//自定义GestureListener
public class GestureTouchListener implements View.OnTouchListener {

    public GestureDetector gestureDetector;
    public View currentView;

    public GestureTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kept so the double-tap callback, which only receives the event, can pass the touched
        // view on.
        currentView = v;
        return gestureDetector.onTouchEvent(event);
    }

    //监听单击事件，双击事件
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps the view delivering the rest of the gesture
            // to this listener.
            return true;
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapped(currentView, e);

            return super.onDoubleTap(e);
        }

        //单击
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // onSingleTapUp also fires on the first tap of a double tap, so onSingleTapped runs
            // before onDoubleTapped in that case.
            onSingleTapped();

            return super.onSingleTapUp(e);
        }
    }

    /**
     * 单击事件回调
     */
    public void onSingleTapped() {
    }

    /**
     * 双击事件回调
     */
    public void onDoubleTapped(View view, MotionEvent event) {
    }
}
