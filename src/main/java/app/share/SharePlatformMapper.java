/*
 * Maps a numeric share code to a SharePlatform.
 */
package app.share;

public final class SharePlatformMapper {

    public static SharePlatform fromCode(int code) {
        // Codes are sparse: only 1, 2, 5, 16, 17, 21 and 26 map, any other such as 3 returns null,
        // and QZONE and DOUYIN are never returned.
        switch (code) {
            case 1:
                return SharePlatform.WECHAT;          // 微信好友
            case 2:
                return SharePlatform.CIRCLE;          // 微信朋友圈
            case 5:
                return SharePlatform.QQ;              // QQ好友
            case 26:
                return SharePlatform.WHATSAPP;        // WhatsApp
            case 21:
                return SharePlatform.LINE;            // LINE
            case 16:
                return SharePlatform.FACEBOOK;        // Facebook
            case 17:
                return SharePlatform.TWITTER;         // Twitter
            default:
                return null;
        }
    }
}
