/*
 * Hosts a LayaBox conch engine view inside a container supplied by a subclass, and connects that
 * engine to native code in both directions. setupLaya registers an observer on the
 * laya_js_call_key LiveEventBus channel and then builds the engine. createLayaView opens the
 * jsCallEnabled gate and releaseLayaView closes it; the observer drops every event while the gate
 * is closed. Observed events are parsed from JSON and routed to the optional LayaCallback, to
 * LiveViewManager video control or to the sound player. msgH5 events run a request/reply protocol
 * with H5 in which each reply echoes the request's msgid through LayaBridge.nativeCallJSB64, and
 * requestData calls are posted through LayaViewModel. Lifecycle methods pause, resume and release
 * the engine, and back navigation may post a reload.
 */
package com.fendadex.obberen.pad.base;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brarevik.layabox.command.bean.ResourceTabInfo;
import com.fendadex.js.JSCommonAPI;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.AppConfigBean;
import com.fendadex.obberen.pad.bean.CourseMainBean;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;
import com.fendadex.obberen.pad.bean.H5DiskDataBean;
import com.fendadex.obberen.pad.bean.H5DiskDataBeanDoKV;
import com.fendadex.obberen.pad.bean.H5VersionBean;
import com.fendadex.obberen.pad.bean.MyInfoBean;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.ui.LottieAnimationActivity;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.LayaViewModel;

import app.laya.LayaEngineSettings;
import app.laya.engine.EngineSettings;
import app.laya.engine.LayaEngine;
import app.laya.conch.LayaConchEngine;
import app.laya.bridge.LayaBridge;
import app.laya.bridge.LayaReceive;
import app.lesson.type.CourseType;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import app.net.api.ApiConfig;
import download.core.DownloadManager;
import app.oss.OssConfigStore;
import app.course.enums.PageState;
import app.course.enums.TrackingEvent;
import analytics.mta.MtaTracker;
import app.torravio.AppConfigStore;
import app.torravio.MyInfoLiveData;
import app.torravio.UserUtils;
import app.torravio.WaitingTorraVio;
import app.dialog.ModuleMessageDialog;
import agora.ui.LiveViewManager;
import app.common.support.AudioPlayer;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import app.common.support.ThrottleTimer;
import data.exception.ExceptionHandler.ApiException;
import data.observer.NetworkObserver;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import retrofit2.HttpException;

/**
 * LayaBox引擎Activity基类
 * 封装LayaEngine的初始化、生命周期管理和通用事件处理
 *
 */
public abstract class BaseLayaActivity extends LottieAnimationActivity {
    /**
     * LayaBox引擎接口对象
     */
    public LayaEngine layaView = null;
    /**
     * LayaBox引擎配置对象
     */
    public EngineSettings layaHandler = null;
    /**
     * LayaBox引擎视图容器布局
     */

    public FrameLayout containerLayout;
    /**
     * 音频播放器实例
     */
    public AudioPlayer soundPlayer;
    /**
     * LayaBox引擎是否已经初始化完成
     */
    public boolean layaReady = false;
    /**
     * 课程状态
     */
    public PageState courseState = PageState.PREPARED;
    /**
     * JS回调监听是否可用（页面销毁后为false）
     */
    public boolean jsCallEnabled = false;
    /**
     * H5 UI回调监听器
     */
    public H5UiListener h5UiListener;
    /**
     * 计划打开的视图类型（暂存）
     */
    public TrackingEvent pendingViewType;
    /**
     * 计划打开的参数（暂存）
     */
    public JsonObject pendingParam;
    /**
     * Laya引擎回调
     */
    public LayaCallback callback;

    /**
     * 是否为Native模式
     */
    public boolean nativeMode = false;

    /**
     * 节流计时器
     */
    public ThrottleTimer throttle = new ThrottleTimer(2000L);

    /**
     * 环境初始化
     */
    public void setupLaya() {
        // The container comes from the subclass's getLayaContainer. When it is null, neither the
        // JS observer nor the engine is set up, so jsCallEnabled and layaReady both stay false.
        // soundPlayer is still assigned in that case.
        containerLayout = getLayaContainer();

        // 播放声音初始化
        soundPlayer = AudioPlayer.getInstance();

        // The observer is registered before the engine is built. createLayaView sets jsCallEnabled
        // to true only as its last step, so the observer already exists when the gate opens.
        if (containerLayout != null) {
            registerJsCallListener();
            createLayaView();
        }
    }

    /**
     * 处理按键事件
     * 重写此方法实现按键事件的特殊处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截back按钮,不在下层activity中处理返回按钮监听
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // A BACK key-down returns here without calling super.dispatchKeyEvent, so neither the
            // views nor the activity's onKeyDown receive it. The BACK key-up and every other key
            // still pass through to super.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 处理通用消息 用于学生私聊、上麦
     *
     * @param mateMessage 消息内容
     */
    public final void dispatchMateMessage(String mateMessage) {
        // The raw message is printed to standard output before any checks, so even empty or
        // unusable messages appear there.
        System.out.println("mateMessage:-->" + mateMessage);
        // Mate messages carry a numeric mainType and a string minorType. An empty message or a
        // missing minorType ends handling before any callback runs.
        if (StringUtils.isEmpty(mateMessage)) {
            return;
        }
        // privateChat and onAir are handled only with mainType 1, and getGlobalData only with
        // mainType 2. firstLevelReady is accepted with any mainType, and any other combination is
        // ignored.
        JsonObject jsonObject = JsonHelper.parseJsonObject(mateMessage);
        int mainType = JsonHelper.getInt(jsonObject, "mainType");
        String minorType = JsonHelper.getString(jsonObject, "minorType");
        if (StringUtils.isEmpty(minorType)) {
            return;
        }
        // The data object is turned into a map, and each map value is serialized back to JSON and
        // read as an indexed object: key "1" holds a flag and key "2" holds the user ids. Only
        // entries whose flag is privateChat reach onPrivateChatUsers, so one message can fire the
        // callback several times or not at all.
        if (minorType.equals("privateChat") && mainType == 1) {
            JsonElement jsonData = JsonHelper.getJsonObject(jsonObject, "data");
            if (jsonData == null || jsonData.isJsonNull()) {
                return;
            }

            // A new Gson is created for each message. The values are re-serialized one by one so
            // JsonHelper can read them as JsonObjects.
            Gson gson = new Gson();
            HashMap<Integer, Object> dataMap = gson.fromJson(jsonData, HashMap.class);
            for (Map.Entry<Integer, Object> objectEntry : dataMap.entrySet()) {
                JsonObject mData = JsonHelper.parseJsonObject(gson.toJson(objectEntry.getValue()));
                JsonHelper.getInt(mData, "0");
                String flag = JsonHelper.getString(mData, "1");
                JsonObject param = JsonHelper.getJsonObject(mData, "2");
                if (flag.equals("privateChat")) {
                    List<Long> userIds = JsonHelper.toLongList(param);
                    if (callback != null) callback.onPrivateChatUsers(userIds);
                }
            }
        } else if (minorType.equals("onAir") && mainType == 1) {
            // Decoded the same way as privateChat, except that entries flagged onAir are passed to
            // onAirStudents.
            JsonElement jsonData = JsonHelper.getJsonObject(jsonObject, "data");
            if (jsonData == null || jsonData.isJsonNull()) {
                return;
            }

            Gson gson = new Gson();
            HashMap<Integer, Object> dataMap = gson.fromJson(jsonData, HashMap.class);
            for (Map.Entry<Integer, Object> objectEntry : dataMap.entrySet()) {
                JsonObject mData = JsonHelper.parseJsonObject(gson.toJson(objectEntry.getValue()));
                JsonHelper.getInt(mData, "0");
                String flag = JsonHelper.getString(mData, "1");
                JsonObject param = JsonHelper.getJsonObject(mData, "2");
                if (flag.equals("onAir")) {
                    List<Long> userIds = JsonHelper.toLongList(param);
                    if (callback != null) callback.onAirStudents(userIds);
                }
            }
        } else if (minorType.equals("firstLevelReady")) {
            // firstLevelReady carries no payload; only the callback is notified.
            if (callback != null) callback.onFirstLevelReady();
        } else if (minorType.equals("getGlobalData") && mainType == 2) {
            // getGlobalData sends data as an array of key/value objects rather than an indexed
            // map. Each element is cast to JsonObject. The keys privateChat and onAir feed the
            // same two callbacks as the mainType 1 messages, and all other keys are skipped.
            JsonArray jsonArray = JsonHelper.getJsonArray(jsonObject, "data");
            for (JsonElement dataJson : jsonArray) {
                JsonObject dataJObj = (JsonObject) dataJson;
                String key = JsonHelper.getString(dataJObj, "key");
                JsonObject value = JsonHelper.getJsonObject(dataJObj, "value");
                if (!StringUtils.isEmpty(key) && key.equals("privateChat")) {
                    List<Long> userIds = JsonHelper.toLongList(value);
                    if (callback != null) callback.onPrivateChatUsers(userIds);
                } else if (!StringUtils.isEmpty(key) && key.equals("onAir")) {
                    List<Long> userIds = JsonHelper.toLongList(value);
                    if (callback != null) callback.onAirStudents(userIds);
                }
            }
        }
    }

