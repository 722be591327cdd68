/*
 * Builds a single text-input control from an inflated layout holding an area-code label, a
 * divider, an EditText and a right-hand image. The constructor inflates the layout and sets the
 * area code to 86 with a "+86" label. It then calls initStyle once to apply the XML attributes.
 * Callers read or write the field through getText, setText and the two EditText getters, and the
 * area code through getAreaCode and setAreaCode, which keep the number and the label in step. A
 * click listener for the right image is stored in mListener and attached when it is set and again
 * in onFinishInflate.
 */
package com.fendadex.obberen.pad.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendadex.obberen.pad.R;

import com.blankj.utilcode.util.StringUtils;

public class CustomInputView extends FrameLayout {

    private ImageView mDrawableRight;
    public View mDivider;
    public TextView mTvLocalCode;
    private EditText mEtInput;
    private OnClickListener mListener;
    /**
     * Numeric area code that the label shows after a "+"; it starts at 86.
     */
    private int mAreaCode;

    public CustomInputView(@NonNull Context context) {
        this(context, null);
    }

    public CustomInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int dp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (v * value + 0.5f);
    }

    public CustomInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view as parent, so the layout's children become children of this
        // FrameLayout and can be found from here.
        View inflate = inflate(context, R.layout.layout_custom_input, CustomInputView.this);

        mTvLocalCode = findViewById(R.id.tv_localCode);
        mDivider = findViewById(R.id.divider);
        mTvLocalCode = inflate.findViewById(R.id.tv_localCode);
        mDivider = inflate.findViewById(R.id.divider);
        mEtInput = inflate.findViewById(R.id.et_input);
        mDrawableRight = inflate.findViewById(R.id.iv_right);
        mAreaCode = 86;
        mTvLocalCode.setText("+86");
        initStyle(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initStyle(Context context, AttributeSet attrs) {
        // Each attribute has a fallback: the area code and divider stay hidden and the field stays
        // touchable. A size or length of -1 means the layout's own value is kept, and a drawable
        // of 0 means no right image.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomInputView);
        boolean isShowAreaCode = typedArray.getBoolean(R.styleable.CustomInputView_civ_isShowAreaCode, false);
        boolean editClickable = typedArray.getBoolean(R.styleable.CustomInputView_civ_editClickable, true);
        int inputRes = typedArray.getResourceId(R.styleable.CustomInputView_civ_drawableRight, 0);
        int rightW = typedArray.getDimensionPixelOffset(R.styleable.CustomInputView_civ_drawableWidth, -1);
        int rightH = typedArray.getDimensionPixelOffset(R.styleable.CustomInputView_civ_drawableHeight, -1);
        String hintString = typedArray.getString(R.styleable.CustomInputView_civ_hint);
        int textColorId = typedArray.getResourceId(R.styleable.CustomInputView_civ_textColor, R.color.text_sub_content);
        int lengthInt = typedArray.getInteger(R.styleable.CustomInputView_civ_maxInputLength, -1);
        int textSize = typedArray.getDimensionPixelOffset(R.styleable.CustomInputView_civ_textSize, -1);
        typedArray.recycle();

        mTvLocalCode.setVisibility(isShowAreaCode ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(isShowAreaCode ? View.VISIBLE : View.GONE);
        // When civ_editClickable is false, touches on the field are consumed here by returning
        // true and passed to this view's onTouchEvent. The EditText's own touch handling then does
        // not run, and the whole control handles the tap.
        if (!editClickable) {
            mEtInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CustomInputView.this.onTouchEvent(event);
                    return true;
                }
            });
        }
        if (inputRes != 0) {
            mDrawableRight.setImageResource(inputRes);
            // The custom size is applied only when both width and height are given; giving just
            // one leaves the layout's size.
            if (rightW != -1 && rightH != -1) {
                ViewGroup.LayoutParams layoutParams = mDrawableRight.getLayoutParams();
                layoutParams.width = rightW;
                layoutParams.height = rightH;
                mDrawableRight.setLayoutParams(layoutParams);
            }
        }
        if (!StringUtils.isEmpty(hintString)) {
            mEtInput.setHint(hintString);
        }

        // The fallback is the text_sub_content color resource, so the field gets that color even
        // when the attribute is absent.
        if (textColorId != 0) {
            mEtInput.setTextColor(context.getResources().getColor(textColorId));
        }

        if (textSize != -1) {
            // getDimensionPixelOffset has already converted the size to pixels, so it is applied
            // as px; for example, 16sp at a scale of 2 becomes 32.
            mEtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // A LengthFilter is appended to the field's existing filters instead of replacing them.
        // For example, two existing filters give a new three-element array with the length limit
        // last.
        InputFilter[] filters = mEtInput.getFilters();
        if (lengthInt != -1) {
            if (filters != null && filters.length > 0) {
                InputFilter[] inputFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, inputFilters, 0, filters.length);
                inputFilters[filters.length] = new InputFilter.LengthFilter(lengthInt);
                filters = inputFilters;
            } else {
                filters = new InputFilter[]{
                        new InputFilter.LengthFilter(lengthInt)
                };
            }

            mEtInput.setFilters(filters);
        }
    }

    public int getAreaCode() {
        return mAreaCode;
    }

    public EditText getEditText() {
        return mEtInput;
    }

    public EditText getInputEditText() {
        return mEtInput;
    }

    public String getText() {
        return mEtInput.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the stored listener to the right image again after inflation; nothing happens
        // if no listener has been set.
        if (mListener != null) {
            mDrawableRight.setOnClickListener(mListener);
        }
    }

    /**
     * 设置代码
     */
    public void setAreaCode(int areaCode) {
        mAreaCode = areaCode;
        // Keeps the label in step with the stored value; for example, 44 shows "+44".
        mTvLocalCode.setText("+" + areaCode);
    }

    /**
     * 设置图片
     *
     * @param drawable 图片id
     */
    public void setDrawableRightDrawable(int drawable) {
        mDrawableRight.setImageResource(drawable);
    }

    /**
     * 设置右边点击监听
     *
     * @param listener 监听器
     */
    public void setOnDrawableRightClickListener(OnClickListener listener) {
        mListener = listener;

        if (mDrawableRight != null) {
            mDrawableRight.setOnClickListener(listener);
        }
    }

    /**
     * 设置文字
     *
     * @param text 字符串
     */
    public void setText(String text) {
        if (mEtInput != null) {
            // The text is passed through StringUtils.null2Length0 before it is shown.
            mEtInput.setText(StringUtils.null2Length0(text));
        }
    }
}
