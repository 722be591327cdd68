/*
 * Holds one server configuration item and, through static helpers, the locally cached list of all
 * items. getAppConfig asks the server for the codes in TYPE_CODE on an io thread, and on the main
 * thread saveAppConfigList writes the result as Gson JSON into SPUtils under the key "AppConfig".
 * Every static reader calls getAppConfigList, which parses that string again on each call, then
 * takes the first item whose typeCode matches. Until a fetch has saved data, readers return their
 * defaults: "", false, 0, null or an empty list.
 */
package cn.obberen.wonderparent.pro.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.network.ApiClient;
import app.util.CommonUtils;
import app.util.UrlConfig;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统配置表
 */

public class AppConfig {

    /**
     * Type codes of the four tab links; each is part of TYPE_CODE and is meant to be passed to
     * getHomeUrl.
     */
    public static final String TYPE_HOME_MAIN_LINK_CODE    = "tabLink.home";
    public static final String TYPE_HOME_GROW_UP_LINK_CODE = "tabLink.growUp";
    public static final String TYPE_HOME_CLASS_LINK_CODE   = "tabLink.myClass";
    public static final String TYPE_HOME_MY_LINK_CODE      = "tabLink.parentsCenter";

    /**
     * One comma-separated string with no spaces, sent as the second argument of the getConfig
     * request, e.g. beginning
     * "webSourceLink,android.openWebSource,tabLink.home,tabLink.growUp,...".
     */
    public static final String TYPE_CODE = "webSourceLink," +   //离线资源链接
            "android.openWebSource," +                         //是否使用离线资源
            TYPE_HOME_MAIN_LINK_CODE + "," +                     // 主界面环境链接
            TYPE_HOME_GROW_UP_LINK_CODE + "," +                 // 成长界面环境链接
            TYPE_HOME_CLASS_LINK_CODE + "," +                   // 课程界面环境链接
            TYPE_HOME_MY_LINK_CODE + "," +                      // 家长中心面环境链接
            "app_token_renewal_black_list," +                  // app token 自动续期黑名单
            "app_token_renewal," +                             // 是否开启app token自动续期
            "app_token_renewalTime";                           // 刷新token过期时间



    private String id;

    /**
     * Declared as Object, so Gson fills it with whatever generic map, list or primitive the JSON
     * holds.
     */
    private Object jsonExpand;
    /** 配置项编码 */
    private String typeCode;
    /** 配置项名称 */
    private String typeName;
    /** 配置项值 */
    private String typeValue;
    /** 是否生效 */
    private boolean turnOn;
    /** 配置项类型 */
    private String configType;
    /** 修改人 */
    private String updateUserName;
    /** 配置项描述 */
    private String remark;
    /**
     * Kept as the raw string from the server; nothing here parses it.
     */
    private String updateTime;

    /**
     * 离线资源链接
     */
    public static String getOfflineResourceUrl() {
        // Returns the first "webSourceLink" value. If no item matches it returns "", and it
        // returns null when the matching item has no value.
        List<AppConfig> appConfigList = getAppConfigList();
        for (AppConfig config : appConfigList) {
            if ("webSourceLink".equals(config.getTypeCode())) {
                return config.getTypeValue();
            }
        }
        return "";
    }

    public static boolean isUseOfflineResource() {
        List<AppConfig> appConfigList = getAppConfigList();
        // Starts at 0, so a missing, empty or non-numeric value gives false.
        int useOfflineResource = 0;
        for (AppConfig appConfig : appConfigList) {
            if ("android.openWebSource".equals(appConfig.getTypeCode())) {
                // The break sits inside this check, so a matching item with a non-numeric value is
                // skipped and the scan goes on to later matching items. For example, values "x"
                // then "1" give true. Only a parsed value of exactly 1 returns true.
                if (!TextUtils.isEmpty(appConfig.getTypeValue()) && CommonUtils.isNumeric(appConfig.getTypeValue())) {
                    useOfflineResource = Integer.parseInt(appConfig.getTypeValue());
                    break;
                }
            }
        }
        return useOfflineResource == 1;
    }

