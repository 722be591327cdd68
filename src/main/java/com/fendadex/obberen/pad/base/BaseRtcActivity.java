package com.fendadex.obberen.pad.base;

import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import io.rtc.core.room.BaseRoom;

/**
 * Activity base that owns an optional RTC room: it resumes it on resume and releases it on
 * destroy.
 */
public abstract class BaseRtcActivity extends BaseLayaActivity {


    public BaseRoom rtcHelper; //  rtc 助手

    /**
     * Stays "0" when no user bean or data is stored.
     */
    public String userId = "0";   //默认的id



    @Override
    public void initData() {
        UserBeanDoKV userBeanDoKV = UserBeanDoKV.newInstance();
        if(userBeanDoKV.getUserBean()!=null && userBeanDoKV.getUserBean().getData()!=null){
            userId= userBeanDoKV.getUserBean().getData().getId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rtcHelper != null) {
            rtcHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rtcHelper != null) {
            rtcHelper.resume();
        }
    }





}
