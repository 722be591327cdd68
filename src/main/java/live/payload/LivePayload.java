/*
 * Launch payload for a live room or its pre-live page. It reads the shared roomJson to build live
 * info, an evaluation block and socket connection details. LiveInfoPayload.getExtras then adds
 * user and client fields on top.
 */
package live.payload;

import com.google.gson.JsonObject;

import app.box.AppBootstrap;
import app.torravio.AppConfigStore;
import app.common.support.JsonHelper;
import app.lesson.type.CourseType;

/**
 * 直播间启动配置
 */
public class LivePayload extends LiveInfoPayload {
    /**
     * Instantiates a new Live payload.
     *
     * @param launchType the launch type
     */
    public LivePayload(CourseType launchType) {
        super(launchType);
    }

    @Override
    public int getCode() {
        // LIVEPRE gives 102, and every other type gives 1.
        if (getLaunchType() == CourseType.LIVEPRE) {//直播前页
            return 102;
        } else {
            return 1;
        }
    }


    @Override
    public JsonObject getStudyInfo() {
        return super.getStudyInfo();
    }

    /**
     * 		<li>liveId：直播id</li>
     * 		<li>teacher：老师id</li>
     * 		<li>isLessonStart：课程状态</li>
     * 		<li>extra：lesson 信息</li>
     * 		<li>stageEvaData：评测数据</li>
     *
     */
    @Override
    public JsonObject buildLiveInfo() {
        JsonObject jsonObject = AppConfigStore.getConfig().roomJson;
        JsonObject info = new JsonObject();
        info.addProperty("liveId", JsonHelper.getInt(jsonObject, "liveId"));
        info.addProperty("teacher", JsonHelper.getInt(jsonObject, "teacherId"));
        info.addProperty("isLessonStart", JsonHelper.getInt(jsonObject, "liveStatus"));
        // isLiveCourse and appType are set here and set again to the same values by
        // LiveInfoPayload.getExtras.
        info.addProperty("isLiveCourse", true);
        info.addProperty("appType", 4);

        JsonObject stageEvaData = new JsonObject();
        // The submit URL is made by appending the API path to the value of getApiBaseUrl.
        stageEvaData.addProperty("submitAnswerAPI", AppBootstrap.getEventHandler().getApiBaseUrl() + "/api_index.php/index/test/push");
        stageEvaData.addProperty("liveId", JsonHelper.getInt(jsonObject, "liveId"));
        info.add("stageEvaData", stageEvaData);


        // The whole roomJson goes in as "extra" alongside the fields picked out of it above.
        info.add("extra", jsonObject);
        //直播扩展信息
        info.addProperty("knowledge", JsonHelper.getInt(jsonObject, "knowledge"));

        int courseType = JsonHelper.getInt(jsonObject, "courseType");
        //可回放且当前课程类型可回放时开启自动回放
        if (AppConfigStore.getConfig().isRecordEnabled() && (courseType == 1
                || courseType == 2 || courseType == 96 || courseType == 5)) {
            info.addProperty("openPlaybackRecord", "YES");
        }

        info.add("socketInfo", buildSocketInfo());
        return info;
    }

    /**
     * <ul>
     * <li>domain：域名</li>
     * <li>ip：ip</li>
     * <li>port：端口</li>
     * <li>portWSS：端口</li>
     * <li>roomID：房间id</li>
     * </ul>
     */
    public JsonObject buildSocketInfo() {
        // Each value is read as a string and renamed: roomId goes to roomID, socketPortWss to
        // portWSS, socketDomain to domain, socketIp to ip, and socketPort to port.
        JsonObject liveInfo = AppConfigStore.getConfig().roomJson;
        JsonObject socketInfo = new JsonObject();
        socketInfo.addProperty("roomID", JsonHelper.getString(liveInfo, "roomId"));
        socketInfo.addProperty("portWSS", JsonHelper.getString(liveInfo, "socketPortWss"));
        socketInfo.addProperty("domain", JsonHelper.getString(liveInfo, "socketDomain"));
        socketInfo.addProperty("ip", JsonHelper.getString(liveInfo, "socketIp"));
        socketInfo.addProperty("port", JsonHelper.getString(liveInfo, "socketPort"));

        return socketInfo;
    }
}
