package app.laya.conch;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import g.j.b.c_2;
import g.j.b.e.i_2;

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

        // Empty URLs from this event are ignored, so the last non-empty value stays.
        i_2.a().m(this, "laya_gameurl_call_key", c_2.b(), new i_2.b_2<String>() {
            @Override
            public void onEvent(String url) {
                if (!TextUtils.isEmpty(url)) {
                    gameUrl = url;
                }
            }
        });

        i_2.a().m(this, "laya_launchparam_call_key", c_2.b(), new i_2.b_2<String>() {
            @Override
            public void onEvent(String data) {
                if (!TextUtils.isEmpty(data)) {
                    launchParam = data;
                }
            }
        });


    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void alertJS(String url, String msg, int line) {
        // Forwarding and event posting are guarded so that a failure here never stops the logging
        // below.
        try {
            if (AppBootstrap.isEnabled()) {
                super.alertJS(url, msg, line);
            }

            if (LaunchState.getType() == CourseType.LIVE) {
                i_2.a().g("", "h5_js_error");
            }
        } catch (Exception e) {
            LayaLog.error(String.format("js.alertJS.try: %s", e.getMessage()));
        }

        // Without "course=" after the first character the course type is left blank.
        if (TextUtils.isEmpty(gameUrl) || gameUrl.indexOf("course=") <= 0) {
            LayaLog.warn(String.format("[H5 js错误 - %s ] - %s", "", msg));
        } else {
            // Seven is the length of "course="; "a?course=H5&x=1" gives "H5".
            String courseType = gameUrl.substring(gameUrl.indexOf("course=") + 7);
            // An "&" at index 0 is not cut, so an empty value keeps the rest of the query.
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
