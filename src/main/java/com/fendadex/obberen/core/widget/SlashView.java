/*
 * Draws a single 1 dp diagonal line from the top-left to the bottom-right corner in the colorLine
 * resource color, filling whatever size its parent offers.
 */
package com.fendadex.obberen.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fendadex.obberen.core.R;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 从左上角到右下角画一条斜线的视图
 */
public class SlashView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlashView(Context context) {
        super(context);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorLine));//规定了画笔的颜色
        mPaint.setStyle(Paint.Style.FILL); //规定了画笔实心样式
        mPaint.setFakeBoldText(true);//是否加粗
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is set on every draw, converted from dp to pixels, because drawLine
        // uses it as the line thickness.
        mPaint.setStrokeWidth(SizeUtils.dp2px(1.0F));
        canvas.drawLine(0,0,getWidth(),getHeight(),mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken in every mode, so wrap_content still fills the space the parent
        // offers; under UNSPECIFIED that size may be zero.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(View.resolveSize(w, widthMeasureSpec), View.resolveSize(h, heightMeasureSpec));
    }

    public SlashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorLine));//规定了画笔的颜色
        mPaint.setStyle(Paint.Style.FILL); //规定了画笔实心样式
        mPaint.setFakeBoldText(true);//是否加粗
    }

    public SlashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorLine));//规定了画笔的颜色
        mPaint.setStyle(Paint.Style.FILL); //规定了画笔实心样式
        mPaint.setFakeBoldText(true);//是否加粗
    }
}
