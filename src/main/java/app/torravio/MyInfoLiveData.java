/*
 * postMyInfo uses postValue, so it works from any thread, and observers get the value later on the
 * main thread.
 */
package app.torravio;

import androidx.lifecycle.MutableLiveData;

import com.fendadex.obberen.pad.bean.MyInfoBean;

/**
 * 个人信息
 */
public class MyInfoLiveData {
    public static final MutableLiveData<MyInfoBean> myInfo = new MutableLiveData<>();

    public static void postMyInfo(MyInfoBean data) {
        myInfo.postValue(data);
    }
}
