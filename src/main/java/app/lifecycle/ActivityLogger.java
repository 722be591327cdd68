/*
 * Writes one debug log line for each activity lifecycle callback it receives, tagged with tag and
 * formatted as the activity's simple class name followed by the callback name. It only records
 * events and changes no activity state, so registering or removing it has no effect on behaviour
 * beyond logging.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.log2.DtLog;

public class ActivityLogger implements Application.ActivityLifecycleCallbacks {

  /**
   * Tag for every line below; reassigning it affects only lines logged afterwards.
   */
  public String tag = "ActivityLifecycle";

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // getSimpleName is empty for anonymous classes, so such lines would start with the colon.
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityCreated");
  }

  @Override public void onActivityDestroyed(Activity activity) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityDestroyed");
  }

  @Override public void onActivityPaused(Activity activity) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityPaused");
  }

  @Override public void onActivityResumed(Activity activity) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityResumed");
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivitySaveInstanceState");
  }

  @Override public void onActivityStarted(Activity activity) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityStarted");
  }

  @Override public void onActivityStopped(Activity activity) {
    DtLog.debugRaw(tag, activity.getClass().getSimpleName() + ": onActivityStopped");
  }
}
