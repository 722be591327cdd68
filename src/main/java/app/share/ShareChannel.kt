package app.share

/**
 * social media we support
 */
enum class ShareChannel {
    /**
     * QQ Friend
     */
    QQ,
    /**
     * QQ Zone
     */
    QZONE,
    /**
     * WeChat
     */
    WEIXIN,
    /**
     * Wechat Moments
     */
    WEIXIN_CIRCLE,
    /**
     * Facebook
     */
    FACEBOOK,
    /**
     * Twitter
     */
    TWITTER,
    /**
     * Line
     */
    LINE,
    /**
     * WhatsApp
     */
    WHATSAPP,
    /**
     * TiK tok(douyin)
     */
    DOUYIN
}
