/*
 * Builds a JSON object of CPU text values from Build, the runtime and the first thermal zone file.
 */
package app.sys.cpu;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPU 信息：名称、核心数、温度、支持架构
 */
public class CpuInfo {
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("cpuName", Build.HARDWARE);
            info.put("cpuCores", String.valueOf(Runtime.getRuntime().availableProcessors()));
            String temp = FileIOUtils.readFile2String("/sys/class/thermal/thermal_zone0/temp");
            // Empty or missing file content gives 未知. Example: "45000\n" trims to 45000, and
            // integer division by 1000 gives "45℃". Non-numeric content throws
            // NumberFormatException, which skips cpuAbi too.
            info.put("cpuTemp", TextUtils.isEmpty(temp) ? "未知" : Long.parseLong(temp.trim()) / 1000 + "℃");
            info.put("cpuAbi", TextUtils.join(",", Build.SUPPORTED_ABIS));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return info;
    }
}
