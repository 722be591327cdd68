// Stand-in for NiceRatingBar: a row of five stars; when enabled, a touch sets the rating to the touched star.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NiceRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float rating;
    private RatingStatus ratingStatus = RatingStatus.Disable;
    private OnRatingChangedListener listener;

    public NiceRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes in attrs are ignored here, unlike NiceRatingBar, which reads its star images and
     * rating from XML.
     */
    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new ImageView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateStars();
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        updateStars();
        if (listener != null) listener.onRatingChanged(this.rating);
    }

    public void setRatingStatus(RatingStatus status) {
        this.ratingStatus = status;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ratingStatus != RatingStatus.Enable || getWidth() == 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Only whole stars here; NiceRatingBar also offers half-star ratings.
            float star = (float) Math.ceil(event.getX() / getWidth() * STAR_COUNT);
            if (star != rating) setRating(star);
        }
        return true;
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
