/*
 * Runs the program from its launcher activity inside Robolectric and prints each screen. start
 * sets an android_id and the url preference, then resolves the manifest's launcher activity. It
 * then loops: open builds each activity, idles the main looper for five seconds and prints the
 * visible texts and buttons through print. The next intent comes from the activity, or else from
 * the application, for at most MAX_SCREENS screens. The loop ends when there is no new intent or
 * an activity fails to open, and the backend is stopped last.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's start command: Robolectric plays the phone. It creates the
 * Application from the manifest, starts the launcher activity as a home screen does, follows each
 * activity that the program starts in turn and prints each screen's class with the texts and
 * buttons that it shows. It adds nothing to the program. Run only by the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    /**
     * Caps the chain of followed screens, so activities that start each other still end the run.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        // Every phone has an android_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e9a21c07b4d86");
        // The setting that points the program at the backend stand-in on this machine.
        app.getSharedPreferences("Wonder_Parent_Date", 0).edit()
                .putString("url", backend.Backend.start()).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
            return;
        }
        // The first resolved launcher is used, started with NEW_TASK as a home screen starts it.
        Intent next = launcher.setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Activity activity = open(next);
            if (activity == null) {
                break;
            }
            // A start made by the activity is taken first; the application's list catches starts
            // made through the application context.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        backend.Backend.stop();
    }

    private Activity open(Intent intent) {
        try {
            // The class comes from the intent's component; asSubclass throws for a class that is
            // not an Activity, and the catch below reports it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Five seconds of main-looper time let posted and delayed work run, including starts
            // of the next screen, before the screen is printed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== Screen: " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), "   ");
            return activity;
        } catch (Throwable t) {
            System.out.println("== could not open " + intent.getComponent() + ": " + t);
            return null;
        }
    }

    private void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is a TextView, so it is checked first to get its [button] mark; TextViews with
        // empty text print nothing.
        if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children share the parent's indent, so the printout is flat rather than nested.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
