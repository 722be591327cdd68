/*
 * A side toolbar of course functions that slides in and out horizontally and can be dragged up and
 * down. Functions register by name through addFunction. Any added before the layout is inflated
 * are cached, then inserted in onFinishInflate. Inserting a function builds its view, adds it to
 * the content strip, makes this view its host and listener, and prepares it. After the first
 * layout, the whole view is pushed right by the strip's width so that only the arrow shows, and
 * the saved per-user Y position is restored. open and close animate translationX, and mIsOpen
 * changes only when a slide finishes.
 */
package com.fendadex.obberen.pad.ui.view.course_function;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;
import com.blankj.utilcode.util.BarUtils;
import app.common.support.AppSettings;
import course.function.CourseFunction;
import course.function.CourseFunction.OnFunctionPreparedListener;
import course.function.CourseFunctionHost;
import app.torravio.UserUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧边的课堂工具栏
 */

public class CourseFunctionView extends FrameLayout implements CourseFunction.OnFunctionPreparedListener, CourseFunctionHost {

    /**
     * Root of the inflated layout, holding both the arrow and the function strip.
     */
    private LinearLayout mInflate;
    private LinearLayout mLlFunctionContent;
    private View mIvArr;
    /**
     * Changes only when an open or close animation ends, or in closeWithNoAnimation, so it keeps
     * its old value during the 200 ms slide.
     */
    private boolean mIsOpen;
    private boolean mIsMove;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the drag threshold.
     */
    private float mActionDownX, mActionDownY;
    private View.OnClickListener mOpenListener;
    /**
     * Functions added before onFinishInflate created the strip; stays null if none were added that
     * early.
     */
    private List<BaseCourseFunction> mCacheFunctionList;

    /**
     * Keyed by getName(); the first function registered under a name wins and later ones with that
     * name are ignored.
     */
    private HashMap<String, BaseCourseFunction> mFunctionMap = new HashMap<>(4);

    public CourseFunctionView(@NonNull Context context) {
        super(context);
    }

    public CourseFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOpenListener(View.OnClickListener openListener) {
        mOpenListener = openListener;
    }

