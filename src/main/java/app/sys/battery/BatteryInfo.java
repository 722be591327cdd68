/*
 * Reads the sticky battery-changed intent without registering a receiver and turns it into a JSON
 * object of text values. Without an intent the object stays empty.
 */
package app.sys.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电池信息：电量百分比、状态、温度
 */
public class BatteryInfo {
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        Intent intent = Utils.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return info;
        }
        try {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 and scale 100 give "45%". A scale of 0 or below reports the raw
            // level instead of dividing by zero.
            info.put("br", (scale > 0 ? level * 100 / scale : level) + "%");
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Any status other than charging or full, discharging or unknown included, is reported
            // as 未充电.
            info.put("status", status == BatteryManager.BATTERY_STATUS_CHARGING ? "充电中"
                    : status == BatteryManager.BATTERY_STATUS_FULL ? "已充满" : "未充电");
            // The extra is in tenths of a degree: 312 becomes 31.2 and then "31.2℃".
            info.put("temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + "℃");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
