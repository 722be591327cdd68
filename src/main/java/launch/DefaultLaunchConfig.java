/*
 * Wraps another LaunchConfig and builds the full launch parameter JSON for a course: fixed
 * defaults, user info from the global LaunchProvider, then the base config's own extras, study
 * info and course code. The wrapper copies the base's launch type, and the base's values take
 * priority: its extras overwrite default keys and a non-zero base code replaces the mapping in
 * getCode. A missing provider or base aborts with a toast and a NullPointerException.
 */
package launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.box.AppBootstrap;
import app.laya.LayaGameManager;
import app.laya.util.StoragePaths;
import app.lesson.type.CourseType;
import app.toast.ToastHelper;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.util.Map;

/**
 * 默认课程启动配置。
 */
public class DefaultLaunchConfig extends LaunchConfig {
    public final LaunchConfig base;

    public DefaultLaunchConfig(LaunchConfig base) {
        super(base.launchType);
        this.base = base;
    }

    @Override
    public int getCode() {
        // Maps each course type to a fixed code; RECORD and REPAIR share 9, LIVEPRE and
        // PARENTLIVEPRE share 102, and LIVE or any unlisted type gives 1.
        switch (launchType) {
            case PREVIEW:
                return 4;
            case REVIEW:
                return 2;
            case SUMMARY:
                return 97;
            case SPECIAL:
                return 5;
            case BATTALION:
                return 10;
            case RANK:
                return 11;
            case NEW_STAGE:
                return 14;
            case HOMEWORK:
                return 12;
            case EXERCISE:
                return 15;
            case PRACTICE:
                return 16;
            case GOOVER:
                return 94;
            case GOOVER_YOUNG:
                return 81;
            case GOOVER_PRIMARY:
                return 82;
            case RECORD:
            case REPAIR:
                return 9;
            case AI_VIDEO:
                return 83;
            case DEVICE_TEST:
                return 98;
            case PARENTLIVEPRE:
            case LIVEPRE:
                return 102;
            case LIVE:
            default:
                return 1;
        }
    }

    @Override
    public JsonObject getExtras() {
        LaunchProvider launchProvider = AppBootstrap.getEventHandler();
        requireNonNull(launchProvider, "GlobalProvider 不能为空!");
        requireNonNull(base, "DetailProvider 不能为空!");
        JsonObject jsonObject = new JsonObject();
        //版本号
        String versionName = AppUtils.getAppVersionName();
        // 去除版本名中的字母
        String version = versionName.replaceAll("[a-zA-Z]", "");
        // version has every ASCII letter stripped, so a version name of v2.5.0 is sent as 2.5.0.
        jsonObject.addProperty("version", version);
        addUserVo(launchType, jsonObject, launchProvider);
        String apiPath = launchProvider.getApiBaseUrl();
        jsonObject.addProperty("afterClassEvaAPI", apiPath + "/api_index.php/index/test/afterClassEva");
        jsonObject.addProperty("nativeResPath", StoragePaths.getNativeResPath());
        jsonObject.addProperty("release", "official");

        jsonObject.addProperty("logLevel", "log");

        // nativeVersion carries the device model string.
        jsonObject.addProperty("nativeVersion", DeviceUtils.getModel());
        jsonObject.addProperty("cmd", "getLaunchParam");
        // liveId, teacher and isLessonStart start at 0 and are replaced by same-named keys in the
        // base extras below.
        jsonObject.addProperty("liveId", 0);
        jsonObject.addProperty("teacher", 0);
        jsonObject.addProperty("isLessonStart", 0);
        if (AppBootstrap.isEnabled()) {
            jsonObject.addProperty("showStat", true);
        }
        JsonObject baseExtras = base.getExtras();
        if (baseExtras != null) {
            // JsonObject.add replaces existing keys, so base extras override any default written
            // above.
            for (Map.Entry<String, JsonElement> next : baseExtras.entrySet()) {
                jsonObject.add(next.getKey(), next.getValue());
            }
        }
        JsonObject studyInfo = base.getStudyInfo();
        if (studyInfo != null && studyInfo.size() > 0) {
            jsonObject.add("studyInfoData", studyInfo);
        }
        // Written after the base extras, so it wins over any courseType they carry; for example a
        // base code of 0 with launch type REVIEW yields 2.
        jsonObject.addProperty("courseType", base.getCode() != 0 ? base.getCode() : getCode());
        if (LayaGameManager.isVersion2()) {
            jsonObject.addProperty("layaNativeVersion", "2.1.0");

        }
        return jsonObject;
    }


    /**
     * 写入用户信息 userVO。
     */
    public final void addUserVo(CourseType courseType, JsonObject jsonObject, LaunchProvider launchProvider) {
        // Builds userVO from the provider, then patches id and controlType per course type,
        // relying on addProperty replacing the earlier value.
        JsonObject userVo = new JsonObject();
        //cookie信息
        userVo.add("cookie", launchProvider.getPayload());
        userVo.addProperty("id", launchProvider.getUserId());
        if (CourseType.RECORD == courseType
                || CourseType.AI_VIDEO == courseType
                || CourseType.REPAIR == courseType
                || CourseType.PREVIEW == courseType
                || CourseType.GOOVER == courseType
                || CourseType.GOOVER_YOUNG == courseType
                || CourseType.GOOVER_PRIMARY == courseType) {
            // For the seven types listed, the provider's id is replaced by 0.
            userVo.addProperty("id", 0);
        }
        userVo.addProperty("userType", 2);
        userVo.addProperty("controlType", 1);
        if (CourseType.LIVE == courseType
                || CourseType.RECORD == courseType
                || CourseType.AI_VIDEO == courseType
                || CourseType.REPAIR == courseType
                || CourseType.GOOVER == courseType
                || CourseType.GOOVER_YOUNG == courseType
                || CourseType.GOOVER_PRIMARY == courseType
                || CourseType.LIVEPRE == courseType
                || CourseType.PARENTLIVEPRE == courseType
        ) {
            // controlType defaults to 1 and becomes 0 for the listed types; for example PREVIEW
            // gets id 0 and controlType 1, while LIVE keeps the real id and gets controlType 0.
            userVo.addProperty("controlType", 0);
        }
        String studentName = launchProvider.getName();
        userVo.addProperty("name", studentName);
        //用户头像
        userVo.addProperty("headerImg", launchProvider.getAvatarPath());
        jsonObject.add("userVO", userVo);
    }

    public final void requireNonNull(Object o, String message) {
        if (o == null) {
            // The toast is shown before throwing so the user sees the message even though
            // getExtras aborts.
            ToastHelper.show(message);
            throw new NullPointerException(message);
        }
    }

}
