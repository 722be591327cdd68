/*
 * Adds a success flag of its own to the inherited code, count, data and message. Its payload is a
 * DataBean holding one version string.
 */
package cn.obberen.wonderparent.pro.bean;

import java.io.Serializable;

/**
 * HttpResponseBean whose data is the newest version; getDataX gives the inherited data.
 */
public class H5NewestVersionResponse extends HttpResponseBean<H5NewestVersionResponse.DataBean> {

    /**
     * Separate from the inherited code field, and nothing here keeps the two in step.
     */
    private boolean success;

    public DataBean getDataX() {
        return getData();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Serializable, so the whole response can be serialized as the parent class allows.
     */
    public static class DataBean implements Serializable {

        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
