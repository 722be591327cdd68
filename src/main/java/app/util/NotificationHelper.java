/*
 * Sets up and checks the app's push notifications: one high-importance channel named after the
 * app, the device id that PushManager.init saved, and whether notifications are on for the app and
 * for a channel. isChannelEnabled and checkAndOpenSettings both call areNotificationsEnabled
 * first. When the app-wide switch is off, a channel counts as off, and the user is sent to the app
 * page instead of the channel page.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;

/**
 * Notification channel and permission helpers for push.
 */
public class NotificationHelper {

    /**
     * Creates the channel only when no channel with that id exists, so a channel the user has
     * changed keeps its settings. Below API 26 this does nothing.
     */
    public static void createChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, AppUtils.getAppName(), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /**
     * The push device id stored when the push service registered; "" before that.
     */
    public static String getDeviceToken(Context context) {
        // The key is the one PushManager.init writes after a successful registration.
        return PreferenceUtils.getString(context, "device_ali_token", "");
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Whether notifications are on for the app and the channel is not turned off.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        // The app-wide switch decides first: when it is off, no channel counts as on.
        if (!areNotificationsEnabled(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
            // A channel not yet created counts as on. Only importance NONE, which a channel has
            // when the user blocks it, counts as off.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    /**
     * Opens the system page where the user can turn the app's notifications, or the channel, on.
     */
    public static void checkAndOpenSettings(Context context, String channelId) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (areNotificationsEnabled(context)) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // The app and channel notification pages need API 26, so older versions open the app's
            // details page through a package: uri.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because context may be an Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
