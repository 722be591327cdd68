/*
 * A request body built only through setters. No field has a getter, so nothing in the class reads
 * the values back. It carries two tokens, deviceToken and aliToken, beside the push switch and two
 * integer device codes.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * Body of v1/app/addOrUpdateDeviceToken: binds the push token to the user and device.
 */
public class DeviceTokenBean {
    private String userId;
    private String deviceToken;
    private String aliToken;
    private boolean enablePush;
    private int deviceType;
    private int deviceHardwareType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setAliToken(String aliToken) {
        this.aliToken = aliToken;
    }

    public void setEnablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceHardwareType(int deviceHardwareType) {
        this.deviceHardwareType = deviceHardwareType;
    }
}
