/*
 * Records app-launch timestamps, free-memory snapshots and CPU or live-room figures, and reports
 * them as SLSLog events. Launch stages store their times in the static launchTimes map, and each
 * duration is measured from the appAttachTime entry, which must be stored first (for example
 * through recordProperty) or no valid duration exists. trackLiveMemory subtracts current free
 * memory from the snapshots taken by recordMemory. Every event goes through sendLog, which adds
 * buildCommonProperties before handing the log to OneLogUploader.
 */
package app.onelog;

import android.os.Build;
import android.util.Log;

import com.fendadex.obberen.pad.alilog.SLSLog;
import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;
import com.sensorsdata.analytics.android.sdk.util.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import app.common.support.DeviceIds;
import app.common.support.DeviceInfo;
import app.log2.DtLog;
import app.router.login.LoginRouter;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    //单例
    public static volatile AnalyticsTracker instance;
    /**
     * Double-checked locking on a volatile field; the instance holds no state of its own, since
     * the maps and the flag are static.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    //埋点统计数据存储map
    public static final Map<String, Long> launchTimes = new HashMap<>();//启动时间统计
    /**
     * Free-memory snapshots keyed by the caller's label; a second recordMemory call for the same
     * label overwrites the first.
     */
    public static final Map<String, Integer> memoryValues = new HashMap<>();//内存使用统计
    /**
     * Static, and cleared by trackAppLaunch after it sends, so that method reports at most once
     * per process.
     */
    public static boolean launchReported = true;//首次打开启动日志标识


    /**
     * 通用上报参数
     */
    public Map<String, String> buildCommonProperties() {
        Map<String, String> properties = new HashMap<String, String>();
        // If any getter throws, the remaining keys are skipped, but the partly filled map is still
        // returned.
        try {
            //17.用户类型
            properties.put("user_type", "2");
            //19.app名称
            properties.put("app_name", "student");
            //2.设备品牌
            properties.put("brand", Build.BRAND);
            //3.设备生产商
            properties.put("manufacturer", DeviceUtils.getManufacturer());
            //WIFI 1，其他 0
            String netType = NetworkUtils.networkType(Utils.getApp());
            // wifi is "1" only for a network type of exactly "WIFI", and the network environment
            // key is left out when the type is the string "NULL".
            String wifiVal = "WIFI".equals(netType) ? "1" : "0";
            properties.put("wifi", wifiVal);
            if (!"NULL".equals(netType)) {
                properties.put("user_network_env", netType);
            }
            //6.第三方SDK的类型
            properties.put("lib", "Android");
            //7.第三方SDK版本
            properties.put("lib_version", "2.6.2");
            //8.手机型号
            properties.put("model", DeviceUtils.getModel());
            //9.用户ID
            if (LoginRouter.getLoginService().isLoggedIn()) {
                // A logged-out user gets the same stored UUID as userId that device_id carries.
                properties.put("userId", LoginRouter.getLoginService().getUid());
            } else {
                properties.put("userId", DeviceIds.getOrCreateUuid(Utils.getApp()));
            }
            //10.设备ID
            properties.put("device_id", DeviceIds.getOrCreateUuid(Utils.getApp()));
            //11.应用ID
            properties.put("appId", Utils.getApp().getPackageName());
            //12.应用版本
            properties.put("appVer", AppInfoUtils.getAppVersionName(Utils.getApp()));
            //13.设备类型
            String deviceType = DeviceInfo.isTablet() ? "pad" : "phone";
            properties.put("deviceType", deviceType);
            //14.操作系统（取值为设备型号）
            properties.put("os", DeviceUtils.getModel());
            //15.请求来源
            properties.put("source", "1");
            //16.请求时间
            properties.put("timestamp", String.valueOf(System.currentTimeMillis()));
            //16.时间
            properties.put("date", TimeUtils.getNowString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.unmodifiableMap(properties);
    }

    /**
     * 存取启动时间点
     *
     * @param property 不同阶段属性的键：启动Activity或意图、Fragment、自定义属性
     */
    public void trackLaunchTime(String property) {
        // Stores the current time for every stage except privacyViewExposureTime, whose time must
        // come from recordProperty; an unknown stage gets an empty scene. The event is sent only
        // when the duration parses and lies in (0, 30000] ms. Example: appAttachTime 1000 and
        // mainViewExposureTime 2500 send launchTime 1500 with scene 2.
        if (!property.equals("privacyViewExposureTime")) {
            long ctime = System.currentTimeMillis();
            //存储每个阶段的时间：属性key - 毫秒值
            launchTimes.put(property, ctime);
            Log.i("putLaunchProperty2", "property: " + property + " ctime: " + ctime);
        }

        String scene = "";
        switch (property) {
            case "appLaunchTime":
                scene = "4";
                break;
            case "updateViewExposureTime":
                scene = "1";
                break;
            case "mainViewExposureTime":
                scene = "2";
                break;
            case "privacyViewExposureTime":
                scene = "3";
                break;
        }
        try {
            // An empty duration, from a missing timestamp or one not after appAttachTime, makes
            // parseLong throw, and the catch turns that into a logged early return.
            long launchTime = Long.parseLong(getLaunchDuration(property));
            if (launchTime <= 0 || launchTime > 30000) {//兜底：启动耗时不在 (0, 30s] 内则忽略
                DtLog.error("异常启动时间: " + launchTime + "ms，忽略");
                return;
            }
        } catch (Exception e) {
            DtLog.taggedError("异常启动时间 忽略", e.toString());
            return;
        }
        SLSLog log = new SLSLog();
        log.putContent("event", "AppLaunch");
        log.putContent("scene", scene);//场景标志（1:升级页 2:主页 3:隐私弹框 4:应用启动）
        log.putContent("launchTime", String.valueOf(getLaunchDuration(property)));
        sendLog(log);
    }
    /**
     * 存取启动时间点
     *
     * @param property 不同阶段属性的键：启动Activity或意图、Fragment、自定义属性
     */
    public void recordProperty(String property) {
        // The second put overwrites the first, so the stored value is the ctime that gets logged.
        // Unlike trackLaunchTime, nothing is excluded or sent, which is how appAttachTime and the
        // privacy stage can be recorded.
        launchTimes.put(property, System.currentTimeMillis());
        long ctime = System.currentTimeMillis();
        //存储每个阶段的时间：属性key - 毫秒值
        launchTimes.put(property, ctime);
        Log.i("putProperty", "property: " + property + " ctime: " + ctime);
    }
    /**
     * 启动时间：application => 登录、首页、隐私政策弹框
     *
     * @param property 不同阶段属性的键：登录、首页、隐私政策弹框
     * @return 毫秒值
     */
    public final String getLaunchDuration(String property) {
        // Returns time minus appAttachTime as a decimal string only when both exist and the stage
        // is strictly later, so equal times give "" rather than "0".
        try {
            Long appAttachTime = launchTimes.get("appAttachTime");//application attach时间点
            Long time = launchTimes.get(property);
            if (appAttachTime != null && time != null && time > appAttachTime) {
                return String.valueOf(time - appAttachTime);
            }
        } catch (Exception e) {
            DtLog.infoTaggedLegacy("slsLog", "---getLaunchTime error---" + e.getMessage());
        }
        return "";
    }

    /**
     * 启动阶段结束判断统计：每个进程仅上报一次
     *
     * @param property 当前属性
     */
    public void trackAppLaunch(String property) {
        // Stores times like trackLaunchTime but sends only the first qualifying stage per process.
        // It uses its own scene codes (1 privacy, 2 update, 3 main; any other stage, appLaunchTime
        // included, gets "") and has no range check, so an empty launchTime can be sent.
        if (!property.equals("privacyViewExposureTime")) {
            long ctime = System.currentTimeMillis();
            launchTimes.put(property, ctime);
        }
        // Once a privacy time is stored, only the privacy stage itself can report; before that,
        // any stage can. Example: if the privacy time was recorded first, a later main-view call
        // stores its time but sends nothing.
        if (property.equals("privacyViewExposureTime") || launchTimes.get("privacyViewExposureTime") == null) {
            if (launchReported) {
                String scene = "";
                switch (property) {
                    case "updateViewExposureTime":
                        scene = "2";
                        break;
                    case "privacyViewExposureTime":
                        scene = "1";
                        break;
                    case "mainViewExposureTime":
                        scene = "3";
                        break;
                }

                SLSLog log = new SLSLog();
                log.putContent("event", "AppLaunch");
                log.putContent("scene", scene);//场景标志（1:隐私弹框 2:升级页 3:主页）
                log.putContent("launchTime", String.valueOf(getLaunchDuration(property)));
                sendLog(log);
                launchReported = false;
            }

        }


    }

    public void recordMemory(String property) {
        memoryValues.put(property, DeviceInfo.getMemFreeMb());
    }

    /**
     * Returns 0 both for a missing label and for a stored snapshot of 0.
     */
    public int getMemoryValue(String property) {
        if (memoryValues.containsKey(property)) {
            return memoryValues.get(property);
        }
        return 0;
    }

    /**
     * 统计：CPU平均使用率
     */
    public void trackCpuUsage(String avgCPU, String liveType, String liveRoomId) {
        SLSLog log = new SLSLog();
        log.putContent("event", "AppCPU");
        log.putContent("avgCPU", avgCPU);//cpu平均使用率
        log.putContent("liveType", liveType);//直播类型
        log.putContent("liveRoomId", liveRoomId);//直播流id
        sendLog(log);
    }

    /**
     * 统计：直播间和课件内存
     * scene记录标志：1课件加载 2视频加载 3进出直播间 4首页加载
     *
     * @param liveType    直播类型
     * @param liveRoomId  直播间id
     * @param liveAction  直播行为时机
     * @param homeLoadUrl 首页加载及完毕需要对应webview链接
     */
    public void trackLiveMemory(String liveType, String liveRoomId, String liveAction, String homeLoadUrl) {
        String scene = "";
        switch (liveAction) {
            case "liveLoadPpt":
                scene = "1";
                break;
            case "liveLoadVideo":
                scene = "2";
                break;
            case "liveEnterAndExit":
                scene = "3";
                break;
            case "homeLoadAndFinish":
                scene = "4";
                break;
        }
//        记录每次活动本身的内存信息进行比较，减少基础内存消耗的干扰
        int firstMemo = memoryValues.get(liveAction) != null ? memoryValues.get(liveAction) : 0;
        int finalFreeMemo = DeviceInfo.getMemFreeMb();
        // sceneMemory is the snapshot minus current free memory, forced to 0 when either value is
        // 0, including for a label never recorded. A snapshot of 1800 and a current value of 1500
        // give 300; memory freed in the meantime makes it negative.
        int sceneMemory = (firstMemo == 0 || finalFreeMemo == 0) ? 0 : (firstMemo - finalFreeMemo);

        SLSLog log = new SLSLog();
        // Only the home-load action attaches the page URL.
        if (liveAction.equals("homeLoadAndFinish")) {
            log.putContent("webURL", homeLoadUrl);//加载网页
        }
        log.putContent("event", "AppMemory");
        log.putContent("scene", scene);//场景标志（1:课件加载 2:视频加载 3:进出直播间 4:首页加载）
        log.putContent("sceneMemory", String.valueOf(sceneMemory));// 场景前后可用内存差值
        //DeviceInfo机型参数包含总内存和可用内存
        log.putContent("freeMemory", String.valueOf(DeviceInfo.getMemFreeMb()));//当前可用内存
        log.putContent("deviceMemory", String.valueOf(DeviceInfo.getMemTotalMb()));//设备总内存
        log.putContent("liveType", liveType);//直播类型
        log.putContent("liveRoomId", liveRoomId);//直播流id
        if (liveAction.equals("liveEnterAndExit")) {
            DtLog.debugTaggedOnly("live slsLog",
                    "sceneMemory: " + sceneMemory + ", freeMemory: " + DeviceInfo.getMemFreeMb() + ", deviceMemory: " + DeviceInfo.getMemTotalMb());
        }
        sendLog(log);
    }


    /**
     * 上报日志：追加通用参数后交给上传器
     */
    public void sendLog(SLSLog log) {
        // Common properties are built fresh for each event, so timestamp and date reflect the send
        // time rather than when the measurement was taken.
        log.putAllContent(buildCommonProperties()); //添加通用参数
        OneLogUploader.INSTANCE.uploadLog(log);
    }

}
