/*
 * Pairs an optional Banner with a fallback resource id. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package cn.obberen.wonderparent.pro.bean;

import androidx.annotation.Keep;

@Keep
public class BannerVariant {

    private int resIdDefault;
    private Banner source;

    /**
     * Returns "" when no Banner is set; it can still return null when the Banner's imgPath is
     * null.
     */
    public String getImageUtl() {
        return null == source ? "" : source.getImgPath();
    }

    public int getResIdDefault() {
        return resIdDefault;
    }

    public Banner getSource() {
        return source;
    }

    public void setResIdDefault(int resIdDefault) {
        this.resIdDefault = resIdDefault;
    }

    public void setSource(Banner source) {
        this.source = source;
    }
}
