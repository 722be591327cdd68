package app.laya.util;

import android.util.Log;

public class NumberUtils {
    /**
     * Bad text gives 0, the same as a real "0"; null throws NullPointerException, which is not
     * caught.
     */
    public static float parseFloatSafe(String value) {
        try {
            float result = Float.parseFloat(value);
            return result;
        } catch (NumberFormatException ex) {
            Log.e("NumberUtils", "parseFloat: ", ex);
            return 0;
        }
    }

    public static int parseIntSafe(String value) {
        try {
            int result = Integer.parseInt(value);
            return result;
        } catch (NumberFormatException ex) {
            Log.e("NumberUtils", "parserInt: ", ex);
            return 0;
        }
    }
}
