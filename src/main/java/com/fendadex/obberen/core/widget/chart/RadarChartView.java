/*
 * Draws a radar chart made of mFloorCount concentric regular polygons with one vertex per
 * RadarItem. It adds a label laid out beside each outer vertex, a filled polygon from each item's
 * axisLength, and an outline polygon from each value. setDataList builds one StaticLayout per
 * item, colored by span, and stores them in mLayouts in list order, which drawChartEntry reads by
 * index. onSizeChanged sets the radius and center that onDraw uses, and onDraw skips drawing
 * unless the list is non-empty and there are at least three floors. Most setters only store a
 * value and leave redrawing to the caller.
 */
package com.fendadex.obberen.core.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.fendadex.obberen.core.R;

import app.log2.DtLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：绘制多层对称多边形、各顶点文本以及数据区域和数据线条。
 */
public class RadarChartView extends View {

    private static final String TAG = "RadarChartView";

    /**
     * 画图标志位
     */
    private static final int DRAW_CHART_FLAG = 3;

    // 多边形路径
    private Path mPath;
    // <面积>雷达图路径
    private Path mRadarAreaPath;
    // <线条>雷达图路径
    private Path mRadarLinePath;
    // 画多边形和雷达图的画笔
    private Paint mPaint;

    /******** 几种颜色变量 */
    //轴线颜色
    private int mAxisColor;
    //<面积>颜色
    private int mAreaColor;
    //<线条>颜色
    private int mLineColor;
    //文本颜色
    private int mTextColor;
    //文本 span 范围的颜色
    private int mTextSpanColor;
    //默认文本大小
    private int mTextSize;

    // 是否填充面积
    private boolean mAreaFill;
    // 是否填充线条
    private boolean mLineFill;

    // 数据中的最大轴长
    private float mMaxAxis;
    // 数据中的最小轴长
    private float mMinAxis;
    // 雷达地板的数量
    private int mFloorCount;

    /**
     * Scratch bounds shared by getFontDistance and drawChartEntry; each call overwrites it, so its
     * contents hold only until the next measurement.
     */
    private Rect mRect;
    /**
     * Bounds of the second line of a multi-line label, created on first need.
     */
    private Rect mDistanceRect;
    private TextPaint mTextPaint;

    //雷达数据
    private List<RadarItem> mList;
    /**
     * Extra spans applied to every label's span range in setDataList.
     */
    private List<ParcelableSpan> mSpanList;
    /**
     * One layout per item of mList, in the same order; drawChartEntry looks them up by vertex
     * index.
     */
    private List<StaticLayout> mLayouts;

