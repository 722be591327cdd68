/*
 * Draws a square view with a light full circle, a coloured arc whose sweep is proportional to a
 * 0–100 progress value, and two centred lines of text: the formatted value plus unit, with a title
 * below it. Colours, title, unit and cap style come from XML attributes, with defaults when
 * absent. setProgress stores the target and prepares a ValueAnimator running from 0 to it. show,
 * also called from onSizeChanged, posts the animator start to the view's handler, and each frame
 * writes the animated value into mProgress and redraws. Until setProgress has run there is no
 * animator, so show and showDelay do nothing.
 */
package com.fendadex.obberen.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fendadex.obberen.core.R;

/**
 * 1.背景颜色
 * 2.前景色(进度圆弧颜色)
 * 3.是否为圆角？
 * 4.圆弧当前进度数值
 * 5.单位 %等
 * 6.当前进度数值颜色
 * 7.描述文字及颜色
 *
 */
public class CirCleScheduleProgressView extends View {
    /**
     * Set in onSizeChanged to a fifteenth of the width; it is both the stroke width and the inset
     * of the arc rectangle.
     */
    private int mCirclePadding; //圆弧的宽度
    private int mBackgroundColor;
    private int mForegroundColor;
    private int mTitleColor;
    private int mProgressTextColor;

    private String mUnits;
    private String mTitle;

    private Paint mPaint;
    private TextPaint mTextPaint;

    private Rect mRect;
    /**
     * Holds the target right after setProgress, then the animated value on each frame until the
     * animation ends at the target.
     */
    private float mProgress;
    private RectF mRectFloat;
    private ValueAnimator mValueAnimator;
    /**
     * 启动动画
     */
    private Runnable mRunnable;

    public CirCleScheduleProgressView(Context context) {
        this(context, null);
    }

