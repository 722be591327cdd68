/*
 * Sends Sensors Analytics events for launch time, clicks and exposures, each built as a fresh
 * JSONObject that the caller fills through a Consumer before it reaches SensorsAnalytics.track.
 */
package app.analytics;

import androidx.core.util.Consumer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SensorsAnalytics;

/**
 * 神策埋点：启动耗时、点击、曝光
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void recordLaunchDuration(long time) {
        JSONObject properties = new JSONObject();
        try {
            // If put fails the error is only printed and the event still goes out without
            // consume_time.
            properties.put("consume_time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsAnalytics.track("jzd_launch_time", properties);
    }

    public void trackClick(Consumer<JSONObject> properties) {
        track("jzd_click", properties);
    }

    public void trackExposure(Consumer<JSONObject> properties) {
        track("jzd_exposure", properties);
    }

    public void onEvent(String pageName, String eventName) {
        // Uses the same jzd_click event as trackClick, with page_name and event_name as its
        // properties.
        track("jzd_click", json -> {
            try {
                json.put("page_name", pageName);
                json.put("event_name", eventName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void setDeviceToken(String deviceToken) {
        // Sets a user profile property rather than sending an event.
        SensorsDataAPI.sharedInstance().profileSet("device_token", deviceToken);
    }

    private void track(String event, Consumer<JSONObject> properties) {
        JSONObject json = new JSONObject();
        properties.accept(json);
        SensorsAnalytics.track(event, json);
    }
}
