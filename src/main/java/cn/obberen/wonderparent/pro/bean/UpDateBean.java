/*
 * Plain holder with a getter and setter for every field and no logic: the download url with its
 * md5, the title and text, the version name, and three integers, upRemindCount, needUp and
 * needUpForce. The integers are 0 until set, and the strings are null.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * The update offer shown by the update dialog, built from UpDateJsonBean.
 */
public class UpDateBean {
    private String downUrl;
    private String title;
    private String md5;
    private String upContent;
    private int upRemindCount;
    private int needUp;
    private String versionName;
    private int needUpForce;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpContent() {
        return upContent;
    }

    public void setUpContent(String upContent) {
        this.upContent = upContent;
    }

    public int getUpRemindCount() {
        return upRemindCount;
    }

    public void setUpRemindCount(int upRemindCount) {
        this.upRemindCount = upRemindCount;
    }

    public int getNeedUp() {
        return needUp;
    }

    public void setNeedUp(int needUp) {
        this.needUp = needUp;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getNeedUpForce() {
        return needUpForce;
    }

    public void setNeedUpForce(int needUpForce) {
        this.needUpForce = needUpForce;
    }
}
