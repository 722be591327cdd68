/*
 * Starts activities from a Context that is held only weakly, caching one navigator per Context.
 * Each open method builds an Intent and hands it to launch, which chooses the start call by the
 * kind of context. Homework, live class and evaluation first start LayaService, then open
 * LayaAiCourseActivity with a fragmentPage extra naming the page to show.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Consumer;

import com.fendadex.obberen.pad.LayaService;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.ui.activity.CommonVideoActivity;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import com.fendadex.obberen.pad.ui.fragment.LiveClassFragment;
import com.fendadex.obberen.pad.ui.fragment.PlaybackFragment;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ActivityNavigator {
    public WeakReference<Context> contextRef;
    /**
     * Options Bundle for the next launch only; launchWithTransition passes it to
     * startActivityForResult and then clears it.
     */
    public Bundle pendingExtras;

    public static class NavigatorCache {
        /**
         * Keys are held weakly, and each cached navigator keeps only a weak reference back to its
         * Context, so a cache entry does not by itself keep its Context reachable.
         */
        public static WeakHashMap<Context, ActivityNavigator> instances = new WeakHashMap<>();

        /**
         * Repeated calls with the same Context return the same navigator; an absent entry is
         * created and stored on first use.
         */
        public static ActivityNavigator getOrCreate(Context context) {
            ActivityNavigator target = instances.get(context);
            if (target == null) {
                target = new ActivityNavigator(context);
                instances.put(context, target);
            }
            return target;
        }
    }

    public static ActivityNavigator getInstance(Context context) {
        return NavigatorCache.getOrCreate(context);
    }

    public ActivityNavigator(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public final void launch(Intent intent) {
        // no request code and no transition animation
        this.launchWithTransition(intent, 0, 0, 0);
    }

    public final void launchWithTransition(Intent goNow, int requestCode, int inAnimation, int outAnimation) {
        Context context = this.contextRef.get();
        // An Application cannot start an activity for result, so it gets a plain startActivity
        // after a flag is added; requestCode, the animations and pendingExtras are not used on
        // this path.
        if (context instanceof Application) {
            goNow.addFlags(268435456);
            context.startActivity(goNow);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(goNow, requestCode, this.pendingExtras);
            // Zero for both animations, as launch passes, gives no custom transition.
            activity.overridePendingTransition(inAnimation, outAnimation);
        } else {
            context.startActivity(goNow);
        }
        this.pendingExtras = null;
    }

    public void openVideo(String url, String title) {
        openVideoWithOptions(url, title, 0, false);
    }

    public void openVideoWithOptions(String url, String title, int mode, boolean ignoreWifi) {
        Intent intent = CommonVideoActivity.createIntent(contextRef.get(), url, title, mode, ignoreWifi);
        launch(intent);
    }

    public void openHomework(HomeWorkDetailBean homeWork) {
        LayaService.launch(contextRef.get(), new Intent());
        Intent intent = new Intent();
        intent.setClass(contextRef.get(), LayaAiCourseActivity.class);
        intent.putExtra("fragmentPage", "HomeworkFragment");
        intent.putExtra("HomeWorkDetailBean", homeWork);
        launch(intent);
    }

    public void openLiveClass() {
        LayaService.launch(contextRef.get(), new Intent());
        Intent intent = new Intent();
        intent.setClass(contextRef.get(), LayaAiCourseActivity.class);
        intent.putExtra("fragmentPage", LiveClassFragment.class.getName());
        launch(intent);
    }

    /**
     * The consumer fills the intent before fragmentPage is set, so any fragmentPage it puts is
     * overwritten; unlike the other pages, this one does not start LayaService.
     */
    public void openPlayback(Consumer<Intent> consumer) {
        Intent intent = new Intent(contextRef.get(), LayaAiCourseActivity.class);
        consumer.accept(intent);
        intent.putExtra("fragmentPage", PlaybackFragment.class.getName());
        launch(intent);
    }

    public void openEvaluation(String data, int allCount) {
        LayaService.launch(contextRef.get(), new Intent());
        Intent intent = new Intent();
        intent.setClass(contextRef.get(), LayaAiCourseActivity.class);
        intent.putExtra("fragmentPage", "EvaluationTestFragment");
        intent.putExtra("evaluationData", data);
        intent.putExtra("allCount", allCount);
        launch(intent);
    }

}
