/*
 * Draws the drawable scaled to the view's width, then either aligns its bottom edge or stretches
 * it vertically. It does this by installing a Matrix on the canvas just before ImageView's own
 * drawing runs.
 */
package cn.obberen.wonderparent.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 使用 Matrix 把 Bitmap 底对齐的 ImageView
 */
public class MatrixBottomImageView extends ImageView {

    /**
     * Reused on every draw and reset each time, so no transform carries over between frames.
     */
    private Matrix matrix;

    public MatrixBottomImageView(Context context) {
        this(context, null);
    }

    public MatrixBottomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatrixBottomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit();
    }

    private void doInit() {
        matrix = new Matrix();
    }

    /**
     * Scales by view width over intrinsic width. If the scaled height overflows the view, it
     * shifts up by the excess: a 100x200 view with a 50x200 image gives scale 2, height 400 and
     * shift -200. Otherwise it stretches the height too: a 100x50 image gets scales 1 and 4.
     */
    private void drawFitXBottom(Canvas canvas) {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d == null || vw == 0 || vh == 0) return;

        int iw = d.getIntrinsicWidth();
        int ih = d.getIntrinsicHeight();

        float scaleX = vw * 1.0F / iw;
        int transH = (int) (ih * scaleX);

        matrix.reset();

        if (transH > vh) { // 底对齐
            int dy = -transH + vh;
            matrix.postScale(scaleX, scaleX, 0, 0);
            matrix.postTranslate(0, dy);
        } else { // 两边拉伸
            matrix.postScale(scaleX, vh * 1.0F / transH, 0, 0);
            matrix.postTranslate(0, 0);
        }

        canvas.setMatrix(matrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawFitXBottom(canvas);
        super.onDraw(canvas);
    }
}
