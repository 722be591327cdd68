/*
 * Builds the view's background from one shared GradientDrawable, configured from XML attributes in
 * the constructor and afterwards by the public setters, each of which changes that drawable and
 * passes it to setBackground again. Optional icons sit next to text by putting a two-character
 * placeholder into a SpannableStringBuilder and covering it with a CachedImageSpan. The span sizes
 * its line from the drawable's height and draws the drawable centred on the text's vertical
 * middle. setRightDrawText uses whatever text setDrawText last stored, so setDrawText must be
 * called first.
 */
package com.fendadex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fendadex.obberen.pad.R;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class EasyTextView extends AppCompatTextView {

    /**
     * Plain text shown beside an icon; it stays empty unless the viewDrawableText attribute or
     * setDrawText sets it.
     */
    private String mDrawText = "";
    /**
     * Every shape, colour, corner and stroke change goes to this one instance, so later setters
     * keep earlier settings unless they overwrite the same property.
     */
    private GradientDrawable mGradientDrawable = new GradientDrawable();
    /**
     * Two-character placeholder that the image span covers, which is why the left and top cases
     * span offsets 0 to 2.
     */
    private static final String  HOLD_TAG    = "占位";

    @ColorInt
    private int mColors;

    public String getDrawText() {
        return mDrawText;
    }

    public int getViewBackgroudColor() {
        return mColors;
    }

    public void setCornerPixel(int cornerPixel) {
        // All eight entries are equal, so each corner gets the same x and y radius, in pixels;
        // this matches setViewCorner(int).
        mGradientDrawable.setCornerRadii(new float[]{cornerPixel, cornerPixel, cornerPixel, cornerPixel, cornerPixel, cornerPixel, cornerPixel, cornerPixel});
        setBackground(mGradientDrawable);
    }

    public void setDrawText(String drawText) {
        mDrawText = drawText;
    }

    public void setRightDrawText(@DrawableRes int id) {
        // The span runs from the end of mDrawText to the end of the builder, covering exactly the
        // placeholder. For example, with text "abc" it covers offsets 3 to 5.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mDrawText + HOLD_TAG);
        CachedImageSpan ims = new CachedImageSpan(getContext(), id, ImageSpan.ALIGN_BASELINE);
        ssb.setSpan(ims, mDrawText.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(ssb);
    }

    //-------------------方法区----------------------
    public void setViewBackgroundColor(@ColorInt int color) {
        mColors = color;
        // setColor replaces any gradient colours set from XML with this solid colour.
        mGradientDrawable.setColor(color);
        setBackground(mGradientDrawable);
    }

    /**
     * 设置View为矩形
     */
    public void setViewBackgroundRectangleShape() {
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(mGradientDrawable);
    }

    public void setViewCorner(int cornerRadius) {
        mGradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(mGradientDrawable);
    }

    public void setViewCorner(int cornerTopLeft, int cornerTopRight, int cornerBottomRight, int cornerBottomLeft) {
        // The radii array takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each argument is written twice.
        mGradientDrawable.setCornerRadii(new float[]{cornerTopLeft, cornerTopLeft, cornerTopRight, cornerTopRight, cornerBottomRight, cornerBottomRight, cornerBottomLeft, cornerBottomLeft});
        setBackground(mGradientDrawable);
    }

    public void setViewLineColor(@ColorInt int color) {
        // Converts 1dp to pixels with system display metrics; for example, on a display with
        // density 2.0 this gives 2.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
        // Zero dash width and gap give a solid line, replacing any width or dash pattern set from
        // XML.
        mGradientDrawable.setStroke(width, color, 0, 0);
        setBackground(mGradientDrawable);
    }

    //----------------------构造区----------------------
    public EasyTextView(Context context) {
        this(context, null);
    }

    public EasyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        @SuppressLint("CustomViewStyleable")
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EasyTextView, 0, 0);

        // A value of 1 gives bottom-to-top and 2 gives left-to-right; any other value keeps the
        // drawable's default orientation. This only matters once setColors supplies a gradient.
        int hexOrientation = array.getInteger(R.styleable.EasyTextView_viewColorOrientation, 0);
        switch (hexOrientation) {
            case 1:
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                break;
            case 2:
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                break;
            default:
                // DEFAULT
        }

        // The default of -1 means no decoration; 0 draws strike-through and 1 draws an underline.
        // setFlags replaces the paint's whole flag set rather than adding to it.
        int viewTextStyle = array.getInteger(R.styleable.EasyTextView_viewTextStyle, -1);
        if (viewTextStyle > -1) {
            switch (viewTextStyle) {
                case 0:
                    TextPaint tp = getPaint();
                    tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case 1:
                    getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                    break;
            }
        }


        int viewBackgroundShape = array.getInteger(R.styleable.EasyTextView_viewBackgroundShape, 0);
        // The raw integer goes straight to setShape, so the attribute values must match
        // GradientDrawable's shape constants; the default 0 is RECTANGLE.
        mGradientDrawable.setShape(viewBackgroundShape);

        mColors = array.getColor(R.styleable.EasyTextView_viewBackgroundColor, Color.TRANSPARENT);
        mGradientDrawable.setColor(mColors);

        int viewStartColor = array.getColor(R.styleable.EasyTextView_viewStartColor, Color.TRANSPARENT);
        int viewEndColor = array.getColor(R.styleable.EasyTextView_viewEndColor, Color.TRANSPARENT);
        //GradientDrawable.RECTANGLE 矩形, Color.TRANSPARENT透明
        if (viewStartColor != Color.TRANSPARENT && viewEndColor != Color.TRANSPARENT) {
            mGradientDrawable.setColors(new int[]{viewStartColor, viewEndColor});
        }

        //View的圆角设置
        if (viewBackgroundShape == GradientDrawable.RECTANGLE) {
            // A positive uniform radius wins, and the four per-corner attributes are read only
            // when it is zero or missing.
            int corner = array.getDimensionPixelSize(R.styleable.EasyTextView_viewCornerRadius, 0);
            if (corner > 0) {
                mGradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            } else {
                int topLeftCorner = array.getDimensionPixelSize(R.styleable.EasyTextView_viewTopToLeftCornerRadius, 0);
                int topRightCorner = array.getDimensionPixelSize(R.styleable.EasyTextView_viewTopToRightCornerRadius, 0);
                int bottomLeftCorner = array.getDimensionPixelSize(R.styleable.EasyTextView_viewBottomToLeftCornerRadius, 0);
                int bottomRightCorner = array.getDimensionPixelSize(R.styleable.EasyTextView_viewBottomToRightCornerRadius, 0);
                //GradientDrawable.setCornerRadii（float[] radius）
                //float[] radius为长度为8的float数组，分别表示圆角左上、右上、右下、左下的半径
                //topLeftCorner=ltxr=ltyr, topRightCorner=rtxr=rtyr, bottomRightCorner=rbxr=rbyr, bottomLeftCorner=lbxr=lbyr
                mGradientDrawable.setCornerRadii(new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner});
            }
        }

        //View外线设置
        int lineWidth = array.getDimensionPixelSize(R.styleable.EasyTextView_viewLineWidth, 0);
        int lineColor = array.getColor(R.styleable.EasyTextView_viewLineColor, Color.TRANSPARENT);
        int lineDashWidth = array.getDimensionPixelSize(R.styleable.EasyTextView_viewLineDashWidth, 0);
        int lineDashGap = array.getDimensionPixelSize(R.styleable.EasyTextView_viewLineDashGap, 0);
        //Drawable
        int leftDrawableId = array.getResourceId(R.styleable.EasyTextView_viewLeftDrawable, -1);
        int rightDrawableId = array.getResourceId(R.styleable.EasyTextView_viewRightDrawable, -1);
        int topDrawableId = array.getResourceId(R.styleable.EasyTextView_viewTopDrawable, -1);
        //Drawable Text
        int drawableTextId = array.getResourceId(R.styleable.EasyTextView_viewDrawableText, -1);

        //GradientDrawable.setStroke（int width，int color，float dashWidth，float dashGap）
        //设置线条
        //如果是虚线，需要同时设置dashWidth和dashGap两个值才有用，dashWidth是每段实线的宽度，gap是空白的宽度。
        mGradientDrawable.setStroke(lineWidth, lineColor, lineDashWidth, lineDashGap);
        // The TypedArray is recycled only after every attribute, including the drawable and text
        // resource ids, has been read into locals.
        array.recycle();

        setBackground(mGradientDrawable);

        // Icons are added only when a text resource is given. Only one icon is used, checked in
        // the order left, right, top, and it replaces any android:text from the layout.
        if (drawableTextId > 0) {
            mDrawText = context.getResources().getString(drawableTextId);
            if (leftDrawableId > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(HOLD_TAG + mDrawText);
                CachedImageSpan ims = new CachedImageSpan(context, leftDrawableId, ImageSpan.ALIGN_BASELINE);
                ssb.setSpan(ims, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(ssb);
            } else if (rightDrawableId > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(mDrawText + HOLD_TAG);
                CachedImageSpan ims = new CachedImageSpan(context, rightDrawableId, ImageSpan.ALIGN_BASELINE);
                ssb.setSpan(ims, mDrawText.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(ssb);
            } else if (topDrawableId > 0) {
                // The newline after the placeholder moves the text to the next line, so the icon
                // sits above it.
                SpannableStringBuilder ssb = new SpannableStringBuilder(HOLD_TAG + '\n' + mDrawText);
                CachedImageSpan ims = new CachedImageSpan(context, topDrawableId, ImageSpan.ALIGN_BASELINE);
                ssb.setSpan(ims, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(ssb);
            }
        }

    }

    /**
     * An inner class, so each instance holds a reference to its enclosing EasyTextView.
     */
    public class CachedImageSpan extends ImageSpan {
        /**
         * A weak reference, so the cached drawable can be garbage-collected; getCachedDrawable
         * then loads it again.
         */
        public WeakReference<Drawable> drawableRef;

        public CachedImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        // get cached drawable, or load it from resource and cache it
        public final Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = drawableRef;
            Drawable d = null;

            if (wr != null)
                d = wr.get();

            if (d == null) {
                // Reached on the first call or after the weakly held drawable has been collected.
                d = getDrawable();
                drawableRef = new WeakReference<Drawable>(d);
            }

            return d;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getCachedDrawable();
            if (b == null) {
                return;
            }
            canvas.save();
            // center the drawable on the vertical center of the text
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Places the drawable's vertical centre on the text centre, y plus the middle of
            // ascent..descent. For example, with y=100, ascent=-30, descent=10 and a 40px
            // drawable: 100+10-20-20=70, so it spans 70 to 110, centred at 90.
            int transY = y + fm.descent - (fm.descent - fm.ascent) / 2
                    - (b.getBounds().bottom - b.getBounds().top) / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reads getDrawable directly rather than the weak cache, so measuring and drawing may
            // use separate drawable objects.
            Drawable d = getDrawable();
            if (d == null) {
                return 0;
            }
            Rect drawableRect = d.getBounds();
            if (fm != null) {
                // The first block centres the icon on the font's middle line. The lines after it
                // keep that bottom and set the top to the bottom minus the drawable's height. For
                // example, with ascent=-30, descent=10 and a 40px icon: centre=-10, bottom=10,
                // top=-30.
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontCenterVerticalLinie = fmPaint.ascent + (fmPaint.descent - fmPaint.ascent) / 2;
                int iconCenterVerticalLinie = (drawableRect.bottom - drawableRect.top) / 2;

                fm.ascent = fontCenterVerticalLinie - iconCenterVerticalLinie;
                fm.top = fm.ascent;
                fm.bottom = fontCenterVerticalLinie + iconCenterVerticalLinie;
                fm.descent = fm.bottom;

                fm.top = -drawableRect.height() + fm.bottom;
                fm.ascent = fm.top;
                fm.descent = fm.bottom;
            }
            // The bounds' right edge is used as the span's advance width, which equals the
            // drawable's width when its bounds start at x=0.
            return drawableRect.right;
        }
    }
}
