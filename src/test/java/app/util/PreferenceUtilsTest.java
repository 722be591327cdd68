/*
 * PreferenceUtils is checked against Robolectric's application: a boolean read gives its default
 * until a value is put, putBoolean reports success and the stored false then wins over the default
 * true, and reading a string that was never put gives an empty string.
 */
package app.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void privacyConsentFlagSurvivesAndMissingStringIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceUtils.getBoolean(context, "first", true));
        assertTrue(PreferenceUtils.putBoolean(context, "first", false));
        assertFalse(PreferenceUtils.getBoolean(context, "first", true));
        assertEquals("", PreferenceUtils.getString(context, "url"));
    }
}