    /**
     * Never returns null. It builds a new mutable list on every call, so edits to the returned
     * list are not saved.
     */
    public static List<AppConfig> getAppConfigList() {

        List<AppConfig> appConfigList = null;
        try {
            // With nothing stored the input is "", and Gson returns null for empty input instead
            // of throwing; the null check below covers that case.
            String strConfig = SPUtils.getInstance().getString("AppConfig", "");
            appConfigList = new Gson().fromJson(strConfig, new TypeToken<List<AppConfig>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appConfigList == null) {
            appConfigList = new ArrayList<>();
        }
        return appConfigList;
    }

    /**
     * home 主界面链接
     */
    public static HomeLink getHomeUrl(String typeCode) {
        List<AppConfig> appConfigList = getAppConfigList();
        String homeUrlValue = "";
        for (AppConfig config : appConfigList) {
            if (typeCode.equals(config.getTypeCode())) {
                homeUrlValue = config.getTypeValue();
                // Stops at the first match even when its value is empty, and that empty value then
                // leads to a null result.
                break;
            }
        }

        HomeLink homeLink = null;
        if (!TextUtils.isEmpty(homeUrlValue)) {
            try {
                homeLink = new Gson().fromJson(homeUrlValue, HomeLink.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeLink;
    }

    public String getId() {
        return id;
    }

    public Object getJsonExpand() {
        return jsonExpand;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public boolean isTurnOn() {
        return turnOn;
    }

    public String getConfigType() {
        return configType;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonExpand(Object jsonExpand) {
        this.jsonExpand = jsonExpand;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setTurnOn(boolean turnOn) {
        this.turnOn = turnOn;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "AppConfig{" +
                "id='" + id + '\'' +
                ", jsonExpand=" + jsonExpand +
                ", typeCode='" + typeCode + '\'' +
                ", typeName='" + typeName + '\'' +
                ", typeValue='" + typeValue + '\'' +
                ", turnOn=" + turnOn +
                ", configType='" + configType + '\'' +
                ", updateUserName='" + updateUserName + '\'' +
                ", remark='" + remark + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }


    /**
     * 是否开启 AppToken 自动续期
     */
    public static boolean isAppTokenRenewalEnabled() {
        String typeValue = getConfigValue("app_token_renewal");
        // The && chain parses only after the emptiness and numeric checks pass. Only a value of 1
        // enables renewal: "0", "2" or a missing item give false.
        return !TextUtils.isEmpty(typeValue) && CommonUtils.isNumeric(typeValue) && Integer.parseInt(typeValue) == 1;
    }

    /**
     * app_token_renewal_black_list  app token 续期黑名单
     */
    public static List<String> getAppTokenRenewalBlackList() {
        // The list is empty when the item is missing or its value is empty.
        String blackListValue = getConfigValue("app_token_renewal_black_list");
        List<String> blackList = new ArrayList<>();
        if (TextUtils.isEmpty(blackListValue)) {
            return blackList;
        }
        // String.split drops trailing empty pieces, and the check below skips empty pieces in the
        // middle; e.g. "a,,b ," yields [a, b]. The check runs before trim, so a piece of only
        // spaces is not skipped and adds "" to the list.
        String[] split = blackListValue.split(",");
        for (String version : split) {
            if (!TextUtils.isEmpty(version)) {
                blackList.add(version.trim());
            }
        }

        return blackList;
    }

    public static long getAppTokenRenewalTime() {
        // Returns 0 when the value is missing or not numeric; the unit of the number is not fixed
        // here.
        String typeValue = getConfigValue("app_token_renewalTime");
        long time = 0;
        if (!TextUtils.isEmpty(typeValue) && CommonUtils.isNumeric(typeValue)) {
            time = Long.parseLong(typeValue);
        }

        return time;
    }

    /**
     * Shared lookup used by the token readers. Returns "" when no item matches, but returns null
     * if the matching item's value is null; callers test it with TextUtils.isEmpty, which treats
     * both alike. configTypeCode must not be null.
     */
    private static String getConfigValue(String configTypeCode) {
        List<AppConfig> appConfigList = getAppConfigList();
        String configValue = "";
        for (AppConfig config : appConfigList) {
            if (configTypeCode.equals(config.getTypeCode())) {
                configValue = config.getTypeValue();
                break;
            }
        }
        return configValue;
    }


    /**
     * 调用接口，加载服务器配置
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public static void getAppConfig() {
        ApiClient.getInstance().apiService
                .getConfig(UrlConfig.getUgBaseUrl() + "v1/upgrade-config/getConfig", AppConfig.TYPE_CODE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Saves only when the response holds at least one item, so an empty reply keeps the
            // previously cached list.
            if (response != null && response.getData().size() > 0) {
                saveAppConfigList(response.getData());
            }
        }, t -> t.printStackTrace());
    }

    /**
     * 保存app config
     */
    public static void saveAppConfigList(List<AppConfig> list) {
        // A null list is ignored. Any other list, even an empty one, replaces the whole stored
        // JSON instead of merging with it, and getAppConfigList reads it back in the same format.
        if (null != list) {
            String strConfig = new Gson().toJson(list);
            SPUtils.getInstance().put("AppConfig", strConfig);
        }
    }

    /**
     * Hard-coded to false, whatever the stored config holds.
     */
    public static boolean isDebug() {
        return false;
    }
}
