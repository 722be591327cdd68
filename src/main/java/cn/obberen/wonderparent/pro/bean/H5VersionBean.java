/*
 * Read-only holder of a single version string, filled only by reflection.
 */
package cn.obberen.wonderparent.pro.bean;

public class H5VersionBean {

    private String version;

    public String getVersion() {
        return version;
    }
}
