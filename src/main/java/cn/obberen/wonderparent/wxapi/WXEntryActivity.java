/*
 * Receives the results that the WeChat app sends back after a login or share request. onCreate
 * builds an IWXAPI and hands it the launch intent, and onNewIntent does the same for later
 * intents; the SDK then calls onReq or onResp on this activity. onResp shows a toast on cancel or
 * denial and finishes, and on success it reads the login code into a local string and finishes.
 */
package cn.obberen.wonderparent.wxapi;

import app.core.lib.util.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and then used by onNewIntent and onDestroy.
     */
    public IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wxApi.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseresp) {
        String result = "";
        int type = baseresp.getType();
        result = "baseresp.getType = " + type;
        result = "baseresp.errCode = " + baseresp.errCode;
        // Error codes other than these three match no case, so the activity is not finished here.
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Type 1 is handled as a login response, since it is cast to SendAuth.Resp below,
                // and type 2 as a share response.
                if (type == 1) {
                    ToastUtil.showToast(this,"取消了微信登录");

                } else if (type == 2) {
                    ToastUtil.showToast(this,"取消了微信分享");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // A denial shows the refusal toast and then also the cancel toast for its type.
                ToastUtil.showToast(this,"拒绝授权微信登录");
                if (type == 1) {
                    ToastUtil.showToast(this,"取消了微信登录");

                } else if (type == 2) {
                    ToastUtil.showToast(this,"取消了微信分享");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == 1) {
                    String code = ((SendAuth.Resp) baseresp).code;
                    result = "code:------>" + code;
                }
                finish();
                break;
        }
    }
}
