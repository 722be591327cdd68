/*
 * Refreshes the login token when H5 asks and reports the outcome through a separate JS handler
 * call, not through the bridge callback. handler reads the optional "force" and "reason" flags and
 * runs TokenRenewalManager.tryRefresh on an IO thread. On the main thread it passes either the new
 * tokens or an error message to notifyH5, which builds the OnTokenRefreshed payload. The
 * subscription is tied to the activity's ON_DESTROY, so a result that arrives after destruction is
 * dropped.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.log2.DtLog;
import app.torravio.TokenRenewalManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * H5 -> “续期 Token”。
 *
 * 入参（JSON）：
 * {
 *   "force": true/false,   // 是否强制刷新（默认 false）
 *   "reason": "h5"         // 刷新原因（可选，默认 h5）
 * }
 *
 * 逻辑：
 * - 调用 TokenRenewalManager.tryRefresh(reason, force, null)
 * - 异步发起续期请求
 * - 将结果通过 `callHandler` 回调 OnTokenRefreshed 事件，包含 isSuccess / token / expireTime / errorMsg
 */
public class RenewToken extends WonderContext implements BridgeHandler {

    private static final String TAG = RenewToken.class.getSimpleName();

    public RenewToken(AppCompatActivity context, BridgeX5WebView webView) {
        super(context, webView);
    }

    /**
     * 将刷新结果通过 JSBridge 回调给 H5，事件名为 OnTokenRefreshed。
     */
    private void notifyH5(TokenRenewalManager.AuthTokens tokens, String errorMsg) {
        try {
            JSONObject payload = new JSONObject();
            // Success is judged only by tokens being non-null; for example, notifyH5(null,
            // "timeout") sends token "", expireTime "", isSuccess 0 and errorMsg "timeout".
            boolean success = tokens != null;
            payload.put("token", success ? safe(tokens.longToken) : "");
            payload.put("expireTime", success ? safe(tokens.tokenExpired) : "");
            payload.put("isSuccess", success ? 1 : 0);
            payload.put("errorMsg", safe(errorMsg));

            getX5WebView().callHandler("OnTokenRefreshed", payload.toString(), result ->
                    DtLog.debugMessage("OnTokenRefreshed,data is " + result));
        } catch (Exception e) {
            DtLog.taggedError(TAG, "notify h5 failed: " + e.getMessage());
        }
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

        // The defaults apply to empty data and also survive malformed JSON, because the catch only
        // logs and execution continues with force false and reason "h5".
        boolean force = false;
        String reason = "h5";
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                force = jsonObject.optBoolean("force", false);
                reason = jsonObject.optString("reason", "h5");
            }
        } catch (Exception e) {
            DtLog.taggedError(TAG, "parse data failed: " + e.getMessage());
        }

        DtLog.infoTagged(TAG, "renew token request, force=" + force + ", reason=" + reason);

        // Final copies are needed because the lambda below can capture only effectively final
        // locals, and force and reason are reassigned above.
        final String finalReason = reason;
        final boolean finalForce = force;

        // RxJava 3 treats a null returned from fromCallable as an error, so that case reaches the
        // throwable consumer rather than the result consumer.
        Observable.fromCallable(() -> TokenRenewalManager.tryRefresh(finalReason, finalForce, null))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    DtLog.infoTagged(TAG, "renew token result, success=" + (result != null && result.success));
                    if (result != null && result.success && result.tokens != null) {
                        notifyH5(result.tokens, null);
                    } else {
                        notifyH5(null, result != null ? result.message : "refresh token failed");
                    }
                }, throwable -> {
                    DtLog.warnTagged(TAG, "renew token failed: " + throwable.getMessage());
                    notifyH5(null, throwable.getMessage());
                });
    }

    /**
     * Maps null to "" so that every payload field holds a string.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }
}
