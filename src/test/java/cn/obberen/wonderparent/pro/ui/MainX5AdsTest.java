/*
 * An ad is registered on Backend and the main screen is opened. The test waits for the ad list to
 * be written to the release_ad_key preference, then polls Glide's cache until the ad's image is
 * found there.
 */
package cn.obberen.wonderparent.pro.ui;

import android.app.Application;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Opening MainX5Activity loads the app ads and caches their images for the page. */
@RunWith(RobolectricTestRunner.class)
public class MainX5AdsTest {

    @Test
    public void adsAreStoredAndTheirImagesCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same URL serves as both images of the ad, so one cache lookup covers it.
        String image = Backend.start() + "media/banner.png";
        Backend.get().addAd("Summer class", image, image);
        MainScreen.open();
        MainScreen.idleUntil(() -> app.getSharedPreferences("Wonder_Parent_Date", 0).getString("release_ad_key", "").contains(image));
        String stored = app.getSharedPreferences("Wonder_Parent_Date", 0).getString("release_ad_key", "");
        assertTrue(stored, stored.contains(image));
        Object cached = null;
        for (int i = 0; i < 50 && cached == null; i++) {
            Thread.sleep(100);
            // Glide's blocking get must not run on the main thread, so each lookup runs on a new
            // single-thread executor. onlyRetrieveFromCache makes a miss fail; the catch turns the
            // failure into null, and the loop retries up to 50 times, 100 ms apart.
            cached = Executors.newSingleThreadExecutor().submit(() -> {
                try {
                    return Glide.with(app).load(image).onlyRetrieveFromCache(true).submit().get(5, TimeUnit.SECONDS);
                } catch (Exception notYet) {
                    return null;
                }
            }).get();
        }
        assertNotNull("image in Glide's cache", cached);
    }
}
