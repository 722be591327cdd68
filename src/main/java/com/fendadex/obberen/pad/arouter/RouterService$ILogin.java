package com.fendadex.obberen.pad.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for querying the login state and the uid.
 */
public interface RouterService$ILogin extends IProvider {
    boolean isLoggedIn();
    String getUid();
}
