/*
 * Login service registered with ARouter under its route path. init does nothing, and both queries
 * pass straight through to UserUtils for login state and the user id.
 */
package com.fendadex.obberen.pad.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fendadex.obberen.pad.arouter.RouterService;

import app.torravio.UserUtils;

/**
 * Description: 组件服务
 */
@Route(path = "/mainpage/loginimpl")
public class LoginService implements RouterService.ILogin{
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLoggedIn() {
        return UserUtils.isLoggedIn();
    }

    @Override
    public String getUid() {
        return UserUtils.getUserId();
    }
}