    /**
     * Half the shorter side of the view, set in onSizeChanged; the outer ring stays inside it
     * after a margin kept free for label text.
     */
    private int mRadius;
    private int mCenterXo;
    private int mCenterYo;

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run first, because initData copies the text size and color it reads into
        // mTextPaint.
        initAttrs(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * dp转px
     */
    private int dp2Px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 1.5 dp at
        // density 3 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 画轴
     *
     * @param index 顶点
     * @param angle 弧度
     * @param floor 最外层半径
     */
    private void drawAxis(int index, double angle, int floor) {

        RadarItem model = mList.get(index);

        // axisLength 最长
        float maxRadius = floor * model.axisLength;

        //（当前值/最大值）*中心距离
        float t = maxRadius / mMaxAxis;

        // value 调整点到中心的距离
        float minRadius = floor * model.value / mMaxAxis - dp2Px(1.5F);
        // The area vertex sits floor * axisLength / mMaxAxis from the center. Example: an outer
        // ring of 240 px, axisLength 80 and mMaxAxis 100 put the vertex 192 px out along this
        // angle.
        float x = (float) (t * Math.cos(angle) + mCenterXo);
        float y = (float) (t * Math.sin(angle) + mCenterYo);

        // The line vertex uses value instead and is pulled 1.5 dp toward the center; with value 50
        // in the same example it sits 120 px minus 1.5 dp out.
        float bx = (float) (minRadius * Math.cos(angle) + mCenterXo);
        float by = (float) (minRadius * Math.sin(angle) + mCenterYo);
        // The first vertex starts both paths and later vertices extend them; the caller closes
        // both after the last vertex.
        if (index == 0) {
            mRadarAreaPath.moveTo(x, y);
            mRadarAreaPath.setLastPoint(x, y);
            mRadarLinePath.moveTo(bx, by);
            mRadarLinePath.setLastPoint(bx, by);
        } else {
            mRadarAreaPath.lineTo(x, y);
            mRadarLinePath.lineTo(bx, by);
        }
    }

    /**
     * 画文字
     *
     * @param canvas 画布
     * @param index  顶点序号
     * @param x      顶点 x 坐标
     * @param y      顶点 y 坐标
     * @param count  总边数
     */
    private void drawChartEntry(Canvas canvas, int index, float x, float y, int count) {

        RadarItem model = mList.get(index);
        // Relies on mLayouts matching mList index for index, which setDataList sets up.
        StaticLayout layout = mLayouts.get(index);
        int width = layout.getWidth();

        // Fills mRect with the label's one-line bounds; only its height is used here, as a spacing
        // unit.
        mTextPaint.getTextBounds(model.label.toString(), 0, model.label.length(), mRect);

        float tx = 0F;
        float ty = 0F;

        float newX = x;

        // Vertex 0 sits at angle -PI/2, where the tiny cosine term is lost in the float cast, so
        // its x equals mCenterXo and the layout is centered over it.
        if (x != mCenterXo) {
            if (x < mCenterXo) {
                if (!isBottom(index, count)) {
                    // 左侧顶点：文本放在顶点左边
                    newX -= width;
                    // Two right shifts give a quarter of the text height as the gap between vertex
                    // and text; for example, a height of 16 leaves 4 px.
                    newX -= (mRect.height() >> 1 >> 1);
                } else {
                    // Bottom vertices center the layout horizontally under the vertex instead of
                    // pushing it sideways.
                    newX -= width >> 1;
                }
            } else {
                if (!isBottom(index, count)) {
                    newX += mRect.height() >> 1 >> 1;
                } else {
                    newX -= width >> 1;
                }
            }
            tx = newX;
        } else {
            tx = x - (width >> 1);
        }

        // The top label sits fully above its vertex, lifted by its layout height plus half a text
        // height.
        if (isTop(index)) {
            y -= layout.getHeight();
            y -= mRect.height() >> 1;
        } else if (isBottom(index, count)) {
            // Bottom labels start half a text height below the vertex.
            y += mRect.height() >> 1;
        } else {
            // 两侧文本相对顶点垂直居中
            if (y < mCenterYo) {
                y -= layout.getHeight() >> 1;
            } else if (y >= mCenterYo) {
                y -= layout.getHeight() >> 1;
            }
        }

        ty = y;
        // The layout draws at its own origin, so the canvas is translated to the chosen corner and
        // then restored, so later drawing keeps its coordinates.
        canvas.save();
        canvas.translate(tx, ty);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制各层多边形、顶点文本和雷达区域。
     *
     * @param canvas 画布
     * @param count  拥有的边数
     */
    private void drawPolygonAndEntry(Canvas canvas, int count) {

        // 每圈距离为
        int interval = (mRadius - getFontDistance(mList.get(0).label.toString())) / mFloorCount;
        //360度获得每个点，以及计算弧度，弧度获得坐标
        double perAngle = 2 * Math.PI / count;

        //画圈
        for (int i = 0; i < mFloorCount; i++) {
            // Rings are spaced evenly out to mRadius minus the first label's font distance.
            // Example: radius 300, distance 60 and 5 floors give an interval of 48, so ring radii
            // run 48, 96, and so on up to 240.
            int floor = i + 1;
            int x = floor * interval;

            // All three paths are reset on each floor, but only the last floor adds points to the
            // radar paths.
            mPath.reset();
            mRadarAreaPath.reset();
            mRadarLinePath.reset();
            //画当前层多边形的各个顶点
            for (int f = 0; f < count; f++) {
                // Subtracting PI/2 puts vertex 0 straight above the center; with y growing
                // downward, later vertices go clockwise.
                double angle = f * perAngle - Math.PI / 2;
                // 获取当前多边形点坐标
                float xo = (float) (x * Math.cos(angle) + mCenterXo);
                float yo = (float) (x * Math.sin(angle) + mCenterYo);
                // Labels and data points are computed only on the outermost ring, whose radius x
                // becomes the floor argument to drawAxis.
                if (i == mFloorCount - 1) {
                    drawChartEntry(canvas, f, xo, yo, count);
                    drawAxis(f, angle, x);
                }
                if (f == 0) {
                    mPath.moveTo(xo, yo);
                    mPath.setLastPoint(xo, yo);
                } else {
                    mPath.lineTo(xo, yo);
                }
            }
            mPath.close();

            // Every ring is stroked 1 dp wide in the axis color; the width is set again on each
            // pass because the data line below raises it to 2 dp.
            mPaint.setColor(mAxisColor);
            mPaint.setStrokeWidth(dp2Px(1F));
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mPath, mPaint);

            // The area is drawn over the rings and the value outline over the area, each filled or
            // stroked according to its flag.
            if (i == mFloorCount - 1) {
                mPaint.setStyle(mAreaFill ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(mAreaColor);
                mRadarAreaPath.close();
                canvas.drawPath(mRadarAreaPath, mPaint);

                mPaint.setStyle(mLineFill ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(mLineColor);
                mRadarLinePath.close();
                mPaint.setStrokeWidth(dp2Px(2F));
                canvas.drawPath(mRadarLinePath, mPaint);
            }
        }
    }


    /**
     * 获取文本的宽度加高度，含换行时取前两行中较大者
     *
     * @param str 文本字段
     * @return 文本宽度与高度之和
     */

    private int getFontDistance(String str) {
        mRect.setEmpty();
        if (str.contains("\n")) {
            if (mDistanceRect == null) {
                mDistanceRect = new Rect();
            }
            mDistanceRect.setEmpty();
            // A limit of -1 keeps trailing empty strings, so any string containing a newline
            // splits into at least two parts and strings[1] exists; lines after the second are
            // ignored.
            String[] strings = str.split("\n", -1);
            mTextPaint.getTextBounds(strings[0], 0, strings[0].length(), mRect);
            mTextPaint.getTextBounds(strings[1], 0, strings[1].length(), mDistanceRect);
            // Returns the larger width-plus-height of the two lines, and leaves mRect holding the
            // first line's bounds.
            return Math.max(mRect.width() + mRect.height(), mDistanceRect.width() + mDistanceRect.height());
        } else {
            mTextPaint.getTextBounds(str, 0, str.length(), mRect);
            return mRect.width() + mRect.height();
        }
    }


    /**
     * 加载属性信息
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr 默认样式
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarChartView, defStyleAttr, 0);
        // A default of 5 floors and an axis max of 100 apply when these attributes are absent.
        mFloorCount = typedArray.getInt(R.styleable.RadarChartView_radarFloorCount, 5);
        mMaxAxis = typedArray.getFloat(R.styleable.RadarChartView_radarMaxAxis, 100F);
        mMinAxis = typedArray.getFloat(R.styleable.RadarChartView_radarMinAxis, 100F);
        mAxisColor = typedArray.getColor(R.styleable.RadarChartView_radarAxisColor, Color.parseColor("#828282"));
        mAreaColor = typedArray.getColor(R.styleable.RadarChartView_radarAreaColor, Color.parseColor("#AADEF8FC"));
        mLineColor = typedArray.getColor(R.styleable.RadarChartView_radarLineColor, Color.parseColor("#5CDBF3"));
        mTextColor = typedArray.getColor(R.styleable.RadarChartView_radarTextColor, Color.parseColor("#666666"));
        // The span color falls back to the plain text color, so spans show no color change unless
        // this is set.
        mTextSpanColor = typedArray.getColor(R.styleable.RadarChartView_radarTextSpanColor, mTextColor);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.RadarChartView_radarTextSize, dp2Px(12F));
        mAreaFill = typedArray.getBoolean(R.styleable.RadarChartView_radarAreaFill, true);
        mLineFill = typedArray.getBoolean(R.styleable.RadarChartView_radarLineFill, false);
        typedArray.recycle();
    }


    /**
     * 加载数据
     */
    private void initData() {
        mRect = new Rect();
        mPath = new Path();
        mRadarAreaPath = new Path();
        mRadarLinePath = new Path();

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Depends on initAttrs having run; before that, mTextSize and mTextColor are still zero.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 是否时最底层了
     *
     * @param relative 相对数数组中第几位元素
     * @param count    总边数
     * @return 是否时最底层
     */
    private boolean isBottom(int relative, int count) {
        // Odd counts have two bottom vertices, at indices count/2 and count/2 + 1; for example, 5
        // sides gives indices 2 and 3, both below the center. Even counts have a single vertex
        // straight down, at count/2.
        if ((count & 1) == 1) {
            int temp = count / 2;
            return (temp == relative || temp + 1 == relative);
        }
        return count / 2 == relative;
    }

    /**
     * 最顶层
     *
     * @param relative 相对数数组中第几位元素
     * @return 是否时最顶层
     */
    private boolean isTop(int relative) {
        return relative == 0;
    }

    /**
     * 按测量规格调整期望尺寸
     * @param desiredSize 期望尺寸
     * @param measureSpec 测量规格
     * @return 调整后的尺寸
     */
    private int resolveAdjustedSize(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED keeps the desired size, AT_MOST caps it at the spec size, and EXACTLY takes
        // the spec size.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(desiredSize, Integer.MAX_VALUE);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(desiredSize, specSize), Integer.MAX_VALUE);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list or fewer than three floors draws nothing; the error is logged only when
        // the tag is loggable at ERROR.
        if (mList == null || mFloorCount < 3 || mList.size() == 0) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                DtLog.errorTag(TAG, "Conditions cannot be met, cannot be drawn!!!!");
            }
            return;
        }
        //绘制多边形和角及文本
        drawPolygonAndEntry(canvas, mList.size());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the view's minimum width and height, so under wrap_content the chart
        // gets only that minimum, which is zero unless a minimum or background sets one.
        setMeasuredDimension(resolveAdjustedSize(
                getMinimumWidth(), widthMeasureSpec),
                resolveAdjustedSize(getMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius is half the shorter side and the center is the midpoint; for example, 600 x
        // 400 gives radius 200 at (300, 200).
        super.onSizeChanged(w, h, oldw, oldh);
        /************** 主要是几个参数 mRadius、mCenterXo、mCenterYo  ****************/
        /** 半径 */
        mRadius = Math.min(w, h) >> 1;
        /** 中心坐标 x坐标 */
        mCenterXo = w >> 1;
        /** 中心坐标 y坐标 */
        mCenterYo = h >> 1;
    }


    /**
     * 设置雷达图的层数
     *
     * @param floorCount 层数
     */
    public void setRadarFloorCount(int floorCount) {
        // Like most setters here, it only stores the value, and the change shows on the next
        // invalidate; values below 3 make onDraw skip drawing.
        mFloorCount = floorCount;
    }

    /**
     * 最大值所在轴
     *
     * @param maxAxis 轴长
     */
    public void setMaxAxis(float maxAxis) {
        // Divisor for every data radius in drawAxis, so both the area and the line vertices scale
        // with it.
        mMaxAxis = maxAxis;
    }


    /**
     * 雷达图轴线颜色
     *
     * @param axisColor 十六进制 颜色值
     */
    public void setRadarAxisColor(@ColorInt int axisColor) {
        mAxisColor = axisColor;
    }

    /**
     * 雷达图填充颜色
     *
     * @param areaColor 十六进制 颜色值
     */
    public void setRadarAreaColor(@ColorInt int areaColor) {
        mAreaColor = areaColor;
    }


    /**
     * 雷达图线条颜色
     *
     * @param lineColor 十六进制 颜色值
     */
    public void setRadarLineColor(@ColorInt int lineColor) {
        mLineColor = lineColor;
    }

    /**
     * 文本颜色
     *
     * @param textColor 十六进制 颜色值
     */
    public void setRadarTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        // The layouts built in setDataList draw with this same paint.
        mTextPaint.setColor(mTextColor);
    }

    /**
     * 文本 span 范围的颜色
     *
     * @param textSpanColor 十六进制 颜色值
     */
    public void setRadarTextSpanColor(@ColorInt int textSpanColor) {
        // Read only in setDataList, so it must be set before the data is supplied.
        mTextSpanColor = textSpanColor;
    }


    /**
     * 文本大小
     *
     * @param textSize px值
     */
    public void setRadarTextSize(int textSize) {
        mTextSize = textSize;
        // Layouts built earlier keep the line breaks and width measured at the old size until
        // setDataList runs again.
        mTextPaint.setTextSize(mTextSize);
    }


    /**
     * 雷达图形区域填充
     *
     * @param areaFill {@code true} 填充
     */
    public void setAreaFill(boolean areaFill) {
        mAreaFill = areaFill;
    }

    /**
     * 雷达图线区域填充
     *
     * @param lineFill {@code true} 填充
     */
    public void setLineFill(boolean lineFill) {
        mLineFill = lineFill;
    }


    /**
     * 填充数据
     *
     * @param list 数据
     */
    public void setDataList(List<RadarItem> list) {
        mList = list;
        if (mList != null && mList.size() > 0) {
            // A null or empty list keeps the old layouts, but onDraw then skips drawing.
            mLayouts = new ArrayList<>(mList.size());
            for (RadarItem model : mList) {
                String arg = model.label.toString();
                // The label's width plus height becomes the layout's wrap width, leaving slack
                // over the bare text width.
                int fontDistance = getFontDistance(arg);
                // 设置 span 范围的颜色
                model.label.setSpan(
                        new ForegroundColorSpan(mTextSpanColor),
                        model.getSpanStart(),
                        model.getSpanEnd(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // 注入其它自定义格式
                if (mSpanList != null && mSpanList.size() > 0) {
                    // Each extra span object is set on every label in turn, over the same span
                    // range as the color.
                    for (ParcelableSpan span : mSpanList) {
                        model.label.setSpan(
                                span,
                                model.getSpanStart(),
                                model.getSpanEnd(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        );
                    }
                }
                // 盒子布局
                StaticLayout layout = new StaticLayout(
                        model.label,
                        mTextPaint,
                        fontDistance,
                        Layout.Alignment.ALIGN_CENTER,
                        1.0F,
                        0.0F,
                        true
                );
                // Added in list order, matching the index that drawChartEntry uses.
                mLayouts.add(layout);
            }
        }
        // Requests a redraw even for a null or empty list.
        invalidate();
    }

    /**
     * 设置额外应用到文本的 span
     * @param spanList span 列表
     */
    public void setSpanList(List<ParcelableSpan> spanList) {
        // Applied only by setDataList, so it must be set before the data to take effect.
        mSpanList = spanList;
    }
}
