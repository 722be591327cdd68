/*
 * Collects analytics events and turns each into a flat JSON record of user, device, network and
 * app fields, plus a "paras" object of event properties. Events arrive directly (trackSingle,
 * trackH5Event) or through timed begin/end and parameterised paths that hop onto an IO thread via
 * subscribe. State lives on the single Holder.instance: common properties merged into events,
 * start times keyed by event name, and records whose upload threw. A begin must precede the end
 * for the same event name, otherwise the end sends nothing.
 */
package analytics.mta;

import android.Manifest;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.torravio.UserUtils;
import app.common.support.DeviceIds;
import app.log2.DtLog;
import data.observer.NetworkObserver;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.UserBean;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.schedulers.Schedulers;
/**
 * mta埋点工具
 */
@SuppressWarnings("all")
public class MtaTracker {
    /**
     * Event name to begin time in epoch milliseconds; an entry is set back to null once its end is
     * handled.
     */
    public volatile HashMap<String, Long> startTimes;
    public volatile Properties commonProperties;
    public String ipAddress;
    /**
     * Records whose upload threw, kept in arrival order so flushPending can retry them oldest
     * first.
     */
    public List<JsonElement> mCacheResult = new ArrayList<>(7);

    /**
     * The nested holder creates the single tracker when Holder.instance is first touched; every
     * static method works on that instance.
     */
    public static class Holder {
        public static MtaTracker instance = new MtaTracker();
    }

    /**
     * Double-checked lazy creation: startTimes is volatile so another thread sees a fully built
     * map. The lock is the class object here but the instance in lazyProperties, so the two fields
     * do not share a lock.
     */
    public final HashMap<String, Long> lazyStartTimes() {
        if (startTimes == null) {
            synchronized (MtaTracker.class) {
                if (startTimes == null) {
                    startTimes = new HashMap<>(10);
                }
            }
        }
        return startTimes;
    }

    public final Properties lazyProperties() {
        if (commonProperties == null) {
            synchronized (this) {
                if (commonProperties == null) {
                    commonProperties = new Properties();
                }
            }
        }
        return commonProperties;

    }

    /**
     * Maps the SIM operator code to the string codes listed below, "-1" for any other code, and ""
     * when the code is null.
     */
    public static String getOperatorType() {
        //运营商：1 中国移动 2 中国电信 3 中国联通 -1 其他
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService("phone");
        String operator = tm.getSimOperator();
        if (operator == null) {
            return "";
        } else {
            switch (operator) {
                case "46000":
                case "46002":
                case "46007":
                case "46020":
                    return "1";
                case "46001":
                case "46006":
                case "46009":
                    return "3";
                case "46003":
                case "46005":
                case "46011":
                    return "2";
                default:
                    return "-1";
            }
        }

    }

    /**
     * mnc is -1 for Wi-Fi, 4, 3 or 2 for the matching mobile generation, and stays 0 for any other
     * type. A null map leaves nothing written, and ipaddr is added only for a non-empty ip.
     */
    public static void putNetworkInfo(String ip, JSONObject map) throws JSONException {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        if (map != null) {
            int mnc = 0;
            switch (netType) {
                case NETWORK_WIFI:
                    mnc = -1;
                    break;
                case NETWORK_4G:
                    mnc = 4;
                    break;
                case NETWORK_3G:
                    mnc = 3;
                    break;
                case NETWORK_2G:
                    mnc = 2;
                    break;
                default:
                    break;
            }
            map.put("mnc", mnc);
            if (!StringUtils.isEmpty(ip)) {
                map.put("ipaddr", ip);
            }
        }
    }

    public Properties getCommonProperties() {
        return lazyProperties();
    }

    /**
     * Nulls both lazy fields so the next access builds an empty map and empty common properties.
     */
    public static void resetTracker() {
        Holder.instance.clearCaches();

    }

    /**
     * Sent on the caller's thread with uid "0" parsed as the time, so the record carries
     * time_of_page 0.
     */
    public static void trackH5Event(String eventName, String eventId, String params) {
        DtLog.info("H5 MTA: " + eventName + " params:" + params);
        Properties properties = Holder.instance.lazyProperties();
        // The common properties become defaults of h5Prop rather than entries. getProperty finds
        // them, but the entrySet loop in buildAndSend only walks entries set directly.
        Properties h5Prop = new Properties(properties);
        String uid = "0";
        AnalyticsEvent event = new AnalyticsEvent(0, eventName, eventId);
        if (StringUtils.isEmpty(params)) {
            dispatchEvent(event, Integer.valueOf(uid), 1, h5Prop);
        } else {
            dispatchH5Event(event, Integer.valueOf(uid), 1, h5Prop, params);
        }
    }

