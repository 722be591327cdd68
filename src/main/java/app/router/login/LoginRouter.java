/*
 * Resolves the login service through ARouter's /mainpage/loginimpl path on every call and casts
 * the result to RouterService.ILogin.
 */
package app.router.login;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fendadex.obberen.pad.arouter.RouterService;

public class LoginRouter {

    public static RouterService.ILogin getLoginService() {
        return (RouterService.ILogin) ARouter.getInstance()
                .build("/mainpage/loginimpl")
                .navigation();
    }

}
