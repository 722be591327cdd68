/*
 * Lays out child views in a grid with a fixed number of columns, filling each row left to right
 * with fixed gaps between columns and rows. onMeasure gives every child an equal share of the
 * inner width and estimates the total height from the average child height; onLayout then places
 * children from their measured sizes. Children come from a BaseGridAdapter: setAdapter registers
 * an observer, and every data change rebuilds all child views through resetLayout. When a divider
 * color is set, onDraw paints a strip across the full row width under each row and, optionally,
 * 1dp lines centred in the column gaps.
 */
package com.fendadex.obberen.core.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fendadex.obberen.core.R;

import com.blankj.utilcode.util.SizeUtils;
import app.log2.DtLog;
import com.app.core.base.grid.adapter.BaseGridAdapter;

import java.util.Objects;

public class GridLayout extends ViewGroup {

    /**
     * Used as a divisor and modulus in measuring, layout and drawing, so it must be positive.
     */
    private int mColumns;
    private int mHorizontalSpace;
    private int mVerticalSpace;
    private GradientDrawable mVerticalDivider;
    private Rect mBounds;
    /**
     * Thickness in pixels of the row strip, applied as the drawable's intrinsic height; it
     * defaults to 1dp.
     */
    private int mVerticalDivideSize;
    /**
     * Child index at which column lines stop; -1 never matches an index, so all eligible children
     * get a line.
     */
    private int mHorizontalStart = -1;
    /**
     * Row index whose strip is skipped; -1 skips none.
     */
    private int mVerticalStart = -1;
    private boolean mHorizontalDraw;
    private Paint mHorizontalPaint;
    private Rect mHorizontalBounds;
    /**
     * Shared by both divider kinds; the transparent default means the constructor creates no row
     * divider.
     */
    private int mDividerColor;
    private boolean mSkipEndDivider;

