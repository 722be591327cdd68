/*
 * Holds an app update check result: the newest and minimum versions, a checksum, download urls, a
 * prompt title and text, int flags for whether and how strongly to update, and a reminder count.
 * Most keys are mapped with Gson's SerializedName, which reads either the capitalized or the
 * camel-case spelling and writes the capitalized one. Versions stay Strings, so any comparison is
 * left to the caller.
 */
package cn.obberen.wonderparent.pro.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpDateJsonBean {

    /**
     * gray : 0
     * MinimumVersion : 1.0.0
     * NeedUp : 0
     * url : [""]
     * UpContent :
     * type : 1
     * title :
     * NeedUpForce : 0
     * UpRemindCount : 3
     * NewestVersion : 1.0.0
     * NewestMD5 : md51
     */

    private int gray;
    /**
     * Fields without this annotation, namely gray, type, title and url, match only their exact
     * lower-case key names.
     */
    @SerializedName(value = "MinimumVersion", alternate = {"minimumVersion"})
    private String minimumVersion;
    /**
     * An int flag rather than a boolean; a key missing from the JSON leaves it at 0, the value the
     * sample shows.
     */
    @SerializedName(value = "NeedUp", alternate = {"needUp"})
    private int needUp;
    @SerializedName(value = "UpContent", alternate = {"upContent"})
    private String upContent;
    private int type;
    private String title;
    @SerializedName(value = "NeedUpForce", alternate = {"needUpForce"})
    private int needUpForce;
    @SerializedName(value = "UpRemindCount", alternate = {"upRemindCount"})
    private int upRemindCount;

    @SerializedName(value = "NewestVersion", alternate = {"newestVersion"})
    private String newestVersion;

    @SerializedName(value = "NewestMD5", alternate = {"newestMD5"})
    private String newestMD5;
    /**
     * A list even when it holds a single entry; getUrl returns it as stored, and it is null when
     * the key is absent.
     */
    private List<String> url;

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public int getNeedUp() {
        return needUp;
    }

    public void setNeedUp(int needUp) {
        this.needUp = needUp;
    }

    public String getUpContent() {
        return upContent;
    }

    public void setUpContent(String upContent) {
        this.upContent = upContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNeedUpForce() {
        return needUpForce;
    }

    public void setNeedUpForce(int needUpForce) {
        this.needUpForce = needUpForce;
    }

    public int getUpRemindCount() {
        return upRemindCount;
    }

    public void setUpRemindCount(int upRemindCount) {
        this.upRemindCount = upRemindCount;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public String getNewestMD5() {
        return newestMD5;
    }

    public List<String> getUrl() {
        return url;
    }

    /**
     * Only the two version fields and the checksum appear here.
     */
    @Override
    public String toString() {
        return "UpDateJsonBean{" +
                "newestVersion='" + newestVersion + '\'' +
                ", newestMd5='" + newestMD5 + '\'' +
                ", minimumVersion='" + minimumVersion + '\'' +
                '}';
    }
}
