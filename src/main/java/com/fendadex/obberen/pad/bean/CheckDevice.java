package com.fendadex.obberen.pad.bean;

import android.os.Build;

import com.blankj.utilcode.util.NetworkUtils;

import com.blankj.utilcode.util.DeviceUtils;

/**
 * 签到-检测设备bean
 */

public class CheckDevice {
    /**
     * The sys_check_* fields default to "1", so a check that is never recorded reads as normal. No
     * setters are shown for them.
     */
    private String  sys_check_camera="1"; //摄像头是否正常（正常 1， 异常0）
    private String  sys_check_mic="1"; //麦克风是否正常（正常1， 异常0）
    private String sys_check_spk="1"; //扬声器是否正常（正常1， 异常0）
    private String  sys_check_course="1"; //课件是否正常（正常1， 异常0）
    private String  user_checked_camera; //用户确认状态（摄像头）（是1，否0）
    private String  user_checked_mic; //用户确认状态（麦克风）（是1，否0）
    private String  user_checked_spk; //用户确认状态（扬声器）（是1，否0）
    private String  course_error_type; //课件异常类型（没网1，课件卡顿2，无资源3，其它异常4）
    private String  network_status; //用户确认状态（网络情况）（正常1，卡顿2，已断开3，重连中4）
    private String  os="Android"; //操作系统（系统类型）
    private String  version_number="3.0.0"; //版本号
    private String  use_device=Build.BRAND+" "+Build.MODEL+","+DeviceUtils.getAndroidID(); //设备机型
    /**
     * Takes element 0 of the array returned by DeviceUtils.getABIs(); an empty array would throw at
     * construction.
     */
    private String  cpu= DeviceUtils.getABIs()[0]; //cpu类型
    private String  mac_address= DeviceUtils.getMacAddress(null); //mac地址
    /**
     * Evaluated once at construction, so a later network change is not reflected here.
     */
    private String  network_type=NetworkUtils.is4G()?"4G":"WIFI"; //网络类型
    private String  ios_service="Android "+Build.VERSION.RELEASE; //系统服务版本（IOS版本号）

    public void setCourseErrorType(String course_error_type) {
        this.course_error_type = course_error_type;
    }

    public void setNetworkStatus(String network_status) {
        this.network_status = network_status;
    }

    public void setUserCheckedCamera(String user_checked_camera) {
        this.user_checked_camera = user_checked_camera;
    }

    public void setUserCheckedMic(String user_checked_mic) {
        this.user_checked_mic = user_checked_mic;
    }

    public void setUserCheckedSpk(String user_checked_spk) {
        this.user_checked_spk = user_checked_spk;
    }
}