    // 包括 行将被填满
    private SpanFullLookup mSpanFullLookup;

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // mVerticalDivider and mBounds are created together only in initVerticalDivider, so
        // without a divider color the column lines are not drawn either.
        if (mVerticalDivider != null && mBounds != null) {
            drawVerticalDivider(canvas);
            drawHorizontalDivider(canvas);
        }
    }

    private void drawHorizontalDivider(@NonNull Canvas canvas) {
        DtLog.error("GridLayout mHorizontalDraw is " + mHorizontalDraw);
        if (!mHorizontalDraw) return;

        int lineCount = mColumns - 1;
        int childCount = getChildCount();
        DtLog.error("GridLayout lineCount is " + lineCount);

        for (int index = 0; index < childCount; index++) {
            // Children from this index onward get no line.
            if (index == mHorizontalStart) {
                break;
            }
            // Only children that do not end a row get a line; with 3 columns that is
            // children 0, 1, 3, 4 and so on.
            if ((index + 1) % mColumns != 0) {
                if (mSkipEndDivider && (index + 1) % mColumns == 0) {
                    continue;
                }
                View child = getChildAt(index);
                // Centres the 1dp line in the gap after the child; with a 11px gap and 1dp = 3px,
                // left = right edge + (11 - 3) / 2 = right edge + 4.
                int left = child.getRight() + ((mHorizontalSpace - SizeUtils.dp2px(1.0F)) / 2);
                int right = left + SizeUtils.dp2px(1.0F);

                // The line starts above the child's top edge by the child's own top padding.
                int top = child.getTop() - (child.getPaddingTop());
                int bottom = child.getBottom();
                DtLog.error("GridLayout left is " + left + ";right is " + right + ";top is " + top);
                mHorizontalBounds.set(left, top, right, bottom);

                canvas.drawRect(mHorizontalBounds, mHorizontalPaint);
            }
        }
    }

    private void drawVerticalDivider(@NonNull Canvas canvas) {
        int childCount = getChildCount();
        // Index of the last row; with 7 children in 3 columns, 6 / 3 = 2, so rows 0 to 2 are
        // visited, and a single row draws nothing.
        int lines = (childCount - 1) / mColumns;
        if (lines <= 0) return;

        int start, end;
        // When clipping to padding, the strip spans only the padded area and the canvas is clipped
        // to it; otherwise it spans the whole view width.
        if (Build.VERSION.SDK_INT >= 21 && this.getClipToPadding()) {
            start = this.getPaddingLeft();
            end = this.getWidth() - this.getPaddingRight();
            canvas.clipRect(start,
                    this.getPaddingTop(),
                    end,
                    this.getHeight() - this.getPaddingBottom());
        } else {
            start = 0;
            end = this.getWidth();
        }

        for (int i = 0; i < lines + 1; i++) {
            int child_index = i;
            // mVerticalStart is compared with a row index, not a child index.
            if (child_index == mVerticalStart) {
                continue;
            }
            if (mSkipEndDivider && child_index == lines) {
                continue;
            }

            // Turns the row index into the index of that row's first child, whose bounds alone
            // place the strip.
            child_index *= mColumns;

            View child = getChildAt(child_index);
            getBounds(child, mBounds);

            // The strip rests on that child's bottom edge, shifted by its translationY, and rises
            // by mVerticalDivideSize.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - mVerticalDivider.getIntrinsicHeight();

            mVerticalDivider.setBounds(start, top, end, bottom);
            mVerticalDivider.draw(canvas);
        }
    }

    private void getBounds(View child, Rect bounds) {
        bounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are 3 columns, no spacing, a 1dp strip and a transparent color.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);
        mColumns = ta.getInt(R.styleable.GridLayout_Columns, 3);
        mHorizontalSpace = ta.getDimensionPixelSize(R.styleable.GridLayout_HorizontalSpace, 0);
        mVerticalSpace = ta.getDimensionPixelSize(R.styleable.GridLayout_VerticalSpace, 0);
        mVerticalDivideSize = ta.getDimensionPixelSize(R.styleable.GridLayout_VerticalDividerSize,
                SizeUtils.dp2px(1.0F));
        mDividerColor = ta.getColor(R.styleable.GridLayout_DividerColor, Color.TRANSPARENT);
        // Must run after the color is read, because setHorizontalDraw copies mDividerColor into
        // the paint.
        setHorizontalDraw(ta.getBoolean(R.styleable.GridLayout_HorizontalDivider, false));
        if (mDividerColor != Color.TRANSPARENT) {
            initVerticalDivider();
            mVerticalDivider.setColor(mDividerColor);
        }
        ta.recycle();
    }

    private void initVerticalDivider() {
        mVerticalDivider = new GradientDrawable();
        mVerticalDivider.setShape(GradientDrawable.RECTANGLE);
        // A width of -1 gives no intrinsic width; the height is the value drawVerticalDivider
        // reads back as getIntrinsicHeight.
        mVerticalDivider.setSize(-1, mVerticalDivideSize);
        mBounds = new Rect();
        // ViewGroup skips onDraw by default; clearing this flag makes the dividers paint.
        setWillNotDraw(false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        if (childCount <= 0) return;

        int left0 = getPaddingLeft();
        int top0 = getPaddingTop();
        int left1 = left0;
        int top1 = top0;

        int w;
        int h;
        int visible = 0;
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            // GONE children take no space and are not counted by the column wrap.
            if (child.getVisibility() == View.GONE) continue;

            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();

            child.layout(left1, top1, left1 + w, top1 + h);

            left1 += w + mHorizontalSpace;

            // Rows wrap by counting visible children only; the next row starts below the height of
            // the child that ended the row.
            if (++visible % mColumns == 0) {
                left1 = getPaddingLeft();
                top1 += h + mVerticalSpace;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int containerSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width left per column; for a 1080px spec, 20px padding each side, 3 columns and a 30px
        // gap: 1040 - 60 = 980, then 980 / 3 = 326, leaving 2px unused.
        int containerMaxSize = containerSize - getPaddingLeft() - getPaddingRight();
        containerMaxSize -= mHorizontalSpace * (mColumns - 1);

        int containerMinSize = containerMaxSize / mColumns;

        View child;
        int width;
        int height;
        int childHeightSpec, childWidthSpec;
        LayoutParams params;
        int maxHeight = 0;
        int state = 0;
        int size = childCount;
        for (int i = 0; i < size; i++) {
            child = getChildAt(i);
            params = child.getLayoutParams();

            // once a child spans the full row, the following children keep the full width
            if (params.width == LayoutParams.MATCH_PARENT) {
                if (mSpanFullLookup != null && mSpanFullLookup.isSpanFull(i)) {
                    containerMinSize = containerMaxSize;
                }
                width = Math.max(0, containerMinSize);
                childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                if (mSpanFullLookup != null && mSpanFullLookup.isSpanFull(i)) {
                    containerMinSize = containerMaxSize;
                }
                width = containerMinSize;
                // The column width is passed in the padding slot, so a WRAP_CONTENT child is
                // capped at the spec size minus one column width, while a fixed width is kept as
                // given.
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, width, params.width);
            }

            if (params.height == LayoutParams.MATCH_PARENT) {
                // getMeasuredHeight here returns the size from the previous measure pass, which is
                // zero before the first one.
                height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                height = Math.max(0, height);
                childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec =
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom(), params.height);
            }

            state = combineMeasuredStates(state, child.getMeasuredState());
            // 测量所有子View的大小
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight += child.getMeasuredHeight();
        }

        int totalHeight = getPaddingTop() + getPaddingBottom();
        if (childCount > 0) {
            // Estimated height; children totalling 700px over 7 children give 100 + 2 = 102 per
            // row, times 3 rows, plus 2 row gaps.
            int avg_height = maxHeight / childCount;
            avg_height += 2;

            int rows = childCount % mColumns == 0 ? childCount / mColumns : childCount / mColumns + 1;
            totalHeight += (avg_height * rows) + (mVerticalSpace * ((childCount - 1) / mColumns));
        }

        maxHeight = Math.max(totalHeight, getMinimumHeight());

        // The width always resolves against the full spec size, not the content width.
        setMeasuredDimension(resolveSizeAndState(containerSize, widthMeasureSpec, state),
                resolveSizeAndState(maxHeight, heightMeasureSpec, state << MEASURED_HEIGHT_STATE_SHIFT));
    }

    public BaseGridAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The setters below only store values; they take effect on the next measure, layout or draw
     * pass.
     */
    public void setGridColumns(int columns) {
        this.mColumns = columns;
    }

    public void setGridHorizontalSpace(int lrSpace) {
        this.mHorizontalSpace = lrSpace;
    }

    public void setGridVerticalSpace(int tbSpace) {
        this.mVerticalSpace = tbSpace;
    }

    /**
     * Sets the row gap and the row index whose strip is skipped.
     */
    public void setGridVerticalSpaceAndSkip(int tbSpace, int pos) {
        setGridVerticalSpace(tbSpace);
        this.mVerticalStart = pos;
    }

    /**
     * Sets the column gap and the child index at which column lines stop.
     */
    public void setGridHorizontalSpaceAndSkip(int lrSpace, int pos) {
        this.mHorizontalSpace = lrSpace;
        this.mHorizontalStart = pos;
    }

    private BaseGridAdapter mAdapter;
    private DataSetObserver mObserver;

    /**
     * The old observer is removed before the null check, so passing null unregisters it and then
     * throws.
     */
    public void setAdapter(BaseGridAdapter adapter) {
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        Objects.requireNonNull(adapter, "BaseGridAdapter can not be null!!");
        mAdapter = adapter;

        resetLayout();

        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                resetLayout();
            }
        };
        adapter.registerDataSetObserver(mObserver);
    }

    /**
     * Requires an adapter to have been set; every call discards all children and creates new ones
     * with no view to reuse.
     */
    public void resetLayout() {
        removeAllViews();

        int count = mAdapter.getCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = mAdapter.createView(i, null, this);
            // Null views are skipped, so child indexes can drift from adapter positions.
            if (child != null) {
                addView(child);
                mAdapter.bindView(child, i);
            }
        }
    }

    /**
     * Creating the divider here also turns drawing on.
     */
    public void setGridVerticalDividerColor(@ColorInt int color) {
        if (mVerticalDivider == null) {
            initVerticalDivider();
        }
        mVerticalDivider.setColor(color);
    }

    public void setSkipEndDividerDraw(boolean skipEndDivide) {
        this.mSkipEndDivider = skipEndDivide;
    }

    /**
     * The paint takes the divider color only at this call; a later setGridVerticalDividerColor
     * leaves it unchanged.
     */
    public void setHorizontalDraw(boolean b) {
        this.mHorizontalDraw = b;
        if (b) {
            mHorizontalBounds = new Rect();
            mHorizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHorizontalPaint.setColor(mDividerColor);
        }
    }

    public void setSpanFullLookup(SpanFullLookup spanFullLookup) {
        this.mSpanFullLookup = spanFullLookup;
    }

    /**
     * Decides, per child index, whether the grid switches to full-row width from that child on.
     */
    public interface SpanFullLookup {
        boolean isSpanFull(int position);
    }
}
