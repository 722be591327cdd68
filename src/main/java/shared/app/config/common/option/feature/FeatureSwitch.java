/*
 * Holds one private static flag that starts false and has a getter but no setter, so callers can
 * read the switch and not change it.
 */
package shared.app.config.common.option.feature;

/**
 * Feature switches of the class screens. The pptLoader way of showing slides is off: nothing in
 * the program turns it on, so PptWebView injects playerInject.js.
 */
public class FeatureSwitch {
    private static boolean pptLoaderEnabled = false;

    public static boolean isPptLoaderEnabled() {
        return pptLoaderEnabled;
    }
}
