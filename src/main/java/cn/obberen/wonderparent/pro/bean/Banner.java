/*
 * Gson-style holder for one banner entry: display data plus the redirect settings. The int fields
 * read 0 when the JSON lacks them.
 */
package cn.obberen.wonderparent.pro.bean;

public class Banner {

    private int clickCount;
    private String depict;
    private int id;
    private int imgId;
    private String imgPath;
    private String title;
    private String url;
    //跳转类型
    private int redirectType;
    //小程序id
    private String xcxId;
    //小程序链接
    private String xcxUrl;
    //小程序类型
    private int miniprogramType;

    public int getClickCount() {
        return clickCount;
    }

    public String getDepict() {
        return depict;
    }

    public int getId() {
        return id;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getXcxId() {
        return xcxId;
    }

    public String getXcxUrl() {
        return xcxUrl;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setXcxId(String xcxId) {
        this.xcxId = xcxId;
    }

    public void setXcxUrl(String xcxUrl) {
        this.xcxUrl = xcxUrl;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    /**
     * Leaves out redirectType, xcxId, xcxUrl and miniprogramType, so logs of this object do not
     * show the redirect settings.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "clickCount=" + clickCount +
                ", depict='" + depict + '\'' +
                ", id=" + id +
                ", imgId=" + imgId +
                ", imgPath='" + imgPath + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
