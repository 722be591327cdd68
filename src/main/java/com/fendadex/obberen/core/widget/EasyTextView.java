/*
 * A text view whose background is a GradientDrawable built from XML attributes: rectangle or oval
 * shape, fill colour, uniform or per-corner radii for rectangles, and a solid or dashed border. It
 * can also set a strike-through or underline flag on the text paint. It can replace the text with
 * a string resource plus one icon before, after or above it. The icon is an image span laid over a
 * two-character placeholder, and the span's metrics and drawing centre the icon on the text line.
 * The public setters change that same drawable and set it as the background again.
 */
package com.fendadex.obberen.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fendadex.obberen.core.R;

import java.lang.ref.WeakReference;

public class EasyTextView extends AppCompatTextView {
    /**
     * Two characters long; the spans below cover exactly two characters, so the icon replaces this
     * placeholder.
     */
    private static final String HOLD_TAG = "占位";
    private GradientDrawable mGradientDrawable;

    //文字/Drawable 中的文字
    private String mDrawText = "";

    /**
     * 背景颜色
     */
    private int mColors;

    public EasyTextView(Context context) {
        this(context, null);
    }

    public EasyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGradientDrawable = new GradientDrawable();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EasyTextView, 0, 0);
        /**1.设置字体样式*/
        /*
            <attr name="viewTextStyle" format="enum">
              <enum name="text_none" value="-1" />
              <enum name="text_delete_line" value="0" />
              <enum name="text_underline" value="1" />
            </attr>
         */
        int style = mTypedArray.getInteger(R.styleable.EasyTextView_viewTextStyle, -1);
        // setFlags replaces the paint's whole flag set with this one flag instead of adding it to
        // the existing flags.
        if (style > -1) {
            switch (style) {
                case 0:
                    getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case 1:
                    getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    break;
                default:
                    break;
            }
        }
        /**2.设置形状*/

        /**
         * 2.1.形状
         * <attr name="viewBackgroundShape" format="enum">
         *     <enum name="rectangle" value="0" />
         *     <enum name="oval" value="1" />
         * </attr>
         */
        int shape = mTypedArray.getInteger(R.styleable.EasyTextView_viewBackgroundShape, 0);
        // The value goes straight to GradientDrawable, where 0 is RECTANGLE and 1 is OVAL.
        mGradientDrawable.setShape(shape);
        /**
         * 2.2矩形背景色
         */
        mColors = mTypedArray.getColor(R.styleable.EasyTextView_viewBackgroundColor, 0);
        // The default 0 is a fully transparent fill.
        mGradientDrawable.setColor(mColors);

        // Corner radii are read only for rectangles.
        if (shape == 0) {
            int radius = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewCornerRadius, 0);
            // A positive uniform radius takes precedence, and the four per-corner attributes are
            // then not read.
            if (radius > 0) {
                mGradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                int topLeft = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewTopToLeftCornerRadius, 0);
                int topRight = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewTopToRightCornerRadius, 0);
                int bottomLeft = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewBottomToLeftCornerRadius, 0);
                int bottomRight = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewBottomToRightCornerRadius, 0);
                // GradientDrawable takes x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left.
                mGradientDrawable.setCornerRadii(new float[]{
                        topLeft, topLeft,
                        topRight, topRight,
                        bottomRight, bottomRight,
                        bottomLeft, bottomLeft});
            }
        }
        /**
         * 2.3边框色
         * <attr name="viewLineWidth" format="dimension" /><!--边框宽度-->
         * <attr name="viewLineColor" format="color"/>
         * <attr name="viewLineDashWidth" format="dimension" /><!--实线宽度-->
         * <attr name="viewLineDashGap" format="dimension" /><!--空隙宽度-->
         */
        int lineWidth = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewLineWidth, 0);
        int lineColor = mTypedArray.getColor(R.styleable.EasyTextView_viewLineColor, 0);

        int lineDashWidth = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewLineDashWidth, 0);
        int lineDashGap = mTypedArray.getDimensionPixelSize(R.styleable.EasyTextView_viewLineDashGap, 0);
        //文字图标
        /**
         * <attr name="viewDrawableText" format="string" />
         * <attr name="viewLeftDrawable" format="reference" />
         * <attr name="viewRightDrawable" format="reference" />
         * <attr name="viewTopDrawable" format="reference" />
         */
        int leftDrawable = mTypedArray.getResourceId(R.styleable.EasyTextView_viewLeftDrawable, -1);
        int rightDrawable = mTypedArray.getResourceId(R.styleable.EasyTextView_viewRightDrawable, -1);
        int topDrawable = mTypedArray.getResourceId(R.styleable.EasyTextView_viewTopDrawable, -1);
        // Read as a resource id, so only a string reference counts; anything else leaves the
        // default -1.
        int drawableText = mTypedArray.getResourceId(R.styleable.EasyTextView_viewDrawableText, -1);

        // A dash width of 0 draws a solid border, and a line width of 0, the default, shows no
        // border.
        mGradientDrawable.setStroke(lineWidth, lineColor, lineDashWidth, lineDashGap);
        mTypedArray.recycle();
        setBackground(mGradientDrawable);


        // Icons are used only when a text resource is given, and only one of them, checked in the
        // order left, right, top; ids greater than 0 mean the attribute was present.
        if (drawableText > 0) {
            mDrawText  = context.getResources().getString(drawableText);
            if (leftDrawable > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(HOLD_TAG + mDrawText);
                // The alignment passed here is not read by the getSize and draw overrides, which
                // do their own centring.
                CenteredImageSpan centerSpan = new CenteredImageSpan(context, leftDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(centerSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(builder);
            } else if (rightDrawable > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(mDrawText + HOLD_TAG);
                CenteredImageSpan centerSpan = new CenteredImageSpan(context, rightDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // The span runs from the end of the text to the end of the builder, which is
                // exactly the trailing placeholder.
                builder.setSpan(centerSpan, mDrawText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(builder);
            } else if (topDrawable > 0) {
                // The newline puts the text on a second line, under the icon that replaces the
                // leading placeholder.
                SpannableStringBuilder builder = new SpannableStringBuilder(HOLD_TAG + "\n" + mDrawText);
                CenteredImageSpan topSpan = new CenteredImageSpan(context, topDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(topSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(builder);
            }
        }
    }

    public int getViewBackgroudColor() {
        return mColors;
    }

    /**
     * 设置控件背景圆角（像素）
     *
     * @param radius 圆角大小
     */
    public void setCornerPixel(int radius) {
        // The radius is in pixels and applies to all four corners.
        mGradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setBackground(mGradientDrawable);
    }

    /**
     * 设置控件背景圆角
     *
     * @param radius 圆角角度
     */
    public void setViewCorner(int radius) {
        // Same effect as setCornerPixel: the value is a pixel radius for all four corners, not an
        // angle.
        mGradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setBackground(mGradientDrawable);
    }

    /**
     * 设置控件背景圆角
     *
     * @param topLeft     左上角度数
     * @param topRight    右上角度数
     * @param bottomRight 右下角度数
     * @param bottomLeft  左下角度数
     */
    public void setViewCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each value is a pixel radius, in GradientDrawable's corner order.
        mGradientDrawable.setCornerRadii(new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        setBackground(mGradientDrawable);
    }

    /**
     * 设置控件背景
     *
     * @param color 颜色
     */
    public void setViewBackgroundColor(@ColorInt int color) {
        mColors = color;
        mGradientDrawable.setColor(color);
        setBackground(mGradientDrawable);

    }

    /**
     * 设置控件边框色
     *
     * @param color 颜色
     */
    public void setViewLineColor(@ColorInt int color) {
        // The border is fixed at 1 dp using system display metrics (3 px at density 3) and made
        // solid, replacing any width or dash set from XML.
        mGradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()), color, 0, 0);
        setBackground(mGradientDrawable);
    }

    public String getDrawText() {
        return mDrawText;
    }

    public void setDrawText(String mDrawText) {
        // Only stores the text; nothing is shown until setRightDrawText rebuilds the content from
        // it.
        this.mDrawText = mDrawText;
    }

    /**
     * 控件背景修改为矩形
     */
    public void setViewBackgroundRectangleShape() {
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(mGradientDrawable);
    }

    public void setRightDrawText(@DrawableRes int resource) {
        // Builds from mDrawText, not from the current getText, and replaces the whole displayed
        // text.
        SpannableStringBuilder builder = new SpannableStringBuilder(mDrawText + HOLD_TAG);
        CenteredImageSpan centerSpan = new CenteredImageSpan(getContext(), resource, DynamicDrawableSpan.ALIGN_BASELINE);
        builder.setSpan(centerSpan, mDrawText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    /**
     * An image span that sizes the line to the drawable's height centred on the font's middle, and
     * draws the drawable centred vertically.
     */
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        public WeakReference<Drawable> cachedDrawable;

        public final Drawable resolveDrawable() {
            // Reuses the drawable held weakly, loading one through getDrawable only when none is
            // cached or it was collected; getSize calls getDrawable directly instead.
            Drawable d = cachedDrawable != null ? cachedDrawable.get() : null;
            if (d == null) {
                d = getDrawable();
                cachedDrawable = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

            Drawable drawable = getDrawable();
            if (drawable == null) {
                return 0;
            }
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // Trace: ascent -20, descent 5 gives fontHeight 25 and centerY -20+12 = -8. A 40
                // px drawable then gives ascent -28 and bottom 12.
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
                // These last assignments win: top and ascent become exactly one drawable height
                // above bottom. With a 41 px drawable, for example, that gives -29 rather than
                // -28.
                fm.top = fm.bottom - rect.height();
                fm.ascent = fm.top;
                fm.descent = fm.bottom;
            }
            // The span's advance width is the right edge of the drawable bounds.
            return rect.right;

        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = resolveDrawable();
            if (drawable == null) {
                return;
            }

            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            //计算y方向的位移
            int drHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            // Offset from the baseline that centres the drawable on the font's middle. With
            // descent 5, fontHeight 25 and drawable height 40, it is 5-12-20 = -27, so the
            // drawable's top sits 27 px above the baseline.
            int directLocationY = fmPaint.descent - fontHeight / 2 - drHeight / 2;

            canvas.translate(x, y + directLocationY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }


}
