/*
 * onCreate and onNewIntent hand the WeChat intent to IWXAPI.handleIntent, which calls onResp;
 * onResp forwards only responses whose type is 5 and then finishes the activity in every case.
 * Subscribers of "we_chat_pay" get just the integer errCode, not the whole response object.
 */
package cn.obberen.wonderparent.pro.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log2.DtLog;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Receives WeChat Pay results and posts errCode on LiveEventBus under "we_chat_pay".
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI mWxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxapi.handleIntent(getIntent(), this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mWxapi.detach();

    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery before it is handled.
        this.setIntent(intent);
        mWxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        DtLog.warn("baseresp.getType = " + baseResp.getType());
        if (baseResp.getType() == 5) {
            DtLog.warn("baseresp.errCode = " + baseResp.errCode);
            LiveEventBus.get("we_chat_pay").post(baseResp.errCode);
        }
        // Runs for every response, so the activity closes even when nothing is posted.
        finish();
    }
}
