/*
 * Shows five numbered circles as a progress bar for a five-question test and records whether each
 * answered question was right. resetProgress returns every circle to its number, highlights the
 * first one and clears the results; the constructor calls it once after inflating the layout. Each
 * setProgress(n, right) call stores question n's outcome in RESULT_ARRAY. It marks circle n as
 * right with the highlighted background, or as wrong with a fail icon and no number, and
 * highlights circle n + 1 as current. Calls are expected in order 1 to 5, because each case
 * changes only circle n and the next one.
 */
package com.fendadex.obberen.pad.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.fendadex.obberen.pad.R;

/**
 * 自定义View，数字导航条，确定单元测试的题目的正确率: 1 2 3 4 5
 */
public class NumberNavigationView extends FrameLayout {
    /**
     * Static, so every instance of this view reads and writes the same five result slots; index i
     * holds question i + 1.
     */
    private static final boolean[] RESULT_ARRAY = {false, false, false, false, false};
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mTextView5;
    private static final int TEXT_COLOR_SELECT = 0xFFFFFFFF;
    private static final int TEXT_COLOR_DEFAULT = 0xFF999999;
    private static final int TEXT_BACKGROUND_SELECT = R.drawable.bg_navigation_circle_select;
    private static final int TEXT_BACKGROUND_DEFAULT = R.drawable.bg_navigation_circle_default;
    private int mMaxProgress;

    public NumberNavigationView(Context context) {
        this(context, null);
    }

    public NumberNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so they are set here to 25dp square;
     * for example, at density 2 that is 50 by 50 pixels.
     */
    private Drawable getDrawable(@DrawableRes int drawableRes) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getContext().getDrawable(drawableRes);
        } else {
            drawable = getContext().getResources().getDrawable(drawableRes);
        }
        drawable.setBounds(0, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()));
        return drawable;
    }

    public NumberNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the five TextViews below are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_number_navigation, this);

        mTextView1 = findViewById(R.id.tv_navigation_1);
        mTextView2 = findViewById(R.id.tv_navigation_2);
        mTextView3 = findViewById(R.id.tv_navigation_3);
        mTextView4 = findViewById(R.id.tv_navigation_4);
        mTextView5 = findViewById(R.id.tv_navigation_5);
        resetProgress();
    }

    /**
     * Returns the shared array itself, so later resetProgress and setProgress calls change what
     * the caller holds.
     */
    public boolean[] getResultArray() {
        return RESULT_ARRAY;
    }

    /**
     * 重置进度。
     */
    public void resetProgress() {
        // Removes any fail icon left by setProgress before the numbers are restored.
        mTextView1.setCompoundDrawables(null, null, null, null);
        mTextView2.setCompoundDrawables(null, null, null, null);
        mTextView3.setCompoundDrawables(null, null, null, null);
        mTextView4.setCompoundDrawables(null, null, null, null);
        mTextView5.setCompoundDrawables(null, null, null, null);

        mTextView1.setText(String.valueOf(1));
        mTextView2.setText(String.valueOf(2));
        mTextView3.setText(String.valueOf(3));
        mTextView4.setText(String.valueOf(4));
        mTextView5.setText(String.valueOf(5));

        mTextView1.setTextColor(TEXT_COLOR_SELECT);
        mTextView1.setBackgroundResource(TEXT_BACKGROUND_SELECT);

        mTextView2.setTextColor(TEXT_COLOR_DEFAULT);
        mTextView2.setBackgroundResource(TEXT_BACKGROUND_DEFAULT);

        mTextView3.setTextColor(TEXT_COLOR_DEFAULT);
        mTextView3.setBackgroundResource(TEXT_BACKGROUND_DEFAULT);

        mTextView4.setTextColor(TEXT_COLOR_DEFAULT);
        mTextView4.setBackgroundResource(TEXT_BACKGROUND_DEFAULT);

        mTextView5.setTextColor(TEXT_COLOR_DEFAULT);
        mTextView5.setBackgroundResource(TEXT_BACKGROUND_DEFAULT);

        // Clearing the shared array also clears the results seen by every other instance and by
        // any array already returned from getResultArray.
        for (int i = 0; i < RESULT_ARRAY.length; i++) {
            RESULT_ARRAY[i] = false;
        }
    }

    public void setProgress(int progress, boolean right) {
        // Out-of-range values are clamped to 0..5; for example, 7 is treated as 5 and -2 as 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 5) {
            progress = 5;
        }
        // Progress 0 records nothing; progress n writes slot n - 1, so 3 writes RESULT_ARRAY[2].
        if (progress > 0) {
            RESULT_ARRAY[progress - 1] = right;
        }
        // Each case n first clears circle n's background. It then restores the highlight for a
        // right answer, or shows the fail icon and empties the text for a wrong one. Finally it
        // highlights circle n + 1 as the next question.
        switch (progress) {
            case 0:
                // Progress 0 only re-highlights the first circle and drops its icon; the other
                // circles are left as they are.
                mTextView1.setTextColor(TEXT_COLOR_SELECT);
                mTextView1.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                mTextView1.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                // For a right answer the text color is left unchanged, because circle 1 already
                // has the selected color from resetProgress or case 0.
                mTextView1.setBackground(null);
                if (right) {
                    mTextView1.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                } else {
                    mTextView1.setCompoundDrawables(getDrawable(R.drawable.ic_test_fail), null, null, null);
                    mTextView1.setText("");
                }
                mTextView2.setTextColor(TEXT_COLOR_SELECT);
                mTextView2.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                break;
            case 2:
                mTextView2.setBackground(null);
                if (right) {
                    mTextView2.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                    mTextView2.setTextColor(TEXT_COLOR_SELECT);
                } else {
                    mTextView2.setCompoundDrawables(getDrawable(R.drawable.ic_test_fail), null, null, null);
                    mTextView2.setText("");
                }
                mTextView3.setTextColor(TEXT_COLOR_SELECT);
                mTextView3.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                break;
            case 3:
                mTextView3.setBackground(null);
                if (right) {
                    mTextView3.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                    mTextView3.setTextColor(TEXT_COLOR_SELECT);
                } else {
                    mTextView3.setCompoundDrawables(getDrawable(R.drawable.ic_test_fail), null, null, null);
                    mTextView3.setText("");
                }
                mTextView4.setTextColor(TEXT_COLOR_SELECT);
                mTextView4.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                break;
            case 4:
                mTextView4.setBackground(null);
                if (right) {
                    mTextView4.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                    mTextView4.setTextColor(TEXT_COLOR_SELECT);
                } else {
                    mTextView4.setCompoundDrawables(getDrawable(R.drawable.ic_test_fail), null, null, null);
                    mTextView4.setText("");
                }
                mTextView5.setTextColor(TEXT_COLOR_SELECT);
                mTextView5.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                break;
            case 5:
                // The last question has no next circle, so only circle 5 itself is updated.
                mTextView5.setBackground(null);
                if (right) {
                    mTextView5.setBackgroundResource(TEXT_BACKGROUND_SELECT);
                    mTextView5.setTextColor(TEXT_COLOR_SELECT);
                } else {
                    mTextView5.setCompoundDrawables(getDrawable(R.drawable.ic_test_fail), null, null, null);
                    mTextView5.setText("");
                }
                break;
            default:
                break;
        }
    }
}
