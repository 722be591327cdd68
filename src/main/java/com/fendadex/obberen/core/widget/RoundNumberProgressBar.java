/*
 * Draws a horizontal pill-shaped progress bar whose filled part carries a percentage label near
 * its right end. onSizeChanged derives the text size and a minimum filled width from the view
 * height. onDraw reads those values together with the progress and max set through setProgress and
 * setMax, so the bounds fields must be sized before a meaningful draw. The constructor reads
 * colors, max and progress from styled XML attributes and falls back to fixed defaults when they
 * are absent.
 */
package com.fendadex.obberen.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendadex.obberen.core.R;

/**
 * 带百分比文字的圆角进度条
 */
public class RoundNumberProgressBar extends View {

    /**
     * Upper bound of the progress scale; setMax accepts only values above zero, so the division in
     * onDraw never sees zero.
     */
    private int mMaxProgress = 100;

    private int mCurrentProgress = 0;

    private int mProgressColor;

    private int mBgColor;

    private final Paint mProgressPaint;

    private final Paint mTextPaint;

    private RectF mBgBound;

    private RectF mProgressBound;

    /**
     * View height in pixels, copied in onSizeChanged; half of it serves as both the corner radius
     * and the label text size.
     */
    private int mHeight;

    /**
     * Minimum width of the filled bar, twice the measured width of "0%", so even an empty bar has
     * room for its label.
     */
    private float mStartSpace;

    public int getMax() { return mMaxProgress; }

    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // A corner radius of half the height makes both ends full semicircles.
        int x = mHeight >> 1;
        String text = mCurrentProgress + "%";
        float progressTextWidth = mTextPaint.measureText(text);

        mProgressPaint.setColor(mBgColor);
        RectF roundRectF = mBgBound;
        canvas.drawRoundRect(roundRectF, x, x, mProgressPaint);

        mProgressPaint.setColor(mProgressColor);
        if (mCurrentProgress > 0) {
            // The filled width always keeps mStartSpace so the label fits. Example: width 300,
            // mStartSpace 40, progress 50 of 100 gives (300 - 40) * 50 / 100 + 40 = 170. At
            // progress 0 the bound is reset to the mStartSpace width, so "0%" still
            // shows.
            mProgressBound.set(
                    0,
                    0,
                    (mBgBound.width() - mStartSpace) * mCurrentProgress / mMaxProgress + mStartSpace,
                    mHeight
            );
        } else {
            mProgressBound.set(0, 0, mStartSpace, mHeight);
        }

        canvas.drawRoundRect(mProgressBound, x, x, mProgressPaint);
        // Baseline that centers the text vertically: ascent is negative, so subtracting the mean
        // of descent and ascent moves the baseline below the midline; the cast drops the fraction.
        float baseX = (int) (getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f);
        // The label is right-aligned inside the filled bar, 12 px in from its end, so it moves
        // along with the fill.
        canvas.drawText(
                text,
                mProgressBound.width() - progressTextWidth - 12,
                baseX,
                mTextPaint
        );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is only the padding, so under wrap_content the bar resolves to its
        // padding size; a fixed or match_parent size gives it room to draw.
        int minimumWidth = getPaddingLeft() + getPaddingRight();
        int width = View.resolveSizeAndState(minimumWidth, widthMeasureSpec, 0);
        int minimumHeight = getPaddingTop() + getPaddingBottom();
        int height = View.resolveSizeAndState(minimumHeight, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mBgBound.set(0, 0, w, h);
        // Example: a 40 px tall view gets 20 px text, and mStartSpace becomes twice the width of
        // "0%" at that size.
        mTextPaint.setTextSize(mHeight >> 1);
        mStartSpace = mTextPaint.measureText("0%") * 2;
        // Resets the fill to its minimum until the next onDraw recomputes it from the progress.
        mProgressBound.set(0, 0, mStartSpace, mHeight);
    }


    public void setMax(int max) {
        // Zero or negative values are ignored, and the old max is kept.
        if (max > 0) {
            mMaxProgress = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Values outside 0..max are dropped with no change; a progress equal to max fills the
        // whole width.
        if (progress <= getMax() && progress >= 0) {
            mCurrentProgress = progress;
            invalidate();
        }
    }


    public RoundNumberProgressBar(Context context) {
        this(context, null);
    }

    public RoundNumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public RoundNumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        // Reads through the theme so that defStyleAttr styles apply; the array is recycled right
        // after the reads.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.RoundNumberProgressBar, defStyleAttr, 0);
        mProgressColor = typedArray.getColor(R.styleable.RoundNumberProgressBar_roundProgressColor, Color.rgb(66, 145, 241));
        mBgColor = typedArray.getColor(R.styleable.RoundNumberProgressBar_roundBackgroundColor, Color.rgb(204, 204, 204));
        int textColor = typedArray.getColor(R.styleable.RoundNumberProgressBar_roundTextColor, Color.YELLOW);
        // This runs after setMax, so an XML progress is checked against the XML max
        // rather than the default max of 100.
        setMax(typedArray.getInt(R.styleable.RoundNumberProgressBar_roundMaxProgress, 100));
        setProgress(typedArray.getInt(R.styleable.RoundNumberProgressBar_roundProgress, 0));
        typedArray.recycle();
        // The paints and rectangles are created only after setMax and setProgress have run; those
        // calls only invalidate, which schedules a draw rather than drawing at once.
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(mBgColor);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(textColor);
        mBgBound = new RectF();
        mProgressBound = new RectF();
    }
}
