/*
 * Receives WeChat SDK callbacks for login and share: onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp branches on
 * errCode and then on response type, handing a login code or a share success flag to
 * WeChatManagerUtils and showing toasts on denial or cancel. The activity finishes itself after
 * success, denial or cancel; any other errCode leaves it open. mWxapi is created in onCreate and
 * detached in onDestroy.
 */
package cn.obberen.wonderparent.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.toast2.ToastUtils2;
import app.log2.DtLog;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int RETURN_MSG_TYPE_LOGIN = 1;//登录
    private static final int RETURN_MSG_TYPE_SHARE = 2;//分享

    private IWXAPI mWxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        try {
            mWxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        mWxapi.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one from WeChat.
        this.setIntent(intent);
        mWxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    //resp是微信发送给第三方app
    @Override
    public void onResp(BaseResp baseresp) {
        int type = baseresp.getType();
        DtLog.error("baseresp.getType = " + type);
        DtLog.error("baseresp.errCode = " + baseresp.errCode);
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                DtLog.error("ERR_OK");
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    // The cast relies on a login-type response being a SendAuth.Resp.
                    String code = ((SendAuth.Resp) baseresp).code;
                    // Logs only whether a code arrived, masking its value with asterisks.
                    DtLog.error("code:------>" + (code == null ? "null" : "***"));
                    WeChatManagerUtils.setLoginCode(code);
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    WeChatManagerUtils.setShareFlag(true);
                }
                //发送成功
                this.finish();
                break;
            // No break: a denial shows its toast and then runs the cancel branch, so a denied
            // login shows two toasts and also clears the share flag.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝，之后按取消处理
                ToastUtils2.showShort("拒绝授权微信登录");
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    ToastUtils2.showShort("取消了微信登录");
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    ToastUtils2.showShort("取消了微信分享");
                }
                // Cleared on both cancel and denial, whatever the response type.
                WeChatManagerUtils.setShareFlag(false);

                this.finish();
                break;
            default:
                break;
        }
        if (baseresp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) { //拉起小程序返回信息
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseresp;
        }

    }
}
