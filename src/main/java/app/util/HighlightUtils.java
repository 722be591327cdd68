package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

    public static SpannableStringBuilder highlightKeywords(String rawText
            , String[] keywordsGroup, @ColorInt int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(rawText);
        for (String keyword : keywordsGroup) {
            // Each keyword is quoted before compiling, so metacharacters such as "." or "(" match
            // literally. A keyword that matches an empty string produces zero-width spans.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            Matcher matcher = pattern.matcher(spannableStringBuilder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }
}