    public CirCleScheduleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirCleScheduleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CirCleScheduleProgressView);
        mBackgroundColor = mTypedArray.getColor(R.styleable.CirCleScheduleProgressView_backgroundColor, Color.parseColor("#F1F1F1"));
        mForegroundColor = mTypedArray.getColor(R.styleable.CirCleScheduleProgressView_ForegroundColor, Color.parseColor("#63C397"));
        mProgressTextColor = mTypedArray.getColor(R.styleable.CirCleScheduleProgressView_progressTextColor, Color.parseColor("#63C397"));
        mTitleColor = mTypedArray.getColor(R.styleable.CirCleScheduleProgressView_titleTextColor, Color.parseColor("#666666"));
        mTitle = mTypedArray.getString(R.styleable.CirCleScheduleProgressView_titleText);
        mUnits = mTypedArray.getString(R.styleable.CirCleScheduleProgressView_progressTextUnit);
        // A value of 1 selects round arc ends; any other value, including the default 0, gives
        // flat ends.
        int progressStyle = mTypedArray.getInteger(R.styleable.CirCleScheduleProgressView_progressStyle, 0);
        mTypedArray.recycle();
        // The runnable created here reads mValueAnimator only when it runs, so it can exist before
        // the animator does.
        init(progressStyle);

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "进度";
        }
        if (TextUtils.isEmpty(mUnits)) {
            mUnits = "%";
        }
    }

    /**
     * Returns the pixel height of the text's bounding box at the paint's current size, so callers
     * must set the text size first.
     */
    private int getFontDistance(String text) {
        mRect.setEmpty();
        mTextPaint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.bottom - mRect.top;
    }

    private void init(int progressStyle) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(progressStyle == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//文字居中

        mRectFloat = new RectF();
        mRect = new Rect();
        mRunnable = () -> mValueAnimator.start();
    }

    /**
     * Built once; setProgress sets its end value each time.
     */
    private void initAnimator() {
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.setFloatValues(0, mProgress);
            mValueAnimator.setDuration(200);
            // The listener writes into the same field that setProgress sets, so onDraw just reads
            // mProgress.
            mValueAnimator.addUpdateListener(valueAnimator -> {
                mProgress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            });
        }
    }


    /**
     * Truncates to one decimal and drops a trailing zero and point. For example, 12.38f gives
     * "12.38", cut to "12.3"; 50.0f gives "50.0", which becomes "50." and then "50".
     */
    public String format2String(float f) {
        String s = String.valueOf(f);
        if (s.indexOf(".") > 0) {
            if (s.substring(s.indexOf(".")).length() > 2) {
                s = s.substring(0, s.indexOf(".") + 2);
            }
            // 去掉多余的0
            s = s.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //避免内存泄漏
        if (mRunnable != null) {
            // Removes a start posted by show or showDelay that has not run yet.
            getHandler().removeCallbacks(mRunnable);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        String ss = format2String(mProgress);
        String result = ss + mUnits;
        /**1.绘制背景圆-固定的*/
        mPaint.setColor(mBackgroundColor);
        // The view is square, so width is used for both axes. With width 300 the padding is 20,
        // giving radius 130, the same as the arc rectangle inset 20 on each side.
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, (getWidth() >> 1) - mCirclePadding, mPaint);
        /**2.绘制进度圆弧*/
        mPaint.setColor(mForegroundColor);
        // The sweep starts at the 3 o'clock position; progress 25 gives 25/100×360 = 90 degrees.
        canvas.drawArc(mRectFloat, 0, (mProgress / 100) * 360, false, mPaint);

        /**3.绘制文字*/
        mTextPaint.setColor(mTitleColor);
        mTextPaint.setTextSize(getWidth() / 10.0F);
        mTextPaint.setFakeBoldText(false);
        // The title baseline sits below the value's baseline by the title's own height plus 10 px,
        // at a tenth of the width in size.
        canvas.drawText(mTitle, (getWidth() >> 1), (getHeight() >> 1) + mCirclePadding + getFontDistance(mTitle) + 10, mTextPaint);//10 为文字间距


        /**
         *  绘制数值
         */
        mTextPaint.setColor(mProgressTextColor);
        mTextPaint.setTextSize(getWidth() / 5.0F);
        mTextPaint.setFakeBoldText(true);
        // Text is centre-aligned, so x is the middle; the value uses a fifth of the width, in
        // bold, with its baseline at centre plus padding.
        canvas.drawText(result, (getWidth() >> 1), (getHeight() >> 1) + mCirclePadding, mTextPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**1.1.测量整体控件的大小*/
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Spec modes are ignored: the smaller offered size is used for both sides, keeping the
        // view square.
        int size = Math.min(contentWidth, contentHeight);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The start is only posted, so by the time it runs, the padding, rectangle and stroke
        // width below are already set.
        show();
        /**1.2.测量绘制元素的大小*/
        mCirclePadding = w / 15;
        // The stroke is centred on this rectangle's edge, so half the stroke lies outside it,
        // still within the view.
        mRectFloat.set(mCirclePadding, mCirclePadding, w - mCirclePadding, h - mCirclePadding);
        mPaint.setStrokeWidth(mCirclePadding);
    }

    /**
     * 设置圆弧进度
     *
     * @param progress 进度数值
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        initAnimator();
        // Each call restarts the range from 0 to the new value but does not start it; show or
        // showDelay must follow.
        mValueAnimator.setFloatValues(0, progress);
    }

    /**
     * 开始绘制控件动画
     */
    public void show() {
        // Skips when there is no animator yet, when one is already running, or when the view has
        // no handler because it is not attached.
        if (mValueAnimator != null && !mValueAnimator.isRunning() && getHandler() != null) {
            getHandler().post(mRunnable);
        }
    }

    /**
     * 延时动画
     */
    public void showDelay(long s) {
        if (mValueAnimator != null && !mValueAnimator.isRunning() && getHandler() != null) {
            // The delay is in milliseconds, under the same guards as show.
            getHandler().postDelayed(mRunnable, s);
        }
    }
}