    /**
     * Builds a linear float animator on the named property, for example "translationX", with the
     * given duration and keyframes.
     */
    private ObjectAnimator createAnim(View target, String target2, long animL, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, target2, values);
        anim.setDuration(animL);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mInflate = (LinearLayout) FrameLayout.inflate(getContext(), R.layout.layout_course_function, null);
        mIvArr = mInflate.findViewById(R.id.iv_arr);
        mLlFunctionContent = mInflate.findViewById(R.id.ll_functionContent);
        // A clickable strip consumes taps on its empty areas instead of letting them reach views
        // behind the toolbar.
        mLlFunctionContent.setClickable(true);
        addView(mInflate);
        mIvArr.setOnClickListener(new View.OnClickListener() {  // 点击箭头
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The open listener fires as the slide-in starts, not after it ends.
                if (mIsOpen) {
                    DtLog.infoDefault("关闭课堂工具");
                    close();
                }
                else {
                    DtLog.infoDefault("打开课堂工具");
                    open();
                    if (mOpenListener != null) {
                        mOpenListener.onClick(v);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // mLlFunctionContent now exists, so later addFunction calls insert directly and no longer
        // add to the cache.
        insertCacheFunction();
        mLlFunctionContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the hide-and-restore runs only on the first layout pass.
                mLlFunctionContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Hides the strip off the right edge; for example, a 300 px strip gives
                // translationX 300, leaving only the arrow visible.
                setTranslationX(mLlFunctionContent.getMeasuredWidth());
                float funcViewSavedY = AppSettings.getCourseFunctionLocation(Integer.parseInt(UserUtils.getUserId()));
                // A value of -1 means no position was saved, so the position from the layout is
                // kept.
                if (funcViewSavedY != -1) {
                    setY(funcViewSavedY);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                mActionDownX = ev.getRawX();
                mActionDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag counts once the finger moves more than 50 px on either axis; for example,
                // down at y=400 and a move to y=460 is a drag.
                mIsMove = Math.abs(mActionDownX - ev.getRawX()) > 50 || Math.abs(mActionDownY - ev.getRawY()) > 50;
                if (mIsMove) {
                    float originY = ev.getRawY();
                    // The view's top follows the finger's raw Y only inside [0, screenHeight -
                    // height - statusBar); with a 1600 px screen, a 200 px view and a 50 px bar, Y
                    // must stay under 1350.
                    if (originY >= 0 && originY < ScreenUtils.getScreenHeight() - getHeight() - BarUtils.getStatusBarHeight()) {
                        setY(originY);
                    }
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Places the view at the release point; the new Y is not stored in AppSettings
                // here.
                if (mIsMove) {
                    float originY = ev.getRawY();
                    if (originY >= 0 && originY < ScreenUtils.getScreenHeight() - getHeight() - BarUtils.getStatusBarHeight()) {
                        setY(originY);
                    }
                }
                mIsMove = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void open() {
        if (mIsOpen) {
            return;
        }
        // Slides from hidden (strip width) to fully shown (0) in 200 ms.
        ObjectAnimator xAnim = createAnim(CourseFunctionView.this, "translationX", 200,
                mLlFunctionContent.getMeasuredWidth(), 0);
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disables the arrow during the slide so a second tap cannot start an overlapping
                // animation.
                mIvArr.setClickable(false);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mIvArr.setClickable(true);
                // The arrow's selected state follows the open state.
                mIvArr.setSelected(true);
                mIsOpen = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        xAnim.start();
    }

    @Override
    public void close() {
        if (!mIsOpen) {
            return;
        }
        ObjectAnimator xAnim = createAnim(CourseFunctionView.this, "translationX", 200,
                0, mLlFunctionContent.getMeasuredWidth());
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvArr.setClickable(false);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mIvArr.setClickable(true);
                mIvArr.setSelected(false);
                mIsOpen = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        xAnim.start();
    }

    /**
     * 无动画关闭
     */
    public void closeWithNoAnimation() {
        // Changes state at once with no animation. If the strip has not been measured yet, its
        // width is 0 and the translation is posted to run after layout.
        mIsOpen = false;
        mIvArr.setSelected(false);
        int measuredWidth = mLlFunctionContent.getMeasuredWidth();
        if (measuredWidth <= 0) {
            post(() -> {
                setTranslationX(mLlFunctionContent.getMeasuredWidth());
            });
        }
        else {
            setTranslationX(measuredWidth);
        }
    }

    /**
     * Safe to call before inflation. A second function with the same name is logged but otherwise
     * ignored.
     */
    public void addFunction(BaseCourseFunction function) {
        DtLog.infoDefault("添加功能:" + function.getName());
        if (!mFunctionMap.containsKey(function.getName())) {
            mFunctionMap.put(function.getName(), function);

            if (mLlFunctionContent == null) { // 缓存起来, 等待显示
                if (mCacheFunctionList == null) {
                    mCacheFunctionList = new ArrayList<>();
                }
                mCacheFunctionList.add(function);
            }
            else {
                insertFunction(function);
            }
        }
    }

    private void insertCacheFunction() {
        if (mCacheFunctionList != null) {
            for (BaseCourseFunction f : mCacheFunctionList) {
                insertFunction(f);
            }
        }
    }

    /**
     * The view is added before its layout params are read, because addView supplies the
     * LinearLayout params that carry margins. Host and listener are set before prepare(), so a
     * function that reports ready inside prepare() can reach this view.
     */
    private void insertFunction(BaseCourseFunction function) {
        DtLog.infoDefault("插入功能:" + function.getName());
        View view = function.createView(getContext());
        view.setTag(function.getName());
        mLlFunctionContent.addView(view);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) lp;
            // 11 dp of horizontal margin on each side of every function view.
            marginLP.leftMargin = SizeUtils.dp2px(11f);
            marginLP.rightMargin = SizeUtils.dp2px(11f);
            view.setLayoutParams(lp);
        }
        BaseCourseFunction.attach(function, this);
        function.setListener(this);
        function.prepare();
    }

    @Override
    public void onFunctionPrepared(String name) {
    }

    @Override
    public void notifyAllFunction() {
        for (Map.Entry<String, BaseCourseFunction> entry : mFunctionMap.entrySet()) {
            entry.getValue().release();
        }
    }

    /**
     * Releases a single function by name; unknown names are ignored.
     */
    public void notifyFunction(String funcName) {
        CourseFunction function = mFunctionMap.get(funcName);
        if (function != null) {
            function.release();
        }
    }

    /**
     * Base for toolbar functions. It holds the host and the prepared-listener that insertFunction
     * sets. Subclasses supply the name, the view, prepare() and release().
     */
    public abstract static class BaseCourseFunction implements CourseFunction {
        public CourseFunctionHost host;
        public OnFunctionPreparedListener listener;

        public static void attach(BaseCourseFunction function, CourseFunctionHost host) {
            function.setHost(host);
        }
        public final void setHost(CourseFunctionHost host) {
            this.host = host;
        }
        /**
         * Does nothing until a listener is set, which is during insertFunction.
         */
        public void notifyPrepared() {
            if (listener != null) {
                listener.onFunctionPrepared(getName());
            }
        }

        public void setListener(OnFunctionPreparedListener listener) {
            this.listener = listener;
        }

        public CourseFunctionHost getHost() {
            return host;
        }
    }
}
