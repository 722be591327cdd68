/*
 * A Laya conch view that tracks the latest game URL and launch parameters posted on LiveEventBus.
 * It turns JavaScript errors into log warnings tagged with the course type parsed from that URL.
 * Key events are left unconsumed.
 */
package app.laya.conch;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;

import layaair.game.conch.LayaConch5;

import app.box.AppBootstrap;
import launch.LaunchState;
import app.lesson.type.CourseType;
import app.log.LayaLog;

public class LayaGameView extends LayaConch5 {
    public String gameUrl = "";
    public String launchParam = "";

    public LayaGameView(Context context) {
        super(context);

        // These observers are registered forever, not bound to a lifecycle; empty posts are
        // ignored, so the last non-empty value stays.
        LiveEventBus.get("laya_gameurl_call_key", String.class).observeForever(url -> {
                if (!TextUtils.isEmpty(url)) {
                    gameUrl = url;
                }
        });

        LiveEventBus.get("laya_launchparam_call_key", String.class).observeForever(data -> {
                if (!TextUtils.isEmpty(data)) {
                    launchParam = data;
                }
        });


    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void alertJS(String url, String msg, int line) {
        try {
            // The base alert runs only when AppBootstrap is enabled; an exception from either step
            // is logged, and the course logging below still runs.
            if (AppBootstrap.isEnabled()) {
                super.alertJS(url, msg, line);
            }

            if (LaunchState.getType() == CourseType.LIVE) {
                LiveEventBus.get("h5_js_error").post("");
            }
        } catch (Exception e) {
            LayaLog.error(String.format("js.alertJS.try: %s", e.getMessage()));
        }

        // Example: a URL ending in ?course=H5&id=7 cuts to H5 and logs the h5 tag; a missing
        // course= or one at index 0 logs with an empty tag.
        if (TextUtils.isEmpty(gameUrl) || gameUrl.indexOf("course=") <= 0) {
            LayaLog.warn(String.format("[H5 js错误 - %s ] - %s", "", msg));
        } else {
            String courseType = gameUrl.substring(gameUrl.indexOf("course=") + 7);
            if (courseType.indexOf("&") > 0) {
                courseType = courseType.substring(0, courseType.indexOf("&"));
            }
            if ("H5".equalsIgnoreCase(courseType)) {
                LayaLog.warn(String.format("[h5 js错误 - %s]-%s", courseType, msg));
            } else {
                LayaLog.warn(String.format("[课件 js错误 - %s]-%s", courseType, msg));
            }
        }

    }


}
