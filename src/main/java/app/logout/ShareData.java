/*
 * Holds the values for one share action; toString prints each field except imagePath, which it
 * reduces to whether a non-empty path is set.
 */
package app.logout;

/**
 * 分享待使用的数据实体
 */
public class ShareData {
    public int shareType;
    public String platformType;
    public String pageName;
    public String linkUrl;
    public String linkDesc;
    /**
     * toString reports only whether this is present, so null and an empty string both give
     * hasImageData=false.
     */
    public String imagePath;

    @Override
    public String toString() {
        return "ShareData{" +
                "shareType=" + shareType +
                ", platformType='" + platformType + '\'' +
                ", pageName='" + pageName + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", linkDesc='" + linkDesc + '\'' +
                ", hasImageData=" + (imagePath != null && !imagePath.isEmpty()) +
                '}';
    }
}
