package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Runtime permission request wrapper
 */
public final class PermissionUtils {

  /**
   * A value of -1 means no request is pending, and onRequestPermissionsResult ignores every result
   * while it holds -1.
   */
  public static int requestCode = -1;

  /**
   * Only a weak reference is kept, so the caller must hold its own strong reference to the
   * callback until the result arrives, or it will never be called.
   */
  public static WeakReference<PermissionCallback> callback;

  /**
   * Callback to indicate success or failure for a permission request
   */
  public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();
  }

  /**
   * Check if {@link Build.VERSION#SDK_INT} is >= {@link Build.VERSION_CODES#M}
   */
  public static boolean isMarshmallowOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * Check if an array of {@link String} permissions have already been granted to the app
   *
   * @return true if all permissions have been granted to the app
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    // Below API 23 permissions are granted at install time, so this returns true. Empty entries
    // are skipped, so an empty array also returns true.
    if (isMarshmallowOrLater()) {
      for (String permission : permissions) {
        if (!TextUtils.isEmpty(permission)) {
          if (ContextCompat.checkSelfPermission(context, permission)
              != PackageManager.PERMISSION_GRANTED) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Get the list of denied permissions from the permissions list
   *
   * @return list of denied permissions
   */
  public static List<String> getDeniedPermissions(Context context, String... permissions) {
    List<String> deniedPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (!TextUtils.isEmpty(permission)) {
        if (ContextCompat.checkSelfPermission(context, permission)
            != PackageManager.PERMISSION_GRANTED) {
          deniedPermissions.add(permission);
        }
      }
    }
    return deniedPermissions;
  }

  /**
   * Request permissions with request code
   */
  @TargetApi(23)
  public static void requestPermissions(final Activity activity, int requestCodeLocal,
      String[] permissions, PermissionCallback permissionCallback) {

    Objects.requireNonNull(activity, "Activity should not be null");

    // Only one request is tracked at a time, and a new call drops the previous callback.
    if (callback != null) {
      callback.clear();
    }
    callback = new WeakReference<>(permissionCallback);

    // If everything is already granted, onPermissionGranted is invoked synchronously and no system
    // dialog is shown.
    if (hasPermissions(activity, permissions)) {
      if (callback != null && callback.get() != null) {
        callback.get().onPermissionGranted();
      }
    } else {
      // some permissions has been denied
      List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
      if (deniedPermissions.size() > 0) {
        // The code is stored before the dialog opens so the later result can be matched to it.
        requestCode = requestCodeLocal;
        ActivityCompat.requestPermissions(activity,
            deniedPermissions.toArray(new String[deniedPermissions.size()]),
            requestCodeLocal
        );
      } else {
        requestCode = -1;
      }
    }
  }

  /**
   * Request permissions with a default request code
   */
  public static void requestPermissionsWithDefaultCode(Activity activity, String[] permissions,
      PermissionCallback permissionCallback) {
    requestPermissions(activity, 1000, permissions, permissionCallback);
  }

  /**
   * Check if the results contain a {@link PackageManager#PERMISSION_GRANTED} result for all
   * permissions.
   */
  public static boolean allGranted(int[] grantResults) {
    // An empty results array counts as all granted.
    boolean allGranted = true;
    for (int granted : grantResults) {
      if (granted != PackageManager.PERMISSION_GRANTED) {
        allGranted = false;
        break;
      }
    }
    return allGranted;
  }

  /**
   * Will be called when the permission request is complete. Checks the result of the request and
   * invokes the {@link PermissionCallback}s.
   */
  public static void onRequestPermissionsResult(int requestCodeLocal, String[] permissions,
      int[] grantResults) {
    // Results are dispatched only when the code matches the last issued request. The state is not
    // reset afterwards, so a repeat with the same code fires the callback again.
    if (requestCode != -1 && requestCodeLocal == requestCode) {
      if (callback != null && callback.get() != null) {
        if (allGranted(grantResults)) {
          callback.get().onPermissionGranted();
        } else {
          callback.get().onPermissionDenied();
        }
      }
    }
  }
}