    public final void clearCaches() {
        commonProperties = null;
        startTimes = null;
    }

    /**
     * Only the count of values is checked, and it must be even. On success, the current time is
     * stored under event.eventName on an IO thread, and the values themselves are not kept.
     */
    public static void trackBegin(boolean deprecated, AnalyticsEvent event, String... value) {
        if (value == null) {
            DtLog.warn("MTALog begin: " + event.eventName + " 事件参数错误");
            return;
        } else if (value.length % 2 != 0) {
            DtLog.warn("MTALog begin: " + event.eventName + " 事件参数数量异常!");
            return;
        }

        subscribe(new NetworkObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                getStartTimes(Holder.instance).put(event.eventName, System.currentTimeMillis());
            }

            @Override
            public void onError(Throwable e) {
            }

        });
    }

    public static void trackEnd(AnalyticsEvent event, String... params) {
        trackEndInternal(false, event, params);
    }

    /**
     * On the IO thread, elapsed time goes out in whole seconds: a start at 10,000 ms and an end at
     * 22,500 ms give 12.
     */
    public static void trackEndInternal(boolean deprecated, AnalyticsEvent event, String... params) {
        subscribe(new NetworkObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                HashMap<String, Long> times = getStartTimes(Holder.instance);
                Long startTime = times.get(event.eventName);
                if (startTime != null) {
                    if (params == null) {
                        DtLog.warn("MTALog end: " + event.eventName + " 事件参数错误");
                    } else if (params.length % 2 != 0) {
                        DtLog.warn("MTALog end: " + event.eventName + " 事件参数数量异常!");
                        return;
                    } else {
                        int totalTime = (int) ((System.currentTimeMillis() - startTime) / 1000);

                        Properties prop = buildProperties(deprecated, params);
                        sendNow(event, totalTime, 1, prop);
                    }
                }
                // Clears the start time whether or not a record was sent, so a second end without
                // a new begin sends nothing.
                times.put(event.eventName, null);

            }

            @Override
            public void onError(Throwable e) {
                getStartTimes(Holder.instance).put(event.eventName, null);
            }

        });
    }

    /**
     * Emits the single value 1 on an IO scheduler, so the observer's onNext runs once off the
     * calling thread.
     */
    public static void subscribe(NetworkObserver<Integer> observer) {
        Observable.just(1)
                .take(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public static void sendNow(AnalyticsEvent event, Integer time, int status, Properties properties) {
        dispatchEvent(event, time, status, properties);
    }

    /**
     * Copies the common properties, then reads params as key/value pairs: ("uid", "42") sets
     * uid=42 over any common value. Callers check that the length is even first, since an odd
     * length would index past the end.
     */
    public static Properties buildProperties(@Deprecated boolean deprecated, String... params) {
        Properties prop = new Properties();
        prop.putAll(MtaTracker.Holder.instance.getCommonProperties());
        int i = 0;
        while (i < params.length) {
            prop.setProperty(params[i], params[i + 1]);
            i += 2;
        }
        return prop;
    }

    public static HashMap<String, Long> getStartTimes(MtaTracker mtaTracker) {
        return mtaTracker.lazyStartTimes();
    }

    public static void trackEvent(AnalyticsEvent event, String... params) {
        trackBegin(false, event, params);
    }

    public static void trackEventWithParams(AnalyticsEvent event, String... params) {
        trackEventInternal(true, event, params);
    }

    public static void trackEventInternal(boolean deprecated, AnalyticsEvent event, String... params) {
        if (params == null) {
            DtLog.warn("MTALog event: " + event.eventName + " 事件参数错误");
            return;
        } else if (params.length % 2 != 0) {
            DtLog.warn("MTALog event: " + event.eventName + " 事件参数数量异常!");
            return;
        }

        subscribe(new NetworkObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                sendNow(event, null, 1, buildProperties(deprecated, params));
            }

            @Override
            public void onError(Throwable e) {
            }

        });
    }

    /**
     * Logs the properties, then builds and sends; it runs on whatever thread the caller is on.
     */
    public static void dispatchEvent(AnalyticsEvent event, Integer time, int status, Properties properties) {

        DtLog.info("事件:" + event.eventName + " :" + properties.toString());
        "log".equals(event.eventName);
        buildAndSend(event, time, status, properties);
    }

    /**
     * Builds the record as a JSONObject, converts it to a Gson JsonObject, then uploads it. A
     * JSONException while building drops the event after printing its stack trace.
     */
    public static void buildAndSend(AnalyticsEvent event, Integer time, int status, Properties properties) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", UserUtils.isLoggedIn() ? UserUtils.getUserIdInt() : 0);

            // From API 23 on, device_id is included only when READ_PHONE_STATE has been granted;
            // older versions always include it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int perStatus = Utils.getApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (perStatus == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    jo.put("device_id", DeviceIds.getUuid());
                }
            } else {
                jo.put("device_id", DeviceIds.getUuid());
            }
            jo.put("event_name", event.eventName);
            jo.put("event_id", event.eventId);
            jo.put("platform", 1);

            jo.put("os", DeviceUtils.getModel());
            jo.put("network", Integer.valueOf(getOperatorType()));

            putNetworkInfo(Holder.instance.ipAddress, jo);
            jo.put("app_version", "3.0.0");
            jo.put("app_name", 2);
            jo.put("timestamp", System.currentTimeMillis());
            if (time != null) {
                jo.put("time_of_page", time);
            }
            jo.put("status", status);
            jo.put("entrance", 1);

            // For the "log" event, log_error_level moves up to the top level of the record, and
            // every other property goes into "paras".
            boolean isLog = "log".equals(event.eventName);
            JSONObject para = new JSONObject();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                if (isLog && "log_error_level".equals(entry.getKey().toString())) {
                    jo.put("log_error_level", entry.getValue());
                } else {
                    para.put(entry.getKey().toString(), entry.getValue());
                }
            }
            jo.put("date", TimeUtils.getNowString());
            jo.put("platform", 1);

            if (UserUtils.isLoggedIn()) {
                jo.put("uid", UserUtils.getUserId());
                if (UserUtils.getUser() != null) {
                    UserBean.DataBean dataBean = UserUtils.getUser().getData();
                    if (dataBean != null) {
                        jo.put("step", dataBean.getAttendClass());
                    }

                }
            }
            jo.put("paras", para);

            // A successful upload is followed by a retry of queued records. If either call throws,
            // this record joins the queue instead.
            JsonObject json = GsonUtils.getGson().fromJson(jo.toString(), JsonObject.class);
            try {
                Holder.instance.upload(json);
                Holder.instance.flushPending();
            } catch (Exception e) {
                e.printStackTrace();
                Holder.instance.addPending(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses params as a JSON object and copies each value's string form over the properties. For
     * example, {"page":"home","n":3} sets page=home and n=3. A parse error stops the copying but
     * the event is still sent.
     */
    public static void dispatchH5Event(AnalyticsEvent event, Integer time, int status, Properties properties, String params) {
        DtLog.info("H5事件:" + event.eventName + " :" + properties.toString());
        "log".equals(event.eventName);
        try {
            JSONObject paramsJSON = new JSONObject(params);
            //解析json赋值
            Iterator<String> iterator = paramsJSON.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                properties.setProperty(key, paramsJSON.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        buildAndSend(event, time, status, properties);

    }

    /**
     * Both uid helpers pass the current user id as the only key/value pair, and the begin side
     * only records the start time.
     */
    public static void trackBeginWithUid(AnalyticsEvent event) {
        String uid = UserUtils.getUserId();
        trackEvent(event, "uid", uid);

    }

    public static void trackEndWithUid(AnalyticsEvent event) {
        String uid = UserUtils.getUserId();
        trackEnd(event, "uid", uid);

    }

    /**
     * Sends right away on the caller's thread, with the common properties and no time_of_page.
     */
    public static void trackSingle(AnalyticsEvent event) {
        Properties properties = Holder.instance.getCommonProperties();
        dispatchEvent(event, null, 1, properties);
    }

    public final void addPending(JsonElement json) {
        mCacheResult.add(json);
    }

    /**
     * Nothing happens unless at least two records are queued. Otherwise records are uploaded from
     * the head and removed one by one until the list is empty.
     */
    public final void flushPending() {
        if (mCacheResult == null || mCacheResult.size() <= 1) {
            return;
        }
        while (mCacheResult.size() > 0) {
            JsonElement remove = mCacheResult.get(0);
            upload(remove);
            mCacheResult.remove(remove);
        }

    }

    public final void upload(JsonElement remove) {

    }

    public MtaTracker() {
    }
}
