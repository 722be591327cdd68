/*
 * Builds device identifiers from the MAC address, Android ID, build serial or random values,
 * folding them into UUID strings, and maps the system locale to a numeric language type. getUuid
 * caches its value only in a static field for the process. getOrCreateUuid and getStableDeviceId
 * save theirs in the "device_uuid" preferences under separate keys, so their values differ and
 * each is computed only while nothing is stored.
 */
package app.common.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import app.log2.DtLog;
/**
 * 设备ID、语言类型等设备相关工具
 */
public class DeviceIds {
    /**
     * Process-wide cache for getUuid; it is empty until the first call fills it.
     */
    public static String cachedUuid;

    // ========== 设备 ID ==========

    /**
     * 获取 UUID（带缓存）
     */
    public static String getUuid() {
        if (StringUtils.isEmpty(cachedUuid)) {
            // Fallback order is MAC address, then Android ID, then build serial, then a random
            // UUID. A random value changes from process to process, since only this static field
            // caches it.
            String deviceId = DeviceUtils.getMacAddress(null);
            if (TextUtils.isEmpty(deviceId)) {
                if (TextUtils.isEmpty(DeviceUtils.getAndroidID())) {
                    deviceId = getSerialOrRandomId();
                } else {
                    deviceId = DeviceUtils.getAndroidID();
                }
            }
            String version = AppUtils.getAppPackageName();
            // Both halves are 32-bit String hash codes widened to long. The same device ID and
            // package name always give the same string.
            cachedUuid = new UUID(deviceId.hashCode(), version.hashCode()).toString();
        }
        return cachedUuid;
    }

    /**
     * 获取或创建持久化 UUID
     */
    public static String getOrCreateUuid(Context context) {
        String uuid = getStoredUuid(context);
        // Creates and saves a value only when nothing is stored, so later calls return the saved
        // value even if the device IDs change.
        if (TextUtils.isEmpty(uuid)) {
            uuid = createUuid(context);
            saveUuid(context, uuid);
        }
        return uuid;
    }

    /**
     * 获取稳定的设备ID（优先使用缓存）
     */
    public static String getStableDeviceId(Context context) {
        String cachedId = getStoredStableUuid(context);
        if (TextUtils.isEmpty(cachedId)) {
            // Unlike getUuid, the MAC address is not tried here. An empty ID becomes the literal
            // "empty", so every such device gets the same UUID for this package.
            String realId = getRealDeviceId();
            if (TextUtils.isEmpty(realId)) {
                realId = "empty";
                DtLog.infoDefault("getDeviceIdStable empty:" + realId);
            } else {
                DtLog.infoDefault("getDeviceIdStable macAddress:" + realId);
            }
            String version = AppUtils.getAppPackageName();
            cachedId = new UUID(realId.hashCode(), version.hashCode()).toString();
            // Saved under "uuidStable", separate from the "uuid" key used by getOrCreateUuid.
            saveStableUuid(context, cachedId);
            DtLog.infoDefault("getDeviceIdStable cache:" + cachedId);
        } else {
            DtLog.infoDefault("getDeviceIdStable from cache:" + cachedId);
        }
        DtLog.infoDefault("getDeviceIdStable result: " + cachedId);
        return cachedId;
    }

    public static String createUuid(Context context) {
        String deviceId = getAndroidId(context);
        // When the Android ID equals this fixed value it is replaced with three random hex ints,
        // so the result persists only through what saveUuid stores.
        if ("9774d56d682e549c".equals(deviceId)) {
            Random random = new Random();
            deviceId = Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt());
        }
        // The second half comes from the build fingerprint, not the package name, so this differs
        // from getUuid for the same device.
        return new UUID(deviceId.hashCode(), getBuildFingerprint().hashCode()).toString();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return PrivacyProxyCall.Proxy.getString(context.getContentResolver(), "android_id");
    }

    public static String getBuildFingerprint() {
        return new StringBuffer()
                .append(Build.BRAND).append("/")
                .append(Build.PRODUCT).append("/")
                .append(Build.DEVICE).append("/")
                .append(Build.ID).append("/")
                .append(Build.VERSION.INCREMENTAL)
                .toString();
    }

    public static String getRealDeviceId() {
        String macAddress = TextUtils.isEmpty(DeviceUtils.getAndroidID()) ? getSerial() : DeviceUtils.getAndroidID();
        DtLog.infoDefault("getDeviceRealId macAddress:" + macAddress);
        return macAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialOrRandomId() {
        String serial = Build.SERIAL;
        // Unlike getSerial, an empty serial yields a fresh random UUID on every call.
        return TextUtils.isEmpty(serial) ? UUID.randomUUID().toString() : serial;
    }

    @SuppressLint("HardwareIds")
    public static String getSerial() {
        String serial = Build.SERIAL;
        // Never returns null: an empty or null serial becomes "".
        return TextUtils.isEmpty(serial) ? "" : serial;
    }

    @Nullable
    public static String getStoredUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        return prefs.getString("uuid", null);
    }

    @Nullable
    public static String getStoredStableUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        return prefs.getString("uuidStable", null);
    }

    public static void saveUuid(Context context, String uuid) {
        context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
                .edit()
                .putString("uuid", uuid)
                .apply();
    }

    public static void saveStableUuid(Context context, String uuid) {
        context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
                .edit()
                .putString("uuidStable", uuid)
                .apply();
    }

    // ========== 语言类型 ==========

    /**
     * 检测系统语言类型
     * @return 1=简体中文, 2=繁体中文, 3=英文/其他
     */
    public static int getLanguageType(Context context) {
        // A null context, a missing locale and a null language all fall back to 1, simplified
        // Chinese.
        if (context == null) {
            return 1;
        }

        Locale locale;
        // API 24 and above read the first locale from the list; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            if (localeList != null && !localeList.isEmpty()) {
                locale = localeList.get(0);
            } else {
                locale = null;
            }
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (locale == null) {
            return 1;
        }

        String language = locale.getLanguage();
        if (language == null) {
            return 1;
        }

        if ("zh".equals(language)) {
            // 判断简体/繁体
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String script = locale.getScript();
                if (!TextUtils.isEmpty(script)) {
                    return "Hant".equals(script) ? 2 : 1;
                }
            }
            String country = locale.getCountry();
            return ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) ? 2 : 1;
        }

        // English and every other language both return 3.
        if ("en".equals(language)) {
            return 3;
        }

        // 其他语言默认当作英文处理
        return 3;
    }
}
