/*
 * Draws one solid or dashed line that fills the view: across its width when horizontal, down its
 * height when vertical. Orientation, colour and dash settings are read once from XML attributes in
 * the constructor. Line thickness comes from the view's current size at each draw. The two slash
 * orientations draw nothing.
 */
package com.fendadex.obberen.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fendadex.obberen.core.R;

public class DivideLineView extends View {

    /**
     * Values of the divide attribute: 1, the default, means solid and 0 means dashed.
     */
    private static final int FILL = 1;
    private static final int DASH = 0;

    /**
     * Values of divideOrientation; any value not matched in onDraw falls back to horizontal.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    //左斜杠
    private static final int LEFT_SLASH = 2;
    //右斜杠
    private static final int RIGHT_SLASH = 3;

    private final Paint mPaint;

    private int mOrientation;


    public DivideLineView(Context context) {
        this(context, null);
    }

    public DivideLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFakeBoldText(true);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DivideLineView, 0, 0);

        mOrientation = mTypedArray.getInteger(R.styleable.DivideLineView_divideOrientation, HORIZONTAL);
        mPaint.setColor(mTypedArray.getColor(R.styleable.DivideLineView_divideColor, Color.BLACK));

        int dash = mTypedArray.getInteger(R.styleable.DivideLineView_divide, FILL);
        if (dash == DASH) {
            // A dashed line is rendered in a software layer together with its path effect.
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
            int dashSize = mTypedArray.getDimensionPixelSize(R.styleable.DivideLineView_dashSize, 4);
            int dashMargin = mTypedArray.getDimensionPixelSize(R.styleable.DivideLineView_dashMargin, 4);
            // dashSize sets both the dash and the gap length, and dashMargin is the phase offset
            // into that pattern, not a spacing. With the 4 px defaults, dashes are 4 px on and 4
            // px off, with the pattern shifted by 4.
            DashPathEffect effect = new DashPathEffect(new float[]{dashSize, dashSize}, dashMargin);
            mPaint.setPathEffect(effect);
        }
        mTypedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The slash cases break without drawing, so those orientations leave the view blank.
        switch (mOrientation) {
            case VERTICAL:
                drawVertical(canvas);
                break;
            case LEFT_SLASH:
                break;
            case RIGHT_SLASH:
                break;
            case HORIZONTAL:
            default:
                drawHorizontal(canvas);
                break;
        }
    }

    private void drawHorizontal(Canvas canvas) {
        // Stroke as tall as the view, drawn across its centre, fills the height.
        mPaint.setStrokeWidth(getHeight());
        canvas.drawLine(0, getHeight() >> 1, getWidth(), getHeight() >> 1, mPaint);
    }

    private void drawVertical(Canvas canvas) {
        int width = getWidth();
        // A stroke as wide as the view, drawn down its centre with the paint's default flat caps,
        // fills the whole view.
        mPaint.setStrokeWidth(width);
        canvas.drawLine(width >> 1, 0, width >> 1, getHeight(), mPaint);
    }
}
