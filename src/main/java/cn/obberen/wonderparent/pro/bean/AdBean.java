/*
 * Read-only holder of an ad's image, link and title. With no setters or constructor, its fields
 * can only be filled by reflection.
 */
package cn.obberen.wonderparent.pro.bean;

public class AdBean {

    private String adImg;
    private String adUrl;
    private String title;

    public String getAdImg() {
        return adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getTitle() {
        return title;
    }
}
