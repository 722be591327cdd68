/*
 * Stores the area code as an int and the phone number as a String, so leading zeros in the number
 * are kept.
 */
package com.fendadex.obberen.pad.bean;

/**
 * The last signed-in phone number; LastLoginUserBeanDoKV keeps it in the cache.
 */
public class LastLoginUserBean {
    private int areaCode;
    private String phone;

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
