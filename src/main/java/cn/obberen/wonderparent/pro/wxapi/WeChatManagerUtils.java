/*
 * Builds WeChat OpenSDK requests from the app's beans: a share message, a payment, a mini program
 * launch and a mini program card. Each request is sent through a freshly created and registered
 * IWXAPI. The send methods discard sendReq's return value, so no caller learns whether WeChat
 * accepted a request. The only state is the static shareFlag and loginCode, which result handling
 * writes through the setters and other code reads.
 */
package cn.obberen.wonderparent.pro.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.PreferenceUtils;
import cn.obberen.wonderparent.pro.bean.ShareMiniProgramBean;

/**
 * WeChat OpenSDK calls: share, pay and mini programs. WXEntryActivity records the results.
 */
public class WeChatManagerUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** Set when WeChat reports a finished share, cleared once it has been handled. */
    private static boolean shareFlag;
    /**
     * Holds the value last passed to setLoginCode; it is null until then.
     */
    private static String loginCode;

    public static IWXAPI getApi(Context context) {
        // A new API object is created and registered on every call. The application context keeps
        // it from holding an activity, and the true argument turns on signature checking.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public static boolean getShareFlag() {
        return shareFlag;
    }

    public static void setShareFlag(boolean flag) {
        shareFlag = flag;
    }

    public static String getLoginCode() {
        return loginCode;
    }

    public static void setLoginCode(String code) {
        loginCode = code;
    }

    public static boolean isWeChatAppInstalledAndSupported(Context context) {
        // Only checks whether WeChat is installed; nothing here checks support for a particular
        // API.
        return getApi(context).isWXAppInstalled();
    }

    /**
     * Shares an image (from its path or bitmap) or a web page to a chat, or to moments when the
     * bean says so.
     */
    public static void weChatShare(Context context, WeChatShareBean bean) {
        WXMediaMessage msg;
        if (bean.getIsImgShare()) {
            // The picture comes from imgPath and the thumbnail source from thumbData, and each
            // falls back to the other, so either one alone is enough. decodeFile yields null for a
            // file it cannot read.
            Bitmap picture = bean.getImgPath() != null ? BitmapFactory.decodeFile(bean.getImgPath()) : null;
            Bitmap bitmap = bean.getThumbData() != null ? bean.getThumbData() : picture;
            msg = new WXMediaMessage(new WXImageObject(picture != null ? picture : bitmap));
            if (bitmap != null) {
                // The thumbnail is scaled to 150 px wide with the aspect ratio kept, then
                // compressed by quality toward 30720 bytes. For example, a 600x400 bitmap becomes
                // 150x100, since 150*400/600 = 100. Math.max stops a zero width from dividing by
                // zero.
                msg.thumbData = ImageUtils.compressByQuality(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true), 30L * 1024);
            }
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bean.getMainUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = bean.getTitle();
            msg.description = bean.getDecribe();
            // Ready-made thumbnail bytes take precedence; the bitmap is compressed only when no
            // bytes were given.
            if (bean.getThumbByteData() != null) {
                msg.thumbData = bean.getThumbByteData();
            } else if (bean.getThumbData() != null) {
                msg.thumbData = ImageUtils.compressByQuality(bean.getThumbData(), 30L * 1024);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the share type followed by the millisecond clock, so each request
        // gets its own tag, for example img or webpage with a number after it.
        req.transaction = (bean.getIsImgShare() ? "img" : "webpage") + System.currentTimeMillis();
        req.message = msg;
        // Posts to moments (the timeline) when isTimeLineCb is true, and to a chat session
        // otherwise.
        req.scene = bean.isTimeLineCb() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getApi(context).sendReq(req);
    }

    public static void weChatPay(Context context, WeChatBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        getApi(context).sendReq(req);
    }

    public static void startMiniProgram(Context context, ShareMiniProgramBean bean) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Opens the mini program named by username at the given path; miniprogramType is passed
        // through unchanged.
        req.userName = bean.getUsername();
        req.path = bean.getPath();
        req.miniprogramType = bean.getMiniprogramType();
        getApi(context).sendReq(req);
    }

    /**
     * Shares a mini program card to a chat; older WeChat versions open the app's web page instead.
     */
    public static void shareMiniProgram(Context context, ShareMiniProgramBean bean) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The fallback web page is the url saved under the "url" preference, or the empty string
        // if none was saved.
        miniProgram.webpageUrl = PreferenceUtils.getString(context, "url", "");
        miniProgram.userName = bean.getUsername();
        miniProgram.path = bean.getPath();
        miniProgram.miniprogramType = bean.getMiniprogramType();
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = bean.getPage_name();
        // The card thumbnail is always the app's own icon, drawn to a bitmap and compressed toward
        // 30 KB; the bean supplies no image.
        msg.thumbData = ImageUtils.compressByQuality(ImageUtils.drawable2Bitmap(AppUtils.getAppIcon()), 30L * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getApi(context).sendReq(req);
    }
}
