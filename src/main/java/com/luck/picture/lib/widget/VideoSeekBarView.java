/*
 * Draws a video trim-range selector: two handle bitmaps, a translucent mask outside the chosen
 * range, border lines between the handles, and a vertical play line. A touch down picks a handle
 * by hit test, and each move clamps that handle, reports the range to OnMarkListener and redraws.
 * startAnimatePlay builds a ValueAnimator whose 0..1 fraction is mapped between the handles' inner
 * edges, and setPlayMarkState later resumes, seeks or pauses it. Dragging is ignored until both
 * view width and video duration are known, because mTimesLength (pixels per millisecond) is needed
 * to keep the handles at least 1000 ms of width apart.
 */
package com.luck.picture.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.luck.picture.lib.R;

/**
 * 类说明：视频剪切范围选择条
 */
public class VideoSeekBarView extends View {

    public static final int LIMIT_MIN_TIME = 1000;//最小剪切时长
    /**
     * Durations above this are scaled as if 180000 ms filled the view width, so longer videos get
     * the same pixels per millisecond.
     */
    public static final int LIMIT_MAX_TIME = 180000;//最大剪切时长

    public int mViewWidth;//控件宽度
    public int mViewHeight;//视图高度
    public int mMarginWidth;//Margin
    public int mFrameWidth;//帧宽度
    /**
     * -1 means the frame count is unset, and initRightMaskAndDuration then leaves the right mark
     * alone.
     */
    public int mFrame = -1;//帧数
    public int mBorderWidth;//边框宽度
    public int mMarkWidth;//播放线宽度
    public int mButtonWidth;//左右按钮宽度
    public int mButtonOffset;//左右按钮触发范围偏移度

    /**
     * Inset each mark may not go below; at 0 dp both handles can reach the view edges.
     */
    public int mInitLeftAndRightMark;//最小左右间隔
    /**
     * Distance from the left edge to the left handle's left side, in pixels.
     */
    public int mLeftMarkWidth = 0;//左标记宽度
    /**
     * Distance from the right edge to the right handle's right side, in pixels.
     */
    public int mRightMarkWidth = 0;//右标记宽度
    /**
     * When not -1, any right drag with x beyond mViewWidth minus this value leaves the right mark
     * unchanged.
     */
    public int mRightLimit = -1;//右标记最大宽度

    /**
     * X of the play line's left edge, in view pixels.
     */
    public int mPlayMark;//播放线显示的位置
    public ValueAnimator mValueAnimator;//播放线动画控制器
    public OnMarkListener mOnMarkListener;//标记监听器
    /**
     * Pixels per millisecond; stays 0 until initTimesLength has both a width and a duration.
     */
    public float mTimesLength = 0;//时间刻度尺
    /**
     * Set when a drag moves the play line back to the left handle, so the next play seeks the
     * animator to 0.
     */
    public boolean isPlayMarkReset = false;//是否重置了播放位置
    public boolean mIsLeftMove = false;//滑动左标记
    public boolean mIsRightMove = false;//滑动右标记
    public boolean mIsShowPlayMark = true;//是否显示mark
    public long mVideoDuration = 0;

    public Context mContext;
    public Paint mPaintBorder;
    public Paint mPaintMark;
    public Paint mPaintMask;
    public Paint mPaintLeft;
    public Paint mPaintRight;

    public Bitmap mLeftBitmap;
    public Bitmap mRightBitmap;

    public VideoSeekBarView(Context context) {
        this(context, null);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUpParams();
    }

    /**
     * Sizes are converted from dp once. mViewWidth is still 0 here and mFrame is -1, so the right
     * mask cannot be set up yet.
     */
    private void setUpParams() {
        mMarginWidth = dp2px(mContext, 0);
        mFrameWidth = dp2px(mContext, 56);
        mBorderWidth = dp2px(mContext, 1);
        mMarkWidth = dp2px(mContext, 3);
        mButtonWidth = dp2px(mContext, 16);
        mButtonOffset = dp2px(mContext, 5);
        mInitLeftAndRightMark = dp2px(mContext, 0);
        mLeftMarkWidth = mInitLeftAndRightMark;
        mRightMarkWidth = mInitLeftAndRightMark;

        mPaintBorder = new Paint();
        mPaintBorder.setColor(0xff0bcbb5);
        mPaintBorder.setStyle(Paint.Style.FILL);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        mPaintBorder.setAntiAlias(true);

        mLeftBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_seek_bar_left);
        mPaintLeft = new Paint();

        mRightBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_seek_bar_right);
        mPaintRight = new Paint();

        mPaintMark = new Paint();
        mPaintMark.setColor(Color.WHITE);

        mPaintMask = new Paint();
        mPaintMask.setColor(0xE8ffffff);

        // The play line starts at the inner edge of the left handle.
        mPlayMark = mLeftMarkWidth + mButtonWidth;
        initRightMaskAndDuration();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mask grows by the handle width only once a handle leaves the edge. For example, a
        // left mark of 30 with a 48 px button masks 0..78, and the handle is then drawn over it.
        int leftMask = mLeftMarkWidth;
        int rightMask = mRightMarkWidth;

        if (leftMask > 0) {
            leftMask += mButtonWidth;
        }

        if (mRightMarkWidth > 0) {
            rightMask += mButtonWidth;
        }

        canvas.drawRect(0, mMarginWidth, leftMask, mViewHeight - mMarginWidth, mPaintMask);
        canvas.drawRect(mViewWidth - rightMask, mMarginWidth, mViewWidth, mViewHeight - mMarginWidth, mPaintMask);

        // Bitmaps are drawn after the masks so the handles sit on top of them.
        canvas.drawBitmap(mLeftBitmap, mLeftMarkWidth, mMarginWidth, mPaintLeft);
        canvas.drawBitmap(mRightBitmap, mViewWidth - mRightMarkWidth - mButtonWidth, mMarginWidth, mPaintRight);

        // The border lines are offset by half the border width so the stroke stays inside the
        // view.
        canvas.drawLine(mLeftMarkWidth + mButtonWidth, mMarginWidth + mBorderWidth/2, mViewWidth - mRightMarkWidth - mButtonWidth,
                mMarginWidth + mBorderWidth/2, mPaintBorder);
        canvas.drawLine(mLeftMarkWidth + mButtonWidth, mViewHeight - mMarginWidth - mBorderWidth/2, mViewWidth - mRightMarkWidth - mButtonWidth,
                mViewHeight - mMarginWidth - mBorderWidth/2, mPaintBorder);

        if (mIsShowPlayMark) {
            canvas.drawRect(mPlayMark, 0, mPlayMark + mMarkWidth, mViewHeight, mPaintMark);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is stored; later size changes keep the original width and height.
        if (mViewHeight == 0 && mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
        }
        // Called here as well as from setVideoDuration, so the scale is computed whichever value
        // arrives last.
        initTimesLength();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Before a duration is set, mTimesLength is 0, so moves fall through to super.
                if (mVideoDuration <= 0) {
                    break;
                }
                if (mIsLeftMove && !mIsRightMove) {
                    // The raw touch x becomes the left handle's left side after clamping.
                    mLeftMarkWidth = limitLeftMark((int) event.getX());
                    if (mOnMarkListener != null) {
                        // Positions are given in a track without the two button widths. With width
                        // 1000, button 48, left 100 and right 200, this reports (100, 704, 904).
                        mOnMarkListener.onMarkChanged(true, mLeftMarkWidth, mViewWidth - mRightMarkWidth - mButtonWidth * 2, mViewWidth - mButtonWidth * 2);
                        // The play line snaps to the left handle, but only when a listener is set.
                        mPlayMark = mLeftMarkWidth + mButtonWidth;
                        isPlayMarkReset = true;
                    }
                    invalidate();
                    return true;
                } else if (mIsRightMove && !mIsLeftMove) {
                    mRightMarkWidth = limitRightMark((int) event.getX());
                    if (mOnMarkListener != null) {
                        mOnMarkListener.onMarkChanged(false, mLeftMarkWidth, mViewWidth - mRightMarkWidth - mButtonWidth * 2, mViewWidth - mButtonWidth * 2);
                        // The play line is moved only if the right handle has passed over it.
                        if (mPlayMark > mViewWidth - mButtonWidth - mRightMarkWidth) {
                            mPlayMark = mLeftMarkWidth + mButtonWidth;
                            isPlayMarkReset = true;
                        }
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Left is tested first, so where the hit zones overlap the left handle wins.
                if (isActionInLeftButton(event.getX(), event.getY())) {
                    mIsLeftMove = true;
                    mIsRightMove = false;
                    return true;
                }
                if (isActionInRightButton(event.getX(), event.getY())) {
                    mIsRightMove = true;
                    mIsLeftMove = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 限制最左端
     * @param ori 滑动距离
     * @return 最左端距离
     */
    private int limitLeftMark(int ori) {
        // A touch at or left of the inset pins the handle to the inset.
        if (ori <= mInitLeftAndRightMark) {
            return mInitLeftAndRightMark;
        }

        // Keeps the left handle from passing the right handle.
        if (ori > mViewWidth - mRightMarkWidth - mButtonWidth * 2 - mInitLeftAndRightMark * 2) {
            ori = mViewWidth - mRightMarkWidth - mButtonWidth * 2 - mInitLeftAndRightMark * 2;
        }

        // Also keeps 1000 ms of width between the handles. With width 1000, button 48, right 0 and
        // a 60000 ms video, 1000*mTimesLength is about 16.7, so x is capped at 887.
        if (ori > mViewWidth - mRightMarkWidth - mButtonWidth * 2 - mInitLeftAndRightMark * 2 - 1000 * mTimesLength) {
            ori = (int) (mViewWidth - mRightMarkWidth - mButtonWidth * 2 - mInitLeftAndRightMark * 2 - 1000 * mTimesLength);
        }

        return ori;
    }

    /**
     * 限制最右端
     * @param ori 滑动距离
     * @return 最右端距离
     */
    private int limitRightMark(int ori) {
        // Returns the current value, so a drag past the limit leaves the handle where it is.
        if (mRightLimit != -1 && ori > mViewWidth - mRightLimit) {
            return mRightMarkWidth;
        }

        // A touch at or past the right edge minus the inset pins the handle to the inset.
        if (ori >= mViewWidth - mInitLeftAndRightMark) {
            return mInitLeftAndRightMark;
        }

        // If the touch is closer to the left handle than two buttons plus 1000 ms of width, the
        // handle is held at that minimum gap.
        if (ori < mLeftMarkWidth + mButtonWidth * 2 + mInitLeftAndRightMark * 2 + 1000 * mTimesLength) {
            return (int) (mViewWidth - (mLeftMarkWidth + mButtonWidth * 2 + mInitLeftAndRightMark * 2 + 1000 * mTimesLength));
        }

        if (ori < mLeftMarkWidth + mButtonWidth * 2 + mInitLeftAndRightMark * 2) {
            return mViewWidth - (mLeftMarkWidth + mButtonWidth * 2 + mInitLeftAndRightMark * 2);
        }

        // Converts touch x to a distance from the right edge: x 700 in a 1000 px view gives 300.
        return mViewWidth - ori;
    }

    /**
     * 判断左触发范围
     * @param x x坐标
     * @param y y坐标
     * @return 是否在范围内
     */
    private boolean isActionInLeftButton(float x, float y) {
        // The hit zone is the handle bitmap widened by mButtonOffset on each side, over the full
        // height.
        return x <= mLeftMarkWidth + mButtonWidth + mButtonOffset
                && x >= mLeftMarkWidth - mButtonOffset
                && 0 <= y && y <= mViewHeight;
    }

    /**
     * 判断右触发范围
     * @param x x坐标
     * @param y y坐标
     * @return 是否在范围内
     */
    private boolean isActionInRightButton(float x, float y) {
        return x <= mViewWidth - mRightMarkWidth + mButtonOffset
                && x >= mViewWidth - mRightMarkWidth - mButtonWidth - mButtonOffset
                && 0 <= y && y <= mViewHeight;
    }

    /**
     * 计算播放线位置
     * @param fraction 相对总时长位置
     * @return 播放线展示位置
     */
    private int calculatePlayIndex(float fraction) {
        // Maps fraction linearly between the handles' inner edges. With width 1000, left 100,
        // right 200 and button 48, the range is 148..752, so 0.5 gives 450.
        int markRightWidth = mViewWidth - mRightMarkWidth - mButtonWidth;
        int markLeftWidth = mLeftMarkWidth + mButtonWidth;
        return markLeftWidth + (int) ((markRightWidth - markLeftWidth) * fraction);
    }

    /**
     * 设置回调
     */
    public void setOnMarkListener(OnMarkListener listener) {
        mOnMarkListener = listener;
    }

    /**
     * 取消播放线动画
     */
    public void cancelAnimatePlay() {
        // The animator is cleared only if it is running; startAnimatePlay then builds a new one.
        // Android's cancel also fires onAnimationEnd, which calls onPlayEnd.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    /**
     * 重置右侧长度
     */
    private void initRightMaskAndDuration() {
        // With fewer than 5 frames, the range is narrowed to mFrame * mFrameWidth and fixed there
        // through mRightLimit.
        if (mFrame != -1) {
            if (mFrame < 5) {
                // With width 1000, left 0, button 48, 3 frames and a frame width of 168, the right
                // mark is 1000 - 96 - 504 = 400.
                int mNo1RightMark = mViewWidth - mLeftMarkWidth - mButtonWidth * 2 - mFrame * mFrameWidth;
                if (mNo1RightMark < mInitLeftAndRightMark) {
                    mRightMarkWidth = mInitLeftAndRightMark;
                } else {
                    mRightMarkWidth = mNo1RightMark;
                    mRightLimit = mNo1RightMark;
                }
            } else {
                mRightMarkWidth = mInitLeftAndRightMark;
            }
        }
    }

    /**
     * 设置视频时长
     */
    public void setVideoDuration(long duration) {
        // Must be above 0 before drags take effect.
        this.mVideoDuration = duration;
        initTimesLength();
    }

    /**
     * 初始化时间刻度
     */
    private void initTimesLength() {
        // Runs only once, while mTimesLength is still 0. For example, a width of 1000 and a 60000
        // ms video give about 0.0167 px/ms, while 300000 ms is capped to 180000 ms, giving about
        // 0.0056.
        if (mTimesLength == 0 && mViewWidth > 0 && mVideoDuration > 0) {
            if (mVideoDuration > LIMIT_MAX_TIME) {
                mTimesLength = mViewWidth / (float) LIMIT_MAX_TIME;
            } else {
                mTimesLength = mViewWidth / (float) mVideoDuration;
            }
        }
    }

    /**
     * 设置播放线状态
     *
     * @param isPlaying       是否播放
     * @param duration        播放线滑动至末尾动画时间
     * @param playTime        播放时播放线起始点
     */
    @TargetApi(19)
    public void setPlayMarkState(boolean isPlaying, long duration, long playTime) {
        // The duration is changed only on an existing animator; otherwise this just delegates.
        if (mValueAnimator != null) {
            mValueAnimator.setDuration(duration);
        }
        setPlayMarkState(isPlaying, playTime);
    }

    /**
     * 设置播放线状态
     *
     * @param isPlaying 是否播放
     * @param playTime  播放时播放线起始点
     */
    @TargetApi(19)
    public void setPlayMarkState(boolean isPlaying, long playTime) {
        // Does nothing to playback until startAnimatePlay has built the animator. pause needs API
        // 19, hence the target annotation.
        if (isPlaying) {
            if (mValueAnimator != null) {
                mValueAnimator.start();
                // After a handle drag, playback restarts at the left handle instead of playTime.
                if (isPlayMarkReset) {
                    mValueAnimator.setCurrentPlayTime(0);
                    isPlayMarkReset = false;
                } else {
                    mValueAnimator.setCurrentPlayTime(playTime);
                }
            }
        } else {
            // Pausing keeps the animator, so a later play can seek it to playTime.
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.pause();
            }
        }
        invalidate();
    }

    /**
     * 根据动画播度获得当前播放时间
     */
    public long getAnimatorCurrentPlayTime() {
        // Milliseconds into the animation, or 0 with no animator.
        if (mValueAnimator != null) {
            return mValueAnimator.getCurrentPlayTime();
        }
        return 0;
    }


    /**
     * 初始化并开始播放线动画
     */
    public void startAnimatePlay() {

        // Built lazily; later calls reuse this animator and restart it.
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            // One animation pass spans the whole video duration, narrowed to int.
            mValueAnimator.setDuration((int) mVideoDuration);
            mValueAnimator.setTarget(this);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // The play line follows the current handles, so it rescales while they are
                    // dragged.
                    mPlayMark = calculatePlayIndex(fraction);
                    invalidate();
                }
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Also reached when the animator is cancelled.
                    if (mOnMarkListener != null) {
                        mOnMarkListener.onPlayEnd();
                    }
                }
            });
            mValueAnimator.setInterpolator(new LinearInterpolator());
        }
        mValueAnimator.start();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, so 3 dp at density 1.5 gives 5.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 滑动变更监听
     */
    public interface OnMarkListener {
        void onPlayEnd();
        /**
         * The widths are in the track coordinates described at the move handler; isLeft tells
         * which handle moved.
         */
        void onMarkChanged(boolean isLeft, int mLeftMarkWidth, int mRightMarkWidth, int mMaxMarkWidth);
    }
}
