package cn.obberen.wonderparent.pro.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * X5 web view carrying the JS bridge: the page's messages reach the handler registered under
 * their name, replies go back to the page's callback, and native code calls page handlers
 * through {@link #callHandler}. Messages sent before the page has loaded wait in a queue.
 */
public class BridgeX5WebView extends WebView implements WebViewJavascriptBridge {

    /**
     * Asset file name of the bridge script, the kind of path loadLocalJs opens.
     */
    public static final String toLoadJs = "WebViewJavascriptBridge.js";

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    /**
     * %s receives the escaped json built in dispatchMessage.
     */
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    /**
     * Holds native callback ids such as "JAVA_CB_3_812" and function names such as "_fetchQueue".
     */
    public final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    public final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Answers messages that name no handler with fixed text. Setting it to null makes such
     * messages get no answer, because of the null check in flushMessageQueue.
     */
    public BridgeHandler defaultHandler = (data, function) -> function.onCallBack("DefaultHandler response data");
    /**
     * Non-null means new messages, replies to the page included, are held here. Null means they
     * are sent at once.
     */
    public List<Message> startupMessage = new ArrayList<>();
    public long uniqueId = 0;

    public BridgeX5WebView(Context context) {
        super(context);
        init();
    }

    public BridgeX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // JavaScript must be on, or the javascript: urls used for every message would not run.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeX5WebViewClient(this));
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    /**
     * Passing null sends every later message at once. Nothing in this class sends the messages
     * already held in the old list.
     */
    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /**
     * Hands the data of a "yy://return/{function}/{data}" url to the callback waiting for that
     * function.
     */
    void handlerReturnData(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int split = temp.indexOf('/');
        String functionName = split < 0 ? temp : temp.substring(0, split);
        String data = url.startsWith(YY_FETCH_QUEUE) ? url.replace(YY_FETCH_QUEUE, "")
                : (split < 0 ? null : temp.substring(split + 1));
        // Removing the entry makes the callback one-shot. Data for a name with no waiting callback
        // is dropped.
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        // No handler name is set, so handlerName stays null in the message.
        doSend(null, data, responseCallback);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            // A second handler under the same name replaces the first; a null handler is ignored.
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Calls the page's handler of that name; its reply comes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        // Empty data leaves data null, so the key is left out of the json.
        if (!TextUtils.isEmpty(data)) {
            m.data = data;
        }
        if (responseCallback != null) {
            // With uniqueId at 2 and a thread time of 812, this gives "JAVA_CB_3_812". The counter
            // keeps ids apart even when the time part repeats.
            String callbackStr = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackStr, responseCallback);
            m.callbackId = callbackStr;
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.handlerName = handlerName;
        }
        queueMessage(m);
    }

    /**
     * Also used for replies to the page's calls, so while startupMessage is non-null those replies
     * wait too.
     */
    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // Escapes the json for a single-quoted JavaScript string literal.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Quotes not already behind a backslash are escaped, so {"data":"it's"} becomes
        // {\"data\":\"it\'s\"}.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\')", "\\\\\'");
        // The percent sign of these three sequences is itself written as %25, so if the
        // javascript: url is percent-decoded they still reach the page as %7B, %7D and %22.
        messageJson = messageJson.replaceAll("%7B", "%257B");
        messageJson = messageJson.replaceAll("%7D", "%257D");
        messageJson = messageJson.replaceAll("%22", "%2522");
        String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // WebView calls must run on the main thread, so from any other thread the finished command
        // is posted to the view's queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            post(() -> loadUrl(javascriptCommand));
        }
    }

    /**
     * Fetches the page's queued messages: replies go to the waiting native callbacks, calls go to
     * the registered handler (the default handler when they name none).
     */
    void flushMessageQueue() {
        // Off the main thread it returns without fetching anything or registering a callback.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        // loadUrl stores this callback under "_fetchQueue", and handlerReturnData calls it with
        // the page's json array.
        loadUrl(JS_FETCH_QUEUE_FROM_JAVA, data -> {
            // Null or empty data gives an empty list, so nothing runs.
            List<Message> list = Message.toArrayList(data);
            for (Message m : list) {
                // A message with a responseId is the page's answer to an earlier native call, so
                // it goes to that callback and no handler runs.
                if (!TextUtils.isEmpty(m.responseId)) {
                    CallBackFunction function = responseCallbacks.remove(m.responseId);
                    if (function != null) {
                        function.onCallBack(m.responseData);
                    }
                    continue;
                }
                final String callbackId = m.callbackId;
                CallBackFunction responseFunction;
                if (!TextUtils.isEmpty(callbackId)) {
                    // The page asked for an answer, so the handler's reply is sent back as a
                    // message whose responseId is the page's callbackId.
                    responseFunction = responseData -> {
                        Message responseMsg = new Message();
                        responseMsg.responseId = callbackId;
                        responseMsg.responseData = responseData;
                        queueMessage(responseMsg);
                    };
                } else {
                    // The page wants no answer, so the handler's reply is discarded.
                    responseFunction = responseData -> {
                    };
                }
                // An empty name uses defaultHandler. An unknown name finds no handler, and the
                // message is dropped without a reply.
                BridgeHandler handler = TextUtils.isEmpty(m.handlerName) ? defaultHandler : messageHandlers.get(m.handlerName);
                if (handler != null) {
                    handler.handler(m.data, responseFunction);
                }
            }
        });
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        loadUrl(jsUrl);
        // "javascript:WebViewJavascriptBridge._fetchQueue();" gives the name "_fetchQueue". A
        // second call before the first reply arrives replaces the waiting callback.
        String functionName = jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
        responseCallbacks.put(functionName, returnCallback);
    }

    /**
     * Injects the bridge script from the assets into the page.
     */
    void loadLocalJs(String path) {
        // Both reader and stream are closed when reading ends or fails.
        try (InputStream in = getContext().getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Comment lines are dropped: the script is sent as one line.
                if (!line.matches("^\\s*//.*")) {
                    sb.append(line);
                }
            }
            loadUrl("javascript:" + sb);
        } catch (Exception e) {
            // On failure the page gets no bridge script, and only a stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * One bridge message, in the json form the page's bridge script uses.
     */
    public static class Message {
        public String callbackId;
        public String responseId;
        public String responseData;
        public String data;
        public String handlerName;

        /**
         * JSONObject.put with a null value stores no key, so a message with only data set becomes
         * {"data":"x"}. The field names are fixed, so the JSONException branch would need an
         * invalid name.
         */
        String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("callbackId", callbackId);
                json.put("data", data);
                json.put("handlerName", handlerName);
                json.put("responseData", responseData);
                json.put("responseId", responseId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * Missing keys become null. When parsing fails partway, the messages read before the error
         * are still returned; for example, [{"data":"a"},5] gives one message.
         */
        static List<Message> toArrayList(String jsonStr) {
            List<Message> list = new ArrayList<>();
            if (TextUtils.isEmpty(jsonStr)) {
                return list;
            }
            try {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Message m = new Message();
                    m.handlerName = json.has("handlerName") ? json.getString("handlerName") : null;
                    m.callbackId = json.has("callbackId") ? json.getString("callbackId") : null;
                    m.responseData = json.has("responseData") ? json.getString("responseData") : null;
                    m.responseId = json.has("responseId") ? json.getString("responseId") : null;
                    m.data = json.has("data") ? json.getString("data") : null;
                    list.add(m);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
    }
}
