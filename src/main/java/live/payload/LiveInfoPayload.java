/*
 * Base for live-room launch payloads. Subclasses build the room object in buildLiveInfo, and
 * getExtras decorates it with a userVO block and fixed client flags before returning it. User
 * identity comes from the event handler and the shared config's roomJson.
 */
package live.payload;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;
import com.fendadex.obberen.pad.bean.H5VersionBean;

import app.box.AppBootstrap;
import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import app.common.support.JsonHelper;
import app.lesson.type.CourseType;
import launch.LaunchConfig;
import launch.LaunchProvider;

/**
 * 直播间配置相关
 */
public abstract class LiveInfoPayload extends LaunchConfig {
    public LiveInfoPayload(CourseType launchType) {
        super(launchType);
    }

    /**
     * 公共配置：debug=false，isLiveCourse=true，appType=4，以及 userVO。
     * userVO：
     * cookie：直播的cookie。
     * name：用户名称。
     * id：用户id。
     * userType：类型均为3。
     * controlType：用户角色。
     * headerImg：头像链接。
     */
    @Override
    public JsonObject getExtras() {
        JsonObject buildLiveInfo = buildLiveInfo();
        // A null from buildLiveInfo is returned as null with nothing added.
        if (buildLiveInfo != null) {

            // 用户信息
            addUserInfo(launchType, buildLiveInfo, AppBootstrap.getEventHandler());

            buildLiveInfo.addProperty("debug", false);
            buildLiveInfo.addProperty("isLiveCourse", true);
            buildLiveInfo.addProperty("sdk_pimath", 1);
            buildLiveInfo.addProperty("supportNewLessonRest", true);
            buildLiveInfo.addProperty("appType", 4);
            buildLiveInfo.addProperty("environmentType", EnvironmentHostBean.getEnvironmentType());

            H5VersionBean versionBean = AppConfigStore.getConfig().h5Version;
            if (versionBean != null) {
                buildLiveInfo.addProperty("sdk_version", versionBean.getSdk_version());
            }
            buildLiveInfo.addProperty("sdk_watcher_uid", UserUtils.getUserIdInt());

        }
        return buildLiveInfo;
    }

    /**
     * <p>添加用户相关信息</p>
     */
    public final void addUserInfo(CourseType type, JsonObject origin, LaunchProvider handler) {
        // The cookie is whatever the handler's getPayload returns, added as a JSON element.
        JsonObject userVOJSON = new JsonObject();

        userVOJSON.add("cookie", handler.getPayload());
        // id starts as roomJson's watcherUid and is forced to 0 for the recorded and replay types
        // listed below.
        int uid = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "watcherUid");
        userVOJSON.addProperty("id", uid);

        //非直播类型的id为0
        if (type == CourseType.RECORD //
                || type == CourseType.AI_VIDEO//
                || type == CourseType.REPAIR//
                || type == CourseType.PREVIEW//
                || type == CourseType.GOOVER//
                || type == CourseType.GOOVER_YOUNG//
                || type == CourseType.GOOVER_PRIMARY) {
            userVOJSON.addProperty("id", 0);
        }
        userVOJSON.addProperty("userType", 3);
        userVOJSON.addProperty("controlType", 1);
        // controlType defaults to 1 and becomes 0 for the listed types. PREVIEW is in the first
        // list only, so it gets id 0 and controlType 1. LIVE keeps watcherUid with controlType 0.
        if (type == CourseType.LIVE//
                || type == CourseType.RECORD//
                || type == CourseType.AI_VIDEO//
                || type == CourseType.REPAIR//
                || type == CourseType.GOOVER//
                || type == CourseType.GOOVER_YOUNG//
                || type == CourseType.GOOVER_PRIMARY
                || type == CourseType.LIVEPRE
                || type == CourseType.PARENTLIVEPRE) {
            userVOJSON.addProperty("controlType", 0);
        }

        userVOJSON.addProperty("name", handler.getName());
        userVOJSON.addProperty("headerImg", handler.getAvatarPath());

        origin.add("userVO", userVOJSON);

    }

    public abstract JsonObject buildLiveInfo();
}
