/*
 * Returns the network type's enum name and two flags as the strings "true" or "false".
 */
package app.sys.network;

import com.blankj.utilcode.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络信息：类型、是否可用、是否开启数据流量
 */
public class NetworkInfo {
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("type", NetworkUtils.getNetworkType().name());
            info.put("networkAvailable", String.valueOf(NetworkUtils.isConnected()));
            // Stores the mobile-data-enabled flag under "haveIntent".
            info.put("haveIntent", String.valueOf(NetworkUtils.getMobileDataEnabled()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
