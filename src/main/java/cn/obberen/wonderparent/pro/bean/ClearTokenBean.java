/*
 * Holds one push token to send. The field has a setter and no getter.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * Body of v1/app/clearDeviceToken: the push token to unbind.
 */
public class ClearTokenBean {
    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