    /**
     * 处理Mate消息
     *
     * @param mateMessage 消息内容
     */
    public static void forwardMate(BaseLayaActivity activity, String mateMessage) {
        // Static entry point used by the anonymous observer with BaseLayaActivity.this. It only
        // delegates to the instance method.
        activity.dispatchMateMessage(mateMessage);
    }

    /**
     * 处理H5响应的消息
     *
     * @param msgH5 消息内容
     */
    public final void handleH5Message(String msgH5) {
        // H5 messages are JSON objects with action, msgid and data, and the action is matched
        // ignoring case. Request-style actions (initH5, requestOpenView, requestData, setLocalData
        // and getLocalData) are handled only when msgid is non-empty, because each reply carries
        // that msgid back. Notification-style actions need no msgid.
        if (StringUtils.isEmpty(msgH5)) {
            return;
        }
        JsonObject jsMsgH5 = JsonHelper.parseJsonObject(msgH5);
        String action = JsonHelper.getString(jsMsgH5, "action");
        String msgId = JsonHelper.getString(jsMsgH5, "msgid");
        JsonObject data = JsonHelper.getJsonObject(jsMsgH5, "data");
        if (!StringUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase("initH5") && !StringUtils.isEmpty(msgId)) {
                //h5获取当前包的版本号
                if (data != null && data.size() > 0) {
                    // A non-empty data object from initH5 replaces the stored h5Version in the
                    // shared app config. An empty or missing data object keeps the previous value.
                    AppConfigStore.getConfig().h5Version = new Gson().fromJson(data, H5VersionBean.class);
                }
                // The initNative reply reports fixed version and release strings, the screen width
                // and height from ScreenUtils, the manufacturer name and the platform name.
                JsonObject response = new JsonObject();
                response.addProperty("action", "initNative");
                JsonObject dataJson = new JsonObject();
                dataJson.addProperty("version", "3.0.0");
                dataJson.addProperty("release", "dev");
                dataJson.addProperty("appWidth", ScreenUtils.getScreenWidth());
                dataJson.addProperty("appHeight", ScreenUtils.getScreenHeight());
                dataJson.addProperty("device", DeviceUtils.getManufacturer());
                dataJson.addProperty("platform", "Android");
                int env;
                // environmentType is chosen by an exact string match of the configured base URL
                // against four hosts. For example, the same host with a trailing slash, or any
                // unlisted host, matches no case and sends -1.
                switch (EnvironmentHostBean.getBaseUrl()) {
                    case "https://www.school.example":
                        env = 4;
                        break;
                    case "https://dev.school.example":
                        env = 1;
                        break;
                    case "https://uat.school.example":
                        env = 0;
                        break;
                    case "https://preprod.school.example":
                        env = 3;
                        break;
                    default:
                        env = -1;
                        break;
                }
                dataJson.addProperty("environmentType", env);
                // device_type depends only on whether DeviceUtils reports a tablet.
                dataJson.addProperty("device_type", DeviceUtils.isTablet() ? "ApadStudent" : "AphoneStudent");
                response.addProperty("msgid", msgId);
                response.add("data", dataJson);
                // The reply echoes the msgid that H5 sent with initH5.
                LayaBridge.nativeCallJSB64(response.toString());
            } else if (action.equalsIgnoreCase("requestOpenView") &&
                    !StringUtils.isEmpty(msgId)) {
                // module and subModule are mapped to a TrackingEvent. The reply always reports
                // returnCode 0, carries the type from viewTypeName, echoes module, subModule and
                // param, and is sent before any native view is opened.
                String module = JsonHelper.getString(data, "module");
                String subModule = JsonHelper.getString(data, "subModule");
                TrackingEvent viewType = TrackingEvent.getEnum(module, subModule);
                JsonObject response = new JsonObject();
                response.addProperty("action", "requestOpenViewResult");
                JsonObject dataJson = new JsonObject();
                dataJson.addProperty("returnCode", 0);
                dataJson.addProperty("type", viewTypeName(viewType));
                dataJson.addProperty("module", JsonHelper.getString(data, "module"));
                dataJson.addProperty("subModule", JsonHelper.getString(data, "subModule"));
                dataJson.add("param", JsonHelper.getJsonObject(data, "param"));
                response.addProperty("msgid", msgId);
                response.add("data", dataJson);
                LayaBridge.nativeCallJSB64(response.toString());
                // Every view type except TrackingEvent.h5 goes on to requestOpenNativeView. For
                // example, a record$ai_view request is reported to H5 as type H5 above, but it
                // still reaches requestOpenNativeView because only h5 is excluded here.
                if (viewType != TrackingEvent.h5) {
                    requestOpenNativeView(viewType, msgId, module, JsonHelper.getJsonObject(data, "param"));
                }
                //获取云端资源空间
                if ("main_ui".equals(JsonHelper.getString(data, "module"))) {
                    // Opening main_ui also fetches the cloud storage config. The request is
                    // subscribed on the io scheduler, observed on the main thread, and its data is
                    // saved into OssConfigStore. Errors are only printed.
                    ApiClientManager.getInstance().getEduApi().getOssConfig("tencent_oss")
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(bindUntilDestroy())
                            .subscribe(it -> OssConfigStore.getInstance().saveConfig(it.getData()), Throwable::printStackTrace);
                }
            } else if (action.equalsIgnoreCase("requestData") &&
                    !StringUtils.isEmpty(msgId)) {
                // param is read twice into params1 and param, both from data.param. arkKey inside
                // it picks a base URL from ApiConfig's map, and key stays null when that map is
                // absent or has no entry for arkKey.
                String path = JsonHelper.getString(data, "path");
                JsonObject params1 = JsonHelper.getJsonObject(data, "param");
                String arkKey = JsonHelper.getString(params1, "arkKey");//判断是哪个字段
                JsonObject param = JsonHelper.getJsonObject(data, "param");
                JsonObject headers = JsonHelper.getJsonObject(data, "headers");

                String key = ApiConfig.getApiUrlMapOrNull() != null ? ApiConfig.getApiUrlMapOrNull().get(arkKey) : null;
                // The values H5 sent for these identity and device headers are removed before the
                // request is posted, so they are never forwarded from H5.
                headers.remove("klzz_ol_home_token");
                headers.remove("klzz_ol_home_time");
                headers.remove("klzz_ol_home_uid");
                headers.remove("version_number");
                headers.remove("device_type");
                headers.remove("DEVICEID");
                headers.remove("");

                if (!StringUtils.isEmpty(arkKey)) {
                    if ("newCourse".equals(arkKey)) {
                    }
                }

                // Unlike the main_ui config fetch, no observeOn is applied here. Success is passed
                // to sendResponseData and failure to sendHttpError, and both reply with action
                // responseData and this msgId.
                getViewModel(LayaViewModel.class).postJson(path, param, headers, key)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).to(bindUntilDestroy())
                        .subscribe(new NetworkObserver<JsonObject>() {
                            @Override
                            public void onNext(JsonObject json) {
                                forwardResponseData(BaseLayaActivity.this, json, arkKey, path, msgId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                forwardHttpError(BaseLayaActivity.this, e, msgId);
                            }
                        });
            } else if (action.equalsIgnoreCase("setLocalData") &&
                    !StringUtils.isEmpty(msgId)) {
                // With type app, the value is kept in memory in the shared app config's
                // jsonElements. With type disk, the persisted H5DiskDataBean is loaded, or created
                // empty if none exists; the value is saved into it and the whole bean is written
                // back. Any other type stores nothing.
                String type = JsonHelper.getString(data, "type");
                String key = JsonHelper.getString(data, "key");
                JsonElement value = data.get("value");
                if (type.equalsIgnoreCase("app")) {
                    AppConfigStore.getConfig().jsonElements.put(key, value);
                } else if (type.equalsIgnoreCase("disk")) {
                    H5DiskDataBean h5DiskDataBean = H5DiskDataBeanDoKV.newInstance().getH5DiskDataBean();
                    if (h5DiskDataBean == null) {
                        h5DiskDataBean = new H5DiskDataBean();
                    }
                    h5DiskDataBean.saveValue(key, value);
                    H5DiskDataBeanDoKV.newInstance().setH5DiskDataBean(h5DiskDataBean);
                }
                // The reply reports returnCode 0 with the key, whichever store was written,
                // including when neither was.
                JsonObject response = new JsonObject();
                response.addProperty("action", "setLocalDataResult");
                JsonObject dataJson = new JsonObject();
                dataJson.addProperty("returnCode", 0);
                dataJson.addProperty("key", key);
                response.addProperty("msgid", msgId);
                response.add("data", dataJson);
                LayaBridge.nativeCallJSB64(response.toString());
            } else if (action.equalsIgnoreCase("getLocalData") &&
                    !StringUtils.isEmpty(msgId)) {
                String type = JsonHelper.getString(data, "type");
                String key = JsonHelper.getString(data, "key");
                // Reads from the same two stores that setLocalData writes. An unknown type leaves
                // value null.
                JsonElement value = null;
                if (type.equalsIgnoreCase("app")) {
                    value = AppConfigStore.getConfig().jsonElements.get(key);
                } else if (type.equalsIgnoreCase("disk")) {
                    H5DiskDataBean h5DiskDataBean = H5DiskDataBeanDoKV.newInstance().getH5DiskDataBean();
                    if (h5DiskDataBean == null) {
                        h5DiskDataBean = new H5DiskDataBean();
                    }
                    value = h5DiskDataBean.getH5Value(key);
                }
                JsonObject response = new JsonObject();
                response.addProperty("action", "getLocalDataResult");
                JsonObject dataJson = new JsonObject();
                // A null value produces returnCode 300 and an empty object, so H5 always receives
                // a value field. For example, a getLocalData call with an unknown type gets
                // {returnCode:300, key, value:{}}.
                dataJson.addProperty("returnCode", value == null ? 300 : 0);
                dataJson.addProperty("key", key);
                dataJson.add("value", value == null ? new JsonObject() : value);
                response.addProperty("msgid", msgId);
                response.add("data", dataJson);
                LayaBridge.nativeCallJSB64(response.toString());
            } else if (action.equalsIgnoreCase("action_log")) {
                //h5日志输出
                int showLogType = JsonHelper.getInt(data, "type");
                // The log level comes from data.type: 0 and 3 log as info, 1 as a warning and 2 as
                // an error. Any other type logs nothing.
                switch (showLogType) {
                    case 0:
                    case 3:
                        DtLog.infoTagged("  h5  ", JsonHelper.getString(data, "message"));
                        break;
                    case 1:
                        DtLog.warnTagged("  h5  ", JsonHelper.getString(data, "message"));
                        break;
                    case 2:
                        DtLog.taggedError("  h5  ", JsonHelper.getString(data, "message"));
                        break;
                }

            } else if (action.equalsIgnoreCase("action_failed")) {
                //弹窗提示
                showActionError(data.toString());
            } else if (action.equalsIgnoreCase("action_shutdown_h5_ui_success")) {
                // 处理关闭H5 UI成功的回调
                if (h5UiListener != null) {
                    // Passes back the view type and param that requestOpenNativeView stored last.
                    // If a second requestOpenView arrives before H5 confirms the first, this reply
                    // carries the second request's values.
                    h5UiListener.onShutdownH5UiSuccess(pendingViewType, pendingParam);
                }
            } else if (action.equalsIgnoreCase("action_page_prepared")) {
                // 处理页面准备完成的回调
                if (h5UiListener != null) {
                    // This notification and the two after it need no msgid, and each does nothing
                    // when no H5UiListener is set.
                    h5UiListener.onPagePrepared();
                }
            } else if (action.equalsIgnoreCase("action_flush_top_ui_success")) {
                // 处理刷新顶部UI成功的回调
                if (h5UiListener != null) {
                    h5UiListener.onFlushTopUiSuccess();
                }
            } else if (action.equalsIgnoreCase("action_open_view_success")) {
                // 处理打开视图成功的回调
                if (h5UiListener != null) {
                    h5UiListener.onOpenViewSuccess();
                }
            } else if (action.equalsIgnoreCase("data_statistics")) {

                // Forwards an H5 analytics event, with its param object serialized to a string.
                MtaTracker.trackH5Event(
                        JsonHelper.getString(data, "eventKey"),
                        JsonHelper.getString(data, "eventValue"),
                        JsonHelper.getJsonObject(data, "param").toString()
                );
            } else if (action.equalsIgnoreCase("class_time_off")) {
                // time is read as a long, and cardData and publicConfig are decoded with Gson into
                // course beans. The three values then start the shared WaitingTorraVio instance.
                long class_time_off = JsonHelper.getLong(data, "time");
                CourseMainBean.ListBean cardData = new Gson().fromJson(JsonHelper.getJsonObject(data, "cardData"), CourseMainBean.ListBean.class);
                CourseMainBean.PublicConfigBean publicConfig = new Gson().fromJson(JsonHelper.getJsonObject(data, "publicConfig"), CourseMainBean.PublicConfigBean.class);
                //开启上课定时任务
                WaitingTorraVio.getInstance().start(class_time_off, cardData, publicConfig);
            }
        }
    }

    /**
     * 处理H5响应的消息
     *
     * @param msgH5 消息内容
     */
    public static void forwardMsgH5(BaseLayaActivity activity, String msgH5) {
        // Static entry point used by the JS observer for msgH5 events; it only delegates.
        activity.handleH5Message(msgH5);
    }

    /**
     * h5请求回调
     */
    public static void forwardHttpError(BaseLayaActivity activity, Throwable e, String msgId) {
        // Called from the requestData observer's onError with the request's msgId.
        activity.sendHttpError(e, msgId);
    }

    /**
     * 将h5请求的错误返回给H5
     */
    public final void sendHttpError(Throwable e, String msgId) {
        // ApiException and retrofit HttpException produce a detailed reply. Any other error is
        // returned with its message only.
        if (e instanceof ApiException) {
            // For an ApiException, its body string is parsed and sent to H5 as param under action
            // responseData, the same shape as a successful reply, so H5 receives the server's own
            // payload.
            ApiException httpException = (ApiException) e;
            String message = httpException.body;
            DtLog.error("laya.h5.http.error:" + message);
            JsonObject response = new JsonObject();
            response.addProperty("action", "responseData");
            JsonObject dataJson = new JsonObject();
            dataJson.add("param", JsonHelper.parseJsonObject(message));
            response.addProperty("msgid", msgId);
            response.add("data", dataJson);
            LayaBridge.nativeCallJSB64(response.toString());
        } else {
            // Every other error is logged by its message and answered with a small param object
            // built here.
            DtLog.error("laya.h5.http.error:" + e.getMessage());
            JsonObject response = new JsonObject();
            response.addProperty("action", "responseData");
            JsonObject dataJson = new JsonObject();
            JsonObject param = new JsonObject();
            // For a plain HTTP failure, H5 receives the status code and message in place of a
            // body; any other error gives the message only.
            if (e instanceof HttpException) {
                // Only a retrofit HttpException adds code. For example, a 500 response yields
                // param {code:500, msg:...}, while a timeout or other exception yields just msg.
                param.addProperty("code", ((HttpException) e).code());
            }
            param.addProperty("msg", e.getMessage());
            dataJson.add("param", param);
            response.addProperty("msgid", msgId);
            response.add("data", dataJson);
            LayaBridge.nativeCallJSB64(response.toString());
        }
    }


    /**
     * 处理httpResponse响应的消息
     */
    public static void forwardResponseData(BaseLayaActivity activity, JsonObject responseData, String arkKey, String path, String msgId) {
        // Called from the requestData observer's onNext; it only delegates.
        activity.sendResponseData(responseData, arkKey, path, msgId);
    }

    /**
     * 处理httpResponse响应的消息
     *
     * @param data    消息内容
     * @param arkKey  arkKey
     * @param path    path
     * @param msgId   msgId
     */
    public final void sendResponseData(JsonObject data, String arkKey, String path,
                                  String msgId) {
        // Some responses are also stored natively before being relayed: my/info only when there is
        // no arkKey, login or the password-recovery and register paths, and appConfig. The first
        // matching branch wins.
        if (StringUtils.isEmpty(arkKey) && "/api_index.php/index/my/info".equals(path)) {
            //保存个人信息
            RxHttpResponse<MyInfoBean> listBeanRxHttpResponse = new Gson().fromJson(data,
                    new TypeToken<RxHttpResponse<MyInfoBean>>() {
                    }.getType());
            // The RxHttpResponse wrapper is unwrapped, and only its data is posted to
            // MyInfoLiveData.
            MyInfoLiveData.postMyInfo(listBeanRxHttpResponse.getData());
        } else if ("login".equals(arkKey) ||
                "/api_index.php/index/publics/findPassword".equals(path) ||
                "/api_index.php/index/account/register".equals(path)) {
            //保存登录信息
            UserBean userBean = new Gson().fromJson(data, UserBean.class);
            // For login, the whole response object, not a data field, is decoded as UserBean. A
            // null result is not stored.
            if (userBean != null) {
                UserUtils.setUser(userBean);
            }

        } else if ("appConfig".equals(arkKey)) {
            //保存app配置信息
            RxHttpResponse<AppConfigBean> appConfigResponse = new Gson().fromJson(data,
                    new TypeToken<RxHttpResponse<AppConfigBean>>() {
                    }.getType());
            // Unlike login, appConfig unwraps RxHttpResponse and stores only its data in the
            // shared config.
            AppConfigStore.getConfig().setAppConfig(appConfigResponse.getData());
        }

        // Every response is relayed whichever branch ran. H5 receives the unchanged response
        // object as param, with the request's msgid, under the same responseData action that
        // errors use.
        JsonObject response = new JsonObject();
        response.addProperty("action", "responseData");
        JsonObject dataJson = new JsonObject();
        dataJson.add("param", data);
        response.addProperty("msgid", msgId);
        response.add("data", dataJson);
        LayaBridge.nativeCallJSB64(response.toString());
    }

    /**
     * 是否为Native模式
     */
    public static boolean isNativeMode(BaseLayaActivity activity) {
        // Reads the nativeMode flag. The flag starts false and is only set outside the code shown
        // here.
        return activity.nativeMode;
    }

    /**
     * 注册JS调用监听器
     * 监听来自H5/JS的各种指令，并分发给对应的回调方法
     */
    public final void registerJsCallListener() {
        // 注册jsCallLaya监听
        LiveEventBus.get("laya_js_call_key", LayaReceive.class).observe(this, new Observer<LayaReceive>() {
            @Override
            public void onChanged(LayaReceive event) {
                // Every event is dropped while jsCallEnabled is false, which covers the time
                // before createLayaView finishes and after releaseLayaView. The observer is
                // attached with this activity as its lifecycle owner.
                if (!jsCallEnabled) return;

                // For most event kinds, params is a JSON string. The cases below replace a null
                // msg with an empty string before parsing it.
                String msg = event.getParams();

                // Each case reads its own fields, and a case with no callback set does nothing,
                // except the cases that drive LiveViewManager or the sound player directly.
                switch (event.getCallEnum()) {
                    case launchInit:
                        // 启动初始化
                        if (callback != null) callback.onLaunchInit();
                        break;
                    case mate:
                        // 消息  mate_chat ， JsonObject
                        forwardMate(BaseLayaActivity.this, msg);
                        break;
                    case msgH5:
                        // 响应 msgH5
                        forwardMsgH5(BaseLayaActivity.this, msg);
                        break;
                    case dismissLoadingView:
                        // 隐藏加载界面
                        if (callback != null) callback.onLoadingDismiss();
                        break;
                    case netStatus:
                        // 网络状态
                        JsonObject netStatus = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        String status = JsonHelper.getString(netStatus, "status");
                        if (!StringUtils.isEmpty(status) && status.equals("statusRelogin")) {
                            if (callback != null) callback.onStatusRelogin();
                        }
                        break;
                    case sendPlaybackDataToNative:
                        // 课程回放
                        JsonObject jsonPlaybackData = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // Playback messages are handled only when args.type is playbackRecord,
                        // which is also the type sendRecordEvent sends to the engine.
                        JsonObject jsonObject = JsonHelper.getJsonObject(jsonPlaybackData, "args");
                        String type = JsonHelper.getString(jsonObject, "type");
                        if (StringUtils.isEmpty(type) || !type.equals("playbackRecord")) {
                            break;
                        }
                        String action = JsonHelper.getString(jsonObject, "action");
                        if (StringUtils.isEmpty(action)) {
                            // This return leaves onChanged entirely; here it has the same effect
                            // as a break.
                            return;
                        }
                        if (action.equals("ready")) {
                            DtLog.infoTaggedAlt("  h5  ", "startRecord：" + "-1");
                            if (callback != null) callback.onPlaybackReady();
                        } else if (action.equals("sendData")) {
                            JsonObject dataJson = JsonHelper.getJsonObject(jsonObject, "frameData");
                            // The frameData object is serialized, and its first and last
                            // characters, the outer braces, are cut off. For example, {"a":1}
                            // reaches onPlaybackFrame as "a":1. An empty object is not forwarded.
                            if (dataJson.size() > 0) {
                                String substring = dataJson.toString();
                                substring = substring.substring(1, substring.length() - 1);
                                if (callback != null) callback.onPlaybackFrame(substring);
                            }
                        }
                        break;
                    case sendCourseStateToNative:
                        // 课程状态
                        JsonObject jsonNatives = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        JsonObject jsonNative = JsonHelper.getJsonObject(jsonNatives, "args");
                        String state = JsonHelper.getString(jsonNative, "state");
                        // courseState is updated before the callback runs, so the field already
                        // holds the new state when the callback reads it.
                        courseState = PageState.getType(state);
                        if (callback != null) callback.onCourseStateChanged(courseState);
                        break;
                    case lessonStart:
                        // 课程开始
                        if (callback != null) callback.onLessonStart();
                        break;
                    case lessonEnd:
                        // 课程结束
                        if (callback != null) callback.onLessonEnd();
                        break;
                    case setOnAir:
                        // 上麦 JsonObject
                        JsonObject jsonOnair = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        int uid = JsonHelper.getInt(jsonOnair, "uid");
                        int screenType = JsonHelper.getInt(jsonOnair, "screenType");
                        // The call is skipped when either uid or screenType equals -1.
                        if (uid != -1 && screenType != -1) {
                            if (callback != null) callback.onSetOnAir(screenType, uid);
                        }
                        break;
                    case updateUsers:
                        // 更新分组用户 JsonArray
                        JsonArray usersArray = JsonHelper.parseJsonArray((msg == null) ? "" : msg);
                        if (callback != null) callback.updateUsers(usersArray);
                        break;
                    case updateLessonStatus:
                        // 课程状态 JsonObject
                        if (AppConfigStore.getConfig().coursesType == CourseType.PREVIEW ||
                                AppConfigStore.getConfig().coursesType == CourseType.REVIEW) {
                            // For PREVIEW and REVIEW courses, the whole status object is passed
                            // with editorId -1 and the brush off. The early return also skips
                            // parsing when no callback is set.
                            if (callback == null) return;
                            JsonObject lessonStatus = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                            callback.updateLessonStatus(-1, false, lessonStatus);
                            return;
                        }
                        // Other course types pass currBChannel.editorID, held in the local named
                        // duration, along with brushStatus.isOpenBrush and
                        // otherSetting.webPadParam.
                        JsonObject lessonStatus = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        JsonObject currBChannel = JsonHelper.getJsonObject(lessonStatus, "currBChannel");
                        int duration = JsonHelper.getInt(currBChannel, "editorID");
                        JsonObject brushStatus = JsonHelper.getJsonObject(lessonStatus, "brushStatus");
                        boolean isOpenBrush = JsonHelper.getBoolean(brushStatus, "isOpenBrush");
                        JsonObject otherSetting = JsonHelper.getJsonObject(lessonStatus, "otherSetting");
                        JsonObject webPadParam = JsonHelper.getJsonObject(otherSetting, "webPadParam");
                        if (callback != null) callback.updateLessonStatus(duration, isOpenBrush, webPadParam);
                        break;
                    case addScore:
                        // 星星勋章 JsonObject
                        JsonObject addScoreObject = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // idList and numList are passed to addScores as two separate arrays,
                        // unpaired.
                        JsonArray idList = JsonHelper.getJsonArray(addScoreObject, "idList");
                        JsonArray numList = JsonHelper.getJsonArray(addScoreObject, "numList");
                        if (callback != null) callback.addScores(idList, numList);
                        break;

                    case webPad:
                        if (callback != null) callback.onWebPad(JsonHelper.parseJsonObject((msg == null) ? "" : msg));
                        break;

                    case noticeNative:
                        // 原生通知（视频、星星、截屏等）
                        JsonObject playSoundObject = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // args.type selects the media branch, and an empty type ends handling. The
                        // preview check after the if-else chain runs separately from it.
                        JsonObject argsObject = JsonHelper.getJsonObject(playSoundObject, "args");
                        String media = JsonHelper.getString(argsObject, "type");
                        if (StringUtils.isEmpty(media)) {
                            break;
                        }
                        if (media.equals("video")) {
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String act = JsonHelper.getString(dataObject, "act");
                            String videoName = JsonHelper.getString(dataObject, "url");
                            // autoPlay equal to 1 becomes isCircle, and fill equal to 1 becomes
                            // isMax. needJump is kept as a number for the visibility choices
                            // below.
                            boolean isCircle = JsonHelper.getInt(dataObject, "autoPlay") == 1;
                            boolean isMax = JsonHelper.getInt(dataObject, "fill") == 1;
                            int needJump = JsonHelper.getInt(dataObject, "needJump");
                            if (!StringUtils.isEmpty(act) && act.equals("videoUrl")) {
                                // In native mode, only showVideoOverlay is called. needJump 1 maps
                                // to View.VISIBLE and any other value to View.GONE, and no local
                                // playback happens.
                                if (isNativeMode(BaseLayaActivity.this)) {
                                    if (callback != null) {
                                        callback.showVideoOverlay(videoName, needJump != 1 ? View.GONE : View.VISIBLE);
                                    }
                                } else {
                                    // For RECORD, REPAIR, GOOVER and PLAYBACK courses with a
                                    // callback, playVideoUrl handles the url, and the break skips
                                    // local playback. Without a callback, these types fall through
                                    // to the local file.
                                    if (callback != null && (AppConfigStore.getConfig().coursesType == CourseType.RECORD ||
                                        AppConfigStore.getConfig().coursesType == CourseType.REPAIR ||
                                        AppConfigStore.getConfig().coursesType == CourseType.GOOVER || AppConfigStore.getConfig().coursesType == CourseType.PLAYBACK)) {
                                        callback.playVideoUrl(videoName, isCircle, isMax);
                                        break;
                                    }

                                    // 视频路径
                                    StringBuilder videoPath = new StringBuilder();

                                    // The url is used as a file name under the common course
                                    // directory. For example, a.mp4 becomes the course directory
                                    // path followed by /a.mp4.
                                    videoPath
                                            .append(StorageUtil.getCommonCourseDirPath())
                                            .append("/")
                                            .append(videoName);

                                    // The second argument is true for PREVIEW, REVIEW and SUMMARY,
                                    // and the third only for SUMMARY. The player listener comes
                                    // from the callback when one is set, and is null otherwise.
                                    LiveViewManager.getInstance().playVideo(Uri.fromFile(new File(videoPath.toString())), AppConfigStore.getConfig().coursesType == CourseType.PREVIEW ||
                                            AppConfigStore.getConfig().coursesType == CourseType.REVIEW || AppConfigStore.getConfig().coursesType == CourseType.SUMMARY
                                            , AppConfigStore.getConfig().coursesType == CourseType.SUMMARY, callback != null ? callback.getVideoPlayerListener() : null);
                                    // needJump 1 passes 0, which equals View.VISIBLE; any other
                                    // value passes View.GONE.
                                    LiveViewManager.getInstance().setBackListener(needJump == 1 ? 0 : View.GONE);
                                    if (AppConfigStore.getConfig().coursesType == CourseType.SUMMARY) {
                                        LiveViewManager.getInstance().setTextButtonListener(null, 0);
                                    }
                                }
                            } else if (!StringUtils.isEmpty(act) && act.equals("start")) {
                                // start seeks the native player to the given time without the
                                // drift check that play uses.
                                int time = JsonHelper.getInt(dataObject, "time");
                                LiveViewManager.getInstance().seekTo(time);
                            } else if (!StringUtils.isEmpty(act) && act.equals("play")) {
                                if (LiveViewManager.getInstance().getVideoPlayer() != null) {
                                    // H5's time is multiplied by 1000 and compared with the
                                    // player's position, and a seek happens only when they differ
                                    // by more than 3500. For example, time 10 against position
                                    // 14000 differs by 4000 and seeks to 10000, while position
                                    // 12000 differs by 2000 and is left alone.
                                    int timePosition = dataObject.get("time").getAsInt();
                                    int nativePosition = LiveViewManager.getInstance().getVideoPlayer().getCurrentPosition();
                                    if (Math.abs(nativePosition - timePosition * 1000) > 3500) {
                                        LiveViewManager.getInstance().getVideoPlayer().seekTo(timePosition * 1000);
                                    }
                                }
                            } else if (!StringUtils.isEmpty(act) && act.equals("stop")) {
                                // stop pauses playback, while end stops it.
                                LiveViewManager.getInstance().pauseVideo();
                            } else if (!StringUtils.isEmpty(act) && act.equals("end")) {
                                LiveViewManager.getInstance().stopVideo();
                            }
                        } else if (media.equals("nomal")) {
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String act = JsonHelper.getString(dataObject, "act");
                            String videoName = JsonHelper.getString(dataObject, "url");
                            // In the nomal branch, only a videoUrl act with an empty url has an
                            // effect: it closes the video.
                            if (!StringUtils.isEmpty(act) && act.equals("videoUrl") && StringUtils.isEmpty(videoName)) {
                                LiveViewManager.getInstance().closeVideo();
                            }
                        } else if (media.equals("receiveStars")) {
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String act = JsonHelper.getString(dataObject, "act");
                            // Only act show reaches onReceiveStars.
                            if (!StringUtils.isEmpty(act) && act.equals("show")) {
                                if (callback != null) callback.onReceiveStars();
                            }
                        } else if (media.equals("captureScreenComplete")) {
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String filePath = JsonHelper.getString(dataObject, "filePath");
                            int index = JsonHelper.getInt(dataObject, "page");
                            JsonObject submitDataJson = JsonHelper.getJsonObject(dataObject, "submitData");
                            // Passes the captured file path, page index and the submitData object
                            // to the callback.
                            if (callback != null) callback.onCaptureComplete(filePath, index, submitDataJson);
                        } else if (media.equals("gdEvaluation") || media.equals("sEvaluation") || media.equals("graduation") || media.equals("stageEvaluation")) {
                            // For these evaluation types, any non-empty act counts as completion.
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String act = JsonHelper.getString(dataObject, "act");
                            if (!StringUtils.isEmpty(act)) {
                                if (callback != null) callback.onHomeworkComplete();
                            }
                        } else if (media.equals("homeworkOnline")) {
                            JsonObject dataObject = JsonHelper.getJsonObject(argsObject, "data");
                            String act = JsonHelper.getString(dataObject, "act");
                            // homeworkOnline needs act complete specifically.
                            if (!StringUtils.isEmpty(act) && act.equals("complete")) {
                                if (callback != null) callback.onHomeworkComplete();
                            }
                        }
                        if ("preview".equals(media)) {
                            // This preview check reads data.act directly through Gson's accessors,
                            // not through JsonHelper.
                            if ("complete".equals(argsObject.getAsJsonObject("data").get("act").getAsString())) {
                                if (callback != null) callback.onHomeworkComplete();
                            }
                        }
                        break;
                    case playSound:
                        // 音乐播放
                        JsonObject playSound = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        String playSoundUrl = JsonHelper.getString(playSound, "url");
                        // By default, the sound is played from the common course directory.
                        String playSoundPath = StorageUtil.getCommonCourseDirPath()
                                + File.separator
                                + playSoundUrl;

                        if (AppConfigStore.getConfig().coursesType == CourseType.TESTING
                                || AppConfigStore.getConfig().coursesType == CourseType.SPIRITS) {
                            // TESTING and SPIRITS courses resolve the same url under the native
                            // resource directory instead.
                            playSoundPath = StorageUtil.getNativeResDirPath()
                                    + File.separator
                                    + playSoundUrl;
                        } else if (AppConfigStore.getConfig().coursesType == CourseType.REPAIR ||
                                AppConfigStore.getConfig().coursesType == CourseType.RECORD ||
                                AppConfigStore.getConfig().coursesType == CourseType.GOOVER) {
                            // REPAIR, RECORD and GOOVER courses with a callback pass the raw url
                            // to playSoundEffect and skip local playback. Without a callback, they
                            // play from the course directory.
                            if (callback != null) {
                                callback.playSoundEffect(playSoundUrl);
                                break;
                            }
                        }
                        // soundPlayer must already have been set by setupLaya; events only arrive
                        // after setupLaya has registered the observer.
                        soundPlayer.playUrl(playSoundPath, false, null);
                        break;
                    case stopSound:
                        // 停止音乐
                        JsonObject stopSound = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // The sound player is released only when isType is true; otherwise the
                        // event does nothing.
                        boolean stopSoundIsAutoPlay = JsonHelper.getBoolean(stopSound, "isType");
                        if (stopSoundIsAutoPlay) {
                            soundPlayer.release();
                        }
                        break;
                    case sendRecordDataToNative:
                        // 课程录制数据
                        if (callback != null) callback.handleRecordData(msg);
                        break;
                    case teacherTableStatus: {
                        // 老师端工作台
                        JsonObject jsonTeacherData = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // The status value is read as an int and passed through unchanged.
                        int tableStatus = JsonHelper.getInt(jsonTeacherData, "status");
                        if (callback != null) callback.onTeacherTableStatus(tableStatus);
                        break;
                    }
                    case switchTab:
                        // 切换标签
                        JsonObject switchTabJson = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        JsonObject currentInfo = JsonHelper.getJsonObject(switchTabJson, "currentInfo");
                        // currentInfo is decoded with Gson as ResourceTabInfo. The form argument
                        // is always 0 from this dispatcher.
                        int goTabId = JsonHelper.getInt(switchTabJson, "goTabId");
                        int goTabType = JsonHelper.getInt(switchTabJson, "goTabType");
                        int courseResourceType = JsonHelper.getInt(switchTabJson, "courseResourceType");
                        ResourceTabInfo resourceTabInfo = new Gson().fromJson(currentInfo, ResourceTabInfo.class);
                        if (callback != null)
                            callback.switchTab(courseResourceType, goTabId, goTabType, 0, resourceTabInfo);
                        break;

                    case controlPPT:
                        // 翻页操作
                        JsonObject jsonPPTData = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        int tabId = JsonHelper.getInt(jsonPPTData, "tabId");
                        // 当前页码
                        int pageNum = JsonHelper.getInt(jsonPPTData, "pageIndex");
                        // 当前页码动画
                        int animationNum = JsonHelper.getInt(jsonPPTData, "animIndex");
                        // 时间偏移
                        int videoTime = JsonHelper.getInt(jsonPPTData, "timeOffset");
                        // 是否为视频页
                        boolean isVideoContinue = JsonHelper.getBooleanSafe(jsonPPTData, "isVideoPage");
                        // 是否显示视频播放按钮
                        boolean isShowCircle = JsonHelper.getBooleanSafe(jsonPPTData, "showPlayBtn");
                        // 是否点击按钮
                        boolean isClick = JsonHelper.getBooleanSafe(jsonPPTData, "clickBtn");
                        // 是否重置区域处理器
                        boolean isResetPPTHandles = JsonHelper.getBooleanSafe(jsonPPTData, "isResetPPTHandles");
                        // All eight values are forwarded together, with the four flags read
                        // through getBooleanSafe.
                        if (callback != null)
                            callback.controlPPT(tabId, pageNum, animationNum, videoTime, isVideoContinue, isShowCircle, isClick, isResetPPTHandles);
                        break;

                    case handlePPTActionSequence:
                        // PPT动作序列
                        if (callback != null) callback.handlePPTActions(msg == null ? "" : msg);
                        break;
                    case controlVideoPlay:
                        // 视频开始
                        int tabId1 = JsonHelper.getInt(JsonHelper.parseJsonObject((msg == null) ? "" : msg), "tabId");
                        if (callback != null) callback.controlVideoPlay(tabId1);
                        break;

                    case controlVideoPause:
                        // 视频暂停
                        int tabId2 = JsonHelper.getInt(JsonHelper.parseJsonObject((msg == null) ? "" : msg), "tabId");
                        if (callback != null) callback.controlVideoPause(tabId2);
                        break;

                    case controlVideoSeekToTime:
                        // 视频播放时间
                        JsonObject jsonVideoData = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        int tabId3 = JsonHelper.getInt(jsonVideoData, "tabId");
                        int time = JsonHelper.getInt(jsonVideoData, "time");
                        // The seek case also passes time and the autoplay flag.
                        boolean autoplay = JsonHelper.getBooleanSafe(jsonVideoData, "autoplay");
                        if (callback != null) callback.controlVideoSeek(tabId3, time, autoplay);

                        break;
                    case controlAudioPlay:
                        // 音频播放
                        int tabId4 = JsonHelper.getInt(JsonHelper.parseJsonObject((msg == null) ? "" : msg), "tabId");
                        if (callback != null) callback.controlAudioPlay(tabId4);

                        break;

                    case controlAudioPause:
                        // 音频暂停
                        int tabId5 = JsonHelper.getInt(JsonHelper.parseJsonObject((msg == null) ? "" : msg), "tabId");
                        if (callback != null) callback.controlAudioPause(tabId5);
                        break;

                    case controlAudioSeekToTime:
                        // 音频播放时间
                        JsonObject jsonAudioData = JsonHelper.parseJsonObject((msg == null) ? "" : msg);
                        // Audio seek reads the same three fields as video seek but goes to
                        // controlAudioSeek.
                        int tabIdVideo = JsonHelper.getInt(jsonAudioData, "tabId");
                        int timeVideo = JsonHelper.getInt(jsonAudioData, "time");
                        boolean autoplayVideo = JsonHelper.getBooleanSafe(jsonAudioData, "autoplay");
                        if (callback != null) callback.controlAudioSeek(tabIdVideo, timeVideo, autoplayVideo);
                        break;
                    // Event kinds not listed above are ignored.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 释放音频播放器资源
     */
    public void releaseSoundPlayer() {
        // Does nothing before setupLaya has assigned soundPlayer.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    /**
     * 释放Laya引擎视图
     */
    public synchronized void releaseLayaView() {
        // jsCallEnabled is cleared before the release, so the observer ignores events from this
        // point even if the engine release throws. The method is synchronized, so calls from
        // onDestroy and reloadLaya release the engine one at a time.
        jsCallEnabled = false; // 页面销毁，关闭JS回调监听
        try {
            if (layaView != null) {
                layaView.release();
                layaView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建LayaBox引擎视图
     * 初始化Laya引擎并加载游戏
     */
    public void createLayaView() {
        // The container is emptied first, so only the new engine view remains after a rebuild.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }

        // New engine settings are created on every call and passed to the new engine.
        layaHandler = new LayaEngineSettings(this);

        // 释放旧的引擎
        if (layaView != null) {
            // A previous engine is released before the new one is built, so calling this again
            // replaces the engine instead of adding a second one.
            layaView.release();
            layaView = null;
        }

        // The config calls come after init and before getView: localize is set to false, gameUrl
        // comes from the subclass, and render mode is set to 3.
        layaView = new LayaConchEngine(this);
        layaView.init(layaHandler);
        layaView.setConfig("localize", "false");
        // 设置游戏入口
        layaView.setConfig("gameUrl", getLayaUrl());
        layaView.setRenderMode(3);
        View layaViewContainer = layaView.getView();
        if (containerLayout != null) {
            // -1 for both sizes is MATCH_PARENT, so the engine view fills the container.
            containerLayout.addView(layaViewContainer, new FrameLayout.LayoutParams(-1, -1));
        }
        // layaReady is never cleared in this class, so after releaseLayaView, onPause and onResume
        // depend on the layaView null check.
        layaReady = true;
        jsCallEnabled = true; // Laya 视图创建完成，允许接收 JS 回调
    }

    /**
     * 获取Laya引擎入口URL
     */
    public abstract String getLayaUrl();

    /**
     * 获取Laya内容容器视图
     */
    public abstract FrameLayout getLayaContainer();

    /**
     * 请求打开原生视图
     *
     * @param viewType 视图类型
     * @param msgId    消息ID
     * @param param    参数
     */
    public void requestOpenNativeView(TrackingEvent viewType, String msgId, String module, JsonObject param) {
        // Store pending info for callback later
        pendingViewType = viewType;
        // These are stored first because the action_shutdown_h5_ui_success handler in
        // handleH5Message reads them back.
        pendingParam = param;

        // For view types that open a Laya activity, H5 is asked to shut its UI, and the listener
        // runs only when H5 answers. All other types call the listener immediately with the same
        // values.
        if (TrackingEvent.isOpenLayaActivity(viewType)) {
            // Send protocol message to H5
            JsonObject response = new JsonObject();
            response.addProperty("action", "action_shutdown_h5_ui");
            // An empty msgId is replaced with the fixed id msgid1.
            response.addProperty("msgid", StringUtils.isEmpty(msgId) ? "msgid1" : msgId);
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("module", module);
            dataJson.add("param", param);
            // evaluation_lesson overwrites module, adds a page field and replaces param with an
            // empty string. It is the only type whose message carries page.
            if (viewType == TrackingEvent.evaluation_lesson) {
                dataJson.addProperty("module", "check_and_evaluate");
                dataJson.addProperty("page", "assessment_center");
                dataJson.addProperty("param", "");
            }
            dataJson.addProperty("returnCode", 0);
            dataJson.addProperty("type", "H5");
            response.add("data", dataJson);
            LayaBridge.nativeCallJSB64(response.toString());
        } else {
            // For non-Laya views, directly call back with success
            if (h5UiListener != null) {
                h5UiListener.onShutdownH5UiSuccess(viewType, param);
            }
        }
    }

    public final String viewTypeName(TrackingEvent viewType) {
        // record$ai_view and h5 are reported as H5. Every other type, including null, is reported
        // as Native.
        return viewType == TrackingEvent.record$ai_view ? "H5" : viewType == TrackingEvent.h5 ? "H5" : "Native";
    }

    // 需要重新加载时释放资源并通知重新加载laya
    public void reloadLaya() {
        // Runs only when the app config reports support. The engine and sound player are released,
        // and reload_laya_call_key is posted on LiveEventBus with an empty payload.
        if (AppConfigStore.getConfig().isSupported()) {
            releaseLayaView();
            releaseSoundPlayer();

            LiveEventBus.get("reload_laya_call_key").post("");
        }
    }

    @Override
    public void onBackPressed() {

        // Back presses are ignored while animating is true.
        if (animating) {
            return;
        }

        // Native video views are cleared before the exit animation starts, not after it.
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().removeVideoView(this, View.VISIBLE);
        // handleBackPressed is passed to playAnimationThen, so the real back handling, download
        // cancellation and reload go through that call.
        playAnimationThen(this::handleBackPressed);
    }
    /** 处理返回按钮逻辑
     * @see #onBackPressed()
     */
    private void handleBackPressed() {
        // The default back handling runs first, then every download in the shared dispatcher is
        // cancelled, and then reloadLaya may release the engine and post a reload.
        super.onBackPressed();

        DownloadManager.getInstance().getDispatcher().cancelAll();

        reloadLaya();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the engine and sound player are released.
        super.onDestroy();
        releaseLayaView();
        releaseSoundPlayer();
    }

    @Override
    public void onPause() {
        // The engine pauses and the video resumes before super.onPause, and only once the engine
        // has been created.
        if (layaReady) {
            // layaView can be null here after releaseLayaView, even though layaReady is still
            // true.
            if (layaView != null) {
                layaView.pause();
                LiveViewManager.getInstance().resumeVideo();
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (layaReady) {
            if (layaView != null) {
                // The engine resumes before super.onResume. LiveViewManager.playNext runs
                // afterwards on every resume, even when no engine exists.
                layaView.resume();
            }
        }

        super.onResume();

        LiveViewManager.getInstance().playNext();
    }

    /**
     * 设置回调监听器
     *
     * @param listener 回调对象
     */
    public void setCallback(LayaCallback listener) {
        // Replaces any earlier callback. setLayaListener also goes through here, so the callback
        // set last takes effect.
        this.callback = listener;
    }

    /**
     * Courseware events of the live class screen.
     */
    public interface LayaListener {
        void onCourseLoaded();

        void onInitMate();

        void onLessonEnd();

        void onLessonStart();

        void onStartRecord();

        void onLessonClose();

        void onLoginConflict();

        void onPrivateChat(List<Long> uids);

        void onOnlineUsers(List<Long> users);

        void onMessage(String message);

        void onScoreUpdate(JsonArray jsonArray);

        void onUpdateLessonStatus(int editId, boolean isOpenBrush, JsonObject updatePad);

        void onRewardStars(JsonArray idList, JsonArray numList);

        void onScore(int score, int num);

        void onPadParam(JsonObject jsonObject);
    }

    /**
     * Hands the courseware's events to the listener through the Laya callback: the loading view's
     * dismissal is onCourseLoaded, the launch init onInitMate, the playback recorder's ready
     * onStartRecord, the star show onLessonClose, a relogin status onLoginConflict, the user list
     * onScoreUpdate, the on-air list onOnlineUsers, the web pad onPadParam and added scores
     * onRewardStars.
     */
    public void setLayaListener(final LayaListener listener) {
        // Callbacks not overridden here keep LayaCallback's empty defaults, and this wrapper never
        // calls onMessage or onScore. getVideoPlayerListener returns null, so local playback
        // started by noticeNative gets no player listener.
        setCallback(new LayaCallback() {
            @Override
            public void onLoadingDismiss() {
                listener.onCourseLoaded();
            }

            @Override
            public void onLaunchInit() {
                listener.onInitMate();
            }

            @Override
            public void onLessonStart() {
                listener.onLessonStart();
            }

            @Override
            public void onLessonEnd() {
                listener.onLessonEnd();
            }

            @Override
            public void onPlaybackReady() {
                listener.onStartRecord();
            }

            @Override
            public void onReceiveStars() {
                listener.onLessonClose();
            }

            @Override
            public void onStatusRelogin() {
                listener.onLoginConflict();
            }

            @Override
            public void onPrivateChatUsers(List<Long> users) {
                // Private-chat users from both the mate messages and getGlobalData arrive here.
                listener.onPrivateChat(users);
            }

            @Override
            public void onAirStudents(List<Long> students) {
                listener.onOnlineUsers(students);
            }

            @Override
            public void updateUsers(JsonArray usersArray) {
                listener.onScoreUpdate(usersArray);
            }

            @Override
            public void updateLessonStatus(int editorId, boolean isOpenBrush, JsonObject webPadParam) {
                // editorId is the value read from currBChannel.editorID, or -1 for PREVIEW and
                // REVIEW courses, where webPadParam is the whole status object.
                listener.onUpdateLessonStatus(editorId, isOpenBrush, webPadParam);
            }

            @Override
            public void onWebPad(JsonObject param) {
                listener.onPadParam(param);
            }

            @Override
            public void addScores(JsonArray idList, JsonArray numList) {
                listener.onRewardStars(idList, numList);
            }

            @Override
            public LiveViewManager.VideoCallback getVideoPlayerListener() {
                return null;
            }
        });
    }

    /**
     * Tells the courseware's playback recorder to start with the record id, or to close.
     */
    public void sendRecordEvent(String action, long recordId) {
        // For example, sendRecordEvent("start", 42) sends {action:sendPlaybackDataToLaya,
        // args:{type:playbackRecord, action:start, recordId:42}}.
        JsonObject args = new JsonObject();
        args.addProperty("type", "playbackRecord");
        args.addProperty("action", action);
        args.addProperty("recordId", recordId);
        JsonObject data = new JsonObject();
        data.addProperty("action", "sendPlaybackDataToLaya");
        data.add("args", args);
        sendToLaya(data);
    }

    public void sendToLaya(JsonObject params) {
        // Calls the JS function callLaya on the object registered in LayaBridge._apiMap under
        // JSCommonAPI's class name, passes the JSON as a string, and then logs the sent text.
        String sendFunc = "callLaya";
        ExportJavaFunction.CallBackToJS(LayaBridge._apiMap.get(JSCommonAPI.class.getName()), sendFunc, params.toString());
        DtLog.debugMessage("js.laya.send--->" + sendFunc + ">> " + params.toString());
    }

    /**
     * 重置Laya引擎
     */
    public void resetLaya() {
        // Any native video is closed before the reset command is sent to the engine.
        LiveViewManager.getInstance().closeVideo();
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "reset");
        sendToLaya(json);
    }

    /**
     * H5 UI回调监听器
     */
    public interface H5UiListener {

        /**
         * 关闭H5 UI成功的回调
         *
         * @param viewType 视图类型
         * @param param    参数
         */
        void onShutdownH5UiSuccess(TrackingEvent viewType, JsonObject param);

        /**
         * 页面准备成功的回调
         */
        void onPagePrepared();

        /**
         * 刷新UI成功的回调
         */
        void onFlushTopUiSuccess();

        /**
         * 打开新视图成功的回调
         */
        void onOpenViewSuccess();

    }

    public final void showActionError(String message) {
        // Shows the H5 action's data JSON in a dialog whose confirm button only dismisses it.
        new ModuleMessageDialog(this)
                .setTitle("H5 action执行错误")
                .setMessage(message)
                .setConfirmText("确认")
                .setOnClickListener(R.id.tv_message_confirm, (dialog, view) -> dialog.dismiss())
                .show();
    }

    /**
     * Laya引擎回调
     */
    public abstract class LayaCallback {
        /**
         * All methods here are empty defaults except onLoadingDismiss and getVideoPlayerListener,
         * which every implementation must provide. As an inner class, LayaCallback can only be
         * created together with an enclosing activity.
         */
        public void updateLessonStatus(int editorId, boolean isOpenBrush, JsonObject webPadParam) {}

        public void onWebPad(JsonObject releaseTime) {}

        public void onLessonStart() {}

        public void updateUsers(JsonArray usersArray) {}

        public void onSetOnAir(int screenType, int uid) {}

        public void onPlaybackReady() {}

        /**
         * Receives frameData with its outer braces already removed.
         */
        public void onPlaybackFrame(String substring) {}

        public void onCourseStateChanged(PageState courseState) {}

        public void onStatusRelogin() {}

        public void onLessonEnd() {}

        public void handleRecordData(String msg) {}

        public void onTeacherTableStatus(int status) {}

        /**
         * Called only outside native mode, for RECORD, REPAIR, GOOVER and PLAYBACK courses.
         */
        public void playVideoUrl(String videoName, boolean isCircle, boolean isMax) {}

        abstract public void onLoadingDismiss();

        public void addScores(JsonArray idList, JsonArray numList) {}

        public void playSoundEffect(String url) {}

        public void onFirstLevelReady() {}

        public void onAirStudents(List<Long> students) {}

        public void onReceiveStars() {}

        public void onPrivateChatUsers(List<Long> users) {}

        public void onHomeworkComplete() {}

        /**
         * visibility is View.VISIBLE when needJump is 1 and View.GONE otherwise.
         */
        public void showVideoOverlay(String videoUrl, int visibility) {}

        public void onCaptureComplete(String filePath, int index, JsonObject submitData) {}

        public void controlVideoPlay(int tabId) {}

        public void controlVideoPause(int tabId) {}

        public void controlVideoSeek(int tabId, int time, boolean autoplay) {}

        public void controlAudioPlay(int tabId) {}

        public void controlAudioPause(int tabId) {}

        public void controlAudioSeek(int tabId, int time, boolean autoplay) {}

        public void handlePPTActions(String actions) {
        }

        public void controlPPT(int tabId, int pageNum, int animationNum, int videoTime, boolean isVideoContinue, boolean isShowCircle, boolean isClick, boolean isResetPPTHandles) {}

        public void onLaunchInit() {
        }

        abstract public LiveViewManager.VideoCallback getVideoPlayerListener();

        /**
         * The dispatcher always passes 0 for form.
         */
        public void switchTab(int courseResourceType, int tabId, int tabType, int form, ResourceTabInfo tabInfo) {
        }
    }

    /**
     * 设置Activity方向为传感器横屏（忽略传入值以锁住方向）
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Any requested value is ignored, and sensor landscape is set every time.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public ViewModelProvider getViewModelProvider() {
        // A new BaseViewModelProvider is built on each call.
        return new BaseViewModelProvider(this);
    }

    @Override
    public void initData() {}
}
