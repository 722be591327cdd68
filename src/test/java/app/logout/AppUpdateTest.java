/*
 * Robolectric tests of the update check run when MainX5Activity opens: the backend is told which
 * version to offer, and the tests watch for the update dialog and the installer intent. A newer
 * version must lead from the dialog's confirm button to a download and an ACTION_VIEW intent for
 * the APK through the app's file provider; the installed version must show no dialog.
 */
package app.logout;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Opening MainX5Activity checks for an update; an offered one downloads and goes to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The test application, whose package manager and package name the checks use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainX5Activity open(String newest) throws Exception {
        // The backend is started and the offer registered before the activity opens, so its check
        // sees the offer.
        Backend.start();
        // newest is the version offered; update.apk names the file in stubs/backend/data/app that
        // the download returns.
        Backend.get().offerUpdate(newest, "0.0.1", "New version", "Faster", "update.apk");
        return MainScreen.open();
    }

    @Test
    public void newerVersionShowsDialogDownloadsAndInstallsThroughProvider() throws Exception {
        MainX5Activity activity = open("9.9.9");
        MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("update dialog", dialog);
        // Granted before the click so the install step can go straight to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.tv_update_sure).performClick();
        Intent[] started = new Intent[1];
        // Keeps the first started-activity intent seen while idling.
        MainScreen.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent install = started[0];
        assertNotNull("install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the authority package name plus .provider, not as a file URI.
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        // Saved as up.apk in the external files apk directory, which the provider exposes under
        // /apk.
        assertEquals("/apk/up.apk", install.getData().getPath());
        // The saved file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/app/update.apk")),
                Files.readAllBytes(new File(activity.getExternalFilesDir("apk"), "up.apk").toPath()));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // Offering the installed versionName means no newer version exists.
        open(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        // The condition never holds, so this waits as long as idleUntil allows, giving a late
        // dialog time to appear.
        MainScreen.idleUntil(() -> false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
