/*
 * Builds the intent WeChat sends back by packing a response into a bundle and sending it through
 * the OpenSDK's message channel. It then takes the started intent from the shadow application and
 * opens the entry activity with it. The login test checks that the code is kept and that the entry
 * finishes. The pay tests first send the page's AppWechatPay message so a reply to the page is
 * pending, then deliver a PayResp and return the page's replies.
 */
package cn.obberen.wonderparent.pro.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.obberen.wonderparent.pro.ui.MainScreen;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands its answers to the entry activities; they pass the login code and the pay result on. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The Intent that WeChat sends back to the given entry activity, built with the OpenSDK's own channel. */
    private Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // If send started nothing, getNextStartedActivity returns null and putExtra fails with a
        // NullPointerException.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void loginCodeIsPassedOn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
        assertEquals("auth-code-1", WeChatManagerUtils.getLoginCode());
        assertTrue(entry.isFinishing());
    }

    private List<String> pay(int errCode) throws Exception {
        MainX5Activity main = MainScreen.open();
        List<String> page = new ArrayList<>();
        // Sent first so the page's reply callback is registered before the result arrives.
        main.webView.getWebView().messageHandlers.get("AppWechatPay").handler(
                "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}",
                page::add);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The same prepayId as in the pay message.
        resp.prepayId = "pre1";
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
        // Lets any posted reply reach the page before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        return page;
    }

    @Test
    public void payResultReachesThePage() throws Exception {
        // ERR_OK comes back to the page as status 1.
        assertEquals("[{\"status\":1}]", pay(BaseResp.ErrCode.ERR_OK).toString());
    }

    @Test
    public void cancelledPayIsReportedAsCancelled() throws Exception {
        // A user cancel comes back as status 2.
        assertEquals("[{\"status\":2}]", pay(BaseResp.ErrCode.ERR_USER_CANCEL).toString());
    }
}
