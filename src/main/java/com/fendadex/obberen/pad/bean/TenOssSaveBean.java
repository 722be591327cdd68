/*
 * Holds one driver string that starts as "tencent_oss" when constructed and can be replaced
 * through the setter.
 */
package com.fendadex.obberen.pad.bean;

public class TenOssSaveBean {

    /**
     * driver : tencent_oss
     */

    private String driver = "tencent_oss";

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}
