/*
 * Mutable holder pairing a SpannableStringBuilder with start and end indexes and x and y offsets;
 * the getters return the public fields.
 */
package app.text.span;

import android.text.SpannableStringBuilder;

public class SpannedTextSegment {
    public int start;//开始处渲染效果
    public int end;//结束处渲染效果
    public SpannableStringBuilder spannable;
    public float offsetX, offsetY;
    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
