/*
 * Lists the share targets, each pairing a ShareChannel with the Android package name of the app
 * that handles it. WECHAT and CIRCLE share one package, as do QZONE and QQ, so the package alone
 * cannot tell those pairs apart; getThirdParty gives the channel that does.
 */
package app.share;

public enum  SharePlatform {
    /**
     * 微信
     */
    WECHAT (ShareChannel.WEIXIN, "com.tencent.mm"),
    /**
     * 朋友圈
     */
    CIRCLE (ShareChannel.WEIXIN_CIRCLE, "com.tencent.mm"),
    /**
     * qq空间
     */
    QZONE (ShareChannel.QZONE, "com.tencent.mobileqq"),

    /**
     * qq
     */
    QQ (ShareChannel.QQ, "com.tencent.mobileqq"),

    /**
     * Facebook
     */
    FACEBOOK (ShareChannel.FACEBOOK, "com.facebook.katana"),
    /**
     * Twitter
     */
    TWITTER(ShareChannel.TWITTER, "com.twitter.android"),
    /**
     * LINE
     */
    LINE(ShareChannel.LINE, "jp.naver.line.android"),
    /**
     * WhatsApp
     */
    WHATSAPP(ShareChannel.WHATSAPP, "com.whatsapp"),

    /**
     * 抖音
     */
    DOUYIN(ShareChannel.DOUYIN, "com.ss.android.ugc.aweme");

    private final ShareChannel mThirdParty;
    private final String mPackageName;
    /**
     * Both fields are final, so each constant's pairing is fixed.
     */
    SharePlatform(ShareChannel thirdParty, String packageName){
        this.mThirdParty = thirdParty;
        this.mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public ShareChannel getThirdParty() {
        return mThirdParty;
    }
}
