/*
 * Parses a float or an int from text. When parsing throws NumberFormatException, it logs and
 * returns 0, so a 0 result can't show whether the text was "0" or unparsable.
 */
package app.laya.util;

import android.util.Log;

public class NumberUtils {
    public static float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException ex) {
            Log.e("NumberUtils", "parseFloat: ", ex);
            return 0;
        }
    }

    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            Log.e("NumberUtils", "parserInt: ", ex);
            return 0;
        }
    }
}
