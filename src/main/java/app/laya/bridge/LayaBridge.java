/*
 * Bridges Java and the LayaAir JavaScript runtime in both directions. Outgoing messages either go
 * through ExportJavaFunction.CallBackToJS wrapped as a cmd/data JSON object, or are Base64-encoded
 * and run as a karen.native.nativeCallJSB64 script; other helpers run fixed script strings for
 * page size and navigation. Incoming events are logged, with sensitive fields masked, and posted
 * on LiveEventBus. The static registry and the jsEnable flag are shared by every subclass.
 */
package app.laya.bridge;

import com.google.gson.JsonObject;

import app.lesson.type.LayaEvent;
import app.laya.util.SensitiveFieldFilter;
import app.log.LayaLog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.util.CommonUtils;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

/**
 * jsb laya 桥接
 */
public abstract class LayaBridge {

    /**
     * Registers each new instance under its concrete class name, so the map holds at most one
     * bridge per class and an earlier instance of the same class is destroyed first; this runs
     * before the subclass constructor body, so destory reaches the old object while the new one is
     * only partly built.
     */
    public LayaBridge() {
        final String key = getClass().getName() ;
        if (_apiMap.containsKey(key)){
            _apiMap.get(key).destory();
        }
        _apiMap.put(getClass().getName(), this);
    }

    /**
     * Gates nativeCallJSB64 only; until setCallJSEnable(true) its messages are dropped with a
     * warning, not queued.
     */
    private static boolean jsEnable = false ;

    /**
     * Keyed by getClass().getName(); the static dispatch finds its target bridge here by that same
     * key.
     */
    public static HashMap<String, LayaBridge> _apiMap = new HashMap<String, LayaBridge>();

    /**
     * 销毁
     */
    public abstract void destory() ;

    public static void setCallJSEnable(boolean enable){
        jsEnable = enable;
    }

    /**
     * 默认js回调方法名
     */
    public static final String DEFAULT_CALL_BACK = "callBack" ;

    /**
     * js回调
     */
    public void callBack() {
        // Sends {"cmd":"callBack","data":{}} through this instance's own registry entry.
        dispatch(DEFAULT_CALL_BACK, new JsonObject());
    }

    public void dispatch(String command, JsonObject map) {
        dispatch(this.getClass().getName() , command, map);
    }

    /**
     * 调度到js
     * @param clsName
     * @param command
     * @param data
     */
    public static void dispatch(String clsName, String command, JsonObject data) {
        // Builds the envelope, e.g. command start with data {"id":1} becomes
        // {"cmd":"start","data":{"id":1}}, always sent under the fixed callBack method name.
        JsonObject root = new JsonObject();
        root.addProperty("cmd", command);
        root.add("data", data);
        ExportJavaFunction.CallBackToJS(_apiMap.get(clsName), DEFAULT_CALL_BACK, root.toString());
    }

    public static void nativeCallJSB64(String str){
        nativeCallJSB64(str, true);
    }

    /**
     * 发送消息给js
     * @param str 消息内容
     * @param isPring 是否打印日志
     */
    public static void nativeCallJSB64(String str,boolean isPring){
        if(jsEnable){
            // The script is posted to the UI thread, so callers on any thread return before the
            // message is actually run.
            ThreadUtils.runOnUiThread(()->_nativeCallJSB64(str,isPring));
        }else{
            LayaLog.warn( "js未可用,事件未发送:" + str);
        }
    }

    private static void _nativeCallJSB64(String str,boolean isPring){
        if(isPring){
            // Masking changes only the log line; the unmasked text is what gets sent.
            if (SensitiveFieldFilter.containsSensitiveKey(str)) {
                LayaLog.info(String.format("发送H5消息: %s", SensitiveFieldFilter.maskSensitiveFields(str)));
            } else {
                LayaLog.info(String.format("发送H5消息: %s", str));
            }
        }
        // Base64 output holds only letters, digits, '+', '/' and '=', so the payload cannot close
        // the single-quoted JS literal whatever the message contains.
        ConchJNI.RunJS("karen.native.nativeCallJSB64('"+EncodeUtils.base64Encode2String(str.getBytes())+"')");
    }

    public static void nativeNetCallJSB64(String str,String position){
        // Unlike nativeCallJSB64, this runs at once on the calling thread, ignores jsEnable and
        // logs only the position label, not the payload.
        LayaLog.info(String.format("js.laya.send nativeNet: %s", position));
        ConchJNI.RunJS("karen.native.nativeCallJSB64('"+EncodeUtils.base64Encode2String(str.getBytes())+"')");
    }

    public static void callJsEvent(LayaEvent event, String params) {
        String name = event.getName();

        // Empty params, or any text containing playbackRecord, are logged at debug level as plain
        // text; all else goes to the JSON logger.
        if (CommonUtils.isEmpty(params) || params.indexOf("playbackRecord") >= 0){
            LayaLog.debug(String.format("js.laya.rec---> %s params: %s", name, params == null ? "" : params));
        }else {
            if (SensitiveFieldFilter.containsSensitiveKey(params)) {
                LayaLog.json(String.format("COURSE js.laya.rec: %s -> ", name), SensitiveFieldFilter.maskSensitiveFields(params));
            } else {
                LayaLog.json(String.format("COURSE js.laya.rec: %s -> ", name), params);
            }
        }
        // Posted after logging on every branch; observers of laya_js_call_key compare the enum
        // held in LayaReceive.
        LiveEventBus.get("laya_js_call_key").post(new LayaReceive(event, params));
    }

    /**
     * 设置laya页面在视图上的大小
     * @param width 宽
     * @param height 高
     */
    public static void setLayaSize(int width,int height){
        // Integers are concatenated directly, e.g. 1280 and 720 give
        // Laya.stage.setScreenSize(1280, 720).
        ConchJNI.RunJS("Laya.stage.setScreenSize("+width+", "+height+")");
    }


    /**
     * 重新加载js页面
     */
    public static void reload(){
        ConchJNI.RunJS("window.location.reload(true)");
    }

    public static void setHref(String href) {
        ConchJNI.RunJS("window.location.setHref('" + escapeJsString(href) + "')");
    }

    /**
     * 转义放入js单引号字符串中的内容
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added before each quote. Example: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static void loadUrl(String url) {
        // Both scripts run in this order on the calling thread: the href is set first, then the
        // reload is requested.
        setHref(url);
        reload();
    }

    /**
     * 发送通用 action 消息给js
     */
    public static void nativaCallJSActionCommon(String action) {
        // Produces {"action":action} and sends it through nativeCallJSB64, so the jsEnable gate
        // and logging apply.
        JsonObject root = new JsonObject();
        root.addProperty("action", action);
        nativeCallJSB64(root.toString());
    }

}
