/*
 * A clickable text span that draws its text in one fixed color, with no underline and no shadow,
 * and does nothing when clicked.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Style and color clickable SpannableString.
 */
public class ColorClickableSpan extends ClickableSpan {

    public final int color;

    public ColorClickableSpan(int onLineColor) {
        this.color = onLineColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link color and underline first, and the lines below override
        // both, so the span's own color wins.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    public void onClick(View widget) {
    }
}
