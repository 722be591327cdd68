/*
 * Holds three version strings for the H5 layer: a common one, a project one and an SDK one. The
 * fields are public and also have plain getters and setters, with no checks or defaults, so each
 * stays null until assigned.
 */
package com.fendadex.obberen.pad.bean;

public class H5VersionBean {

    public String common_version;
    public String proj_version;
    public String sdk_version;

    public String getCommon_version() {
        return common_version;
    }

    public String getProj_version() {
        return proj_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setCommon_version(String common_version) {
        this.common_version = common_version;
    }

    public void setProj_version(String proj_version) {
        this.proj_version = proj_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }
}
