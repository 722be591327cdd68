/*
 * Declares the login provider contract that other modules fetch through ARouter to check the login
 * state and read the uid.
 */
package com.fendadex.obberen.pad.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider interfaces of the login module.
 */
public interface RouterService {

    /**
     * ARouter provider for querying the login state and the uid.
     */
    interface ILogin extends IProvider {
        boolean isLoggedIn();
        String getUid();
    }
}
