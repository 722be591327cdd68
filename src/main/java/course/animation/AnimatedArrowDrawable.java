/*
 * Draws a glyph that morphs from two vertical bars at progress 0 into one triangle at progress 1,
 * rotating 90 degrees at the same time. All sizes come from onBoundsChange, so bounds must be set
 * before drawing gives anything visible. createAnimator drives progress through the PROGRESS
 * property, and each finished run flips reversed so the next run goes the other way. Rotation is
 * arranged so that every run turns a further 90 degrees in the same direction.
 */
package course.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.ColorInt;

public class AnimatedArrowDrawable extends Drawable {

    /**
     * Lets ObjectAnimator read and write progress through the typed getter and setter rather than
     * by property name lookup.
     */
    public static final Property<AnimatedArrowDrawable, Float> PROGRESS
            = new Property<AnimatedArrowDrawable, Float>(Float.class, "progress") {
        @Override
        public Float get(AnimatedArrowDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(AnimatedArrowDrawable object, Float value) {
            object.setProgress(value);
        }
    };

    public float width;
    public float height;

    /**
     * startX, unit and barHeight are derived from the bounds, and all three stay zero until
     * onBoundsChange runs.
     */
    public float startX;
    public float unit;
    public float barHeight;

    public final Path leftPath = new Path();
    public final Path rightPath = new Path();

    public final Paint paint = new Paint();

    public final RectF bounds = new RectF();

    public float progress;

    public boolean reversed;

    public AnimatedArrowDrawable(@ColorInt int color) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        leftPath.rewind();
        rightPath.rewind();

        // At progress 0, endX is unit and the paths are two rectangles spanning x 0 to u and 2u to
        // 3u; at progress 1, endX is barHeight/2 and the two halves close into one triangle with
        // base barHeight and apex at barHeight/2.
        float firstStartX = interpolate(startX, 0, progress);
        float endX = interpolate(unit, barHeight / 2, progress);
        float firstEndX = interpolate(0, endX, progress);

        float secondStartX = firstStartX + endX;
        float secondEndX = secondStartX + endX;
        float secondStartTopX = interpolate(secondEndX, secondStartX, progress);

        leftPath.moveTo(0, 0);
        leftPath.lineTo(firstEndX, -barHeight);
        leftPath.lineTo(endX, -barHeight);
        leftPath.lineTo(endX, 0);
        leftPath.close();

        rightPath.moveTo(secondStartX, 0);
        rightPath.lineTo(secondStartX, -barHeight);
        rightPath.lineTo(secondStartTopX, -barHeight);
        rightPath.lineTo(secondEndX, 0);
        rightPath.close();

        canvas.save();

        // The shape shifts right by up to barHeight/8 as progress reaches 1.
        float positionOfset = interpolate(0, barHeight / 8, progress);
        canvas.translate(positionOfset, 0);

        // A forward run turns from 0 to 90 degrees; a reversed run moves progress from 1 to 0, so
        // p goes from 0 to 1 and the turn is 90 to 180. Two centred bars look the same at 180 as
        // at 0, so the next forward run starts without a visible jump.
        float p = reversed ? 1 - progress : progress;
        float rotation = interpolate(reversed ? 90 : 0, reversed ? 180 : 90, p);
        canvas.rotate(rotation, width / 2, height / 2);

        // The paths span x 0 to secondEndX and y -barHeight to 0, so this translation puts their
        // centre at the centre of the bounds.
        canvas.translate(width / 2 - secondEndX / 2, height / 2 + barHeight / 2);
        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.restore();
    }

    /**
     * Start and end values are read from reversed when the animator is built; the flip happens in
     * onAnimationEnd, which also fires after a cancel, so two animators built before either ends
     * run in the same direction.
     */
    public Animator createAnimator() {
        Animator animator = ObjectAnimator.ofFloat(this, PROGRESS,
                reversed ? 1 : 0, reversed ? 0 : 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reversed = !reversed;
            }
        });
        return animator;
    }

    public final float getProgress() {
        return progress;
    }

    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setReversed(boolean reversed) {
        // Nothing is redrawn here; the new value takes effect on the next createAnimator or draw.
        this.reversed = reversed;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        this.bounds.set(bounds);
        width = this.bounds.width();
        height = this.bounds.height();

        // For example, 80x80 bounds give unit 10, barHeight 32 and startX 10, so the bars sit at x
        // 0 to 10 and 20 to 30.
        unit = width / 8;
        barHeight = height * .4f;
        startX = unit;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public final float interpolate(float a, float b, float step) {
        return a + (b - a) * step;
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and the empty area around the shape make the result translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
