/*
 * Base fragment that runs a live room for a Laya page. startRtc picks a room type from RtcFactory
 * and starts it with a uid taken from the room config or from the signed-in user. After that,
 * joinRoom, setRtcActive, stopRtc and releaseRtc act on that room, and each does nothing while it
 * is null. The room is resumed with the fragment and released when the fragment is destroyed.
 * sendResponseData wraps replies to the courseware in a fixed envelope before sending them to the
 * page.
 */
package com.fendadex.obberen.pad.base;

import android.view.SurfaceView;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.brarevik.layabox.base.BaseLayaFragment;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import com.blankj.utilcode.util.StringUtils;
import app.log2.DtLog;
import app.log.LayaLog;
import app.torravio.AppConfigStore;
import app.common.support.JsonHelper;

import app.rtc.RtcFactory;
import io.rtc.core.room.BaseRoom;

public abstract class BaseRtcFragment extends BaseLayaFragment {

    public BaseRoom rtcHelper; //  rtc 助手

    /**
     * Set to the stored user's id by initData; startRtc falls back to it when the config gives no
     * uid.
     */
    public String userId = "0";   //默认的id


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        UserBeanDoKV userBeanDoKV = UserBeanDoKV.newInstance();
        if (userBeanDoKV.getUserBean() != null && userBeanDoKV.getUserBean().getData() != null) {
            userId = userBeanDoKV.getUserBean().getData().getId();
        }
    }

    public void startRtc(int cpbUse, int startType) {
        DtLog.infoTaggedAlt("cpbUse", "初始化音视频RTC方案 1声网，2腾讯云, cpbUse:" + cpbUse);
        // Only 2 picks TX_RTC; any other value, such as 0, 1 or an unknown number, uses AGORA_RTC.
        if (cpbUse == 2) {
            rtcHelper = RtcFactory.create(RtcFactory.RtcType.TX_RTC);
        } else {
            //默认使用声网
            rtcHelper = RtcFactory.create(RtcFactory.RtcType.AGORA_RTC);
        }
        // If the factory returned null, nothing is started and rtcHelper stays null.
        if (rtcHelper != null) {
            //默认值
            int uid = 0;
            try {
                if (AppConfigStore.getConfig() != null && AppConfigStore.getConfig().roomJson != null) {
                    // The config's watcherUid is used first; any error while reading it is logged
                    // and leaves uid at 0.
                    uid = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "watcherUid");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LayaLog.info("safeUid error");
            }
            // Used only when the config gave no positive uid. For example, watcherUid 0 with
            // userId "512" gives 512, and a non-numeric userId gives 0.
            if (uid <= 0 && !StringUtils.isEmpty(userId)) {
                try {
                    uid = Integer.parseInt(userId);
                } catch (NumberFormatException e) {
                    uid = 0;
                }
            }
            // Set before start so the room starts with this uid.
            rtcHelper.uid = uid;
            rtcHelper.start(startType);
        }
    }

    // 加入直播房间
    public void joinRoom(String roomName) {
        if (rtcHelper != null) {
            DtLog.infoDefault("直播 加入房间，名称:" + roomName);
            rtcHelper.enterRoom(roomName);
        }
    }


    public void sendResponseData(JsonObject data, String coursePath) {
        // Sends {cmd: "responseData", action: "responseData", data: {param: data, path:
        // coursePath}} to the page.
        JsonObject responseJson = new JsonObject();
        JsonObject dataJson = new JsonObject();
        responseJson.addProperty("cmd", "responseData");
        responseJson.addProperty("action", "responseData");
        dataJson.add("param", data);
        dataJson.addProperty("path", coursePath);
        responseJson.add("data", dataJson);

        LayaLog.info("responseDataToLayaAction == 发送回数据给课件" + responseJson.toString());
        sendToLaya(responseJson);
    }


    /**
     * 移除 SurfaceView
     */
    public void detachSurfaceView(SurfaceView surfaceView) {
        ViewParent parent = surfaceView.getParent();
        // Expects the parent to be a FrameLayout.
        if (parent != null) ((FrameLayout) parent).removeView(surfaceView);
    }


    /**
     * While the class has not begun the courseware takes no touches.
     */
    public void setLiveActive(boolean active) {
        setTouchable(active);
    }

    public void setRtcActive(boolean active) {
        // Only true resumes the room; false does nothing.
        if (rtcHelper != null && active) {
            rtcHelper.resume();
        }
    }

    /**
     * Takes the room's video views off the page before the page is torn down.
     */
    public void releaseRtc() {
        if (rtcHelper == null) {
            return;
        }
        // Goes through all five view maps of the room so every surface it holds is detached; the
        // maps themselves are not cleared.
        for (java.util.Map<Integer, SurfaceView> views : java.util.Arrays.asList(rtcHelper.localSurfaces, rtcHelper.surfaceViews,
                rtcHelper.remoteSurfaceViews, rtcHelper.remoteUsers, rtcHelper.hiddenSurfaces)) {
            for (SurfaceView view : views.values()) {
                if (view != null) {
                    detachSurfaceView(view);
                }
            }
        }
    }

    public void stopRtc() {
        if (rtcHelper != null) {
            rtcHelper.leaveRoom();
        }
    }

    /**
     * Called once the room is left: closes the page.
     */
    public void onLeaveRoom() {
        closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rtcHelper != null) {
            rtcHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rtcHelper != null) {
            rtcHelper.resume();
        }
    }


}
