/*
 * Shows a waiting message with a loading image that spins around its own center while the view is
 * visible. initView inflates the layout, builds the rotation and starts it. onVisibilityChanged
 * restarts the rotation when the view becomes visible and clears it otherwise. setData sets the
 * message from a string resource.
 */
package com.fendadex.obberen.pad.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendadex.obberen.pad.R;

public class ShowQueueView extends FrameLayout {
    private RotateAnimation mRotate;
    private TextView mTvContent;
    private ImageView mIvLoad;

    public ShowQueueView(@NonNull Context context) {
        this(context, null);
    }

    public ShowQueueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowQueueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.window_wait_queue, this);
        mTvContent = findViewById(R.id.tv_content_window);
        mIvLoad = findViewById(R.id.iv_load_window);
        // Rotates one full turn about the image's center, at 0.5 of its own width and height.
        mRotate = new RotateAnimation(0,
                360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE, so the rotation repeats until cleared; each turn takes 2000
        // ms, after a 10 ms start delay.
        mRotate.setRepeatCount(-1);
        mRotate.setStartOffset(10);
        mRotate.setDuration(2 * 1000);
        mRotate.setFillAfter(true);

        mIvLoad.startAnimation(mRotate);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the spin.
        if (visibility == View.VISIBLE) {
            mIvLoad.startAnimation(mRotate);
        } else {
            mIvLoad.clearAnimation();
        }
    }

    public void setData(int resId) {
        mTvContent.setText(resId);
    }
}
