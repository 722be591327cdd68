/*
 * Sends the user to login or home depending on UserUtils.isLoggedIn, and closes the calling
 * activity once home reports back.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import app.torravio.UserUtils;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

/**
 * Where the app goes after the launch screens: the login page when nobody is signed in, else the
 * home page. The calling activity is finished once the next page is opened.
 */
public class LoginRouter {

    public static void routeLogin(Activity activity) {
        // An Activity caller is always treated as not coming from the app, so the login page
        // finishes it.
        route(activity, false);
    }

    public static void route(Context context, boolean isFromApp) {
        if (!UserUtils.isLoggedIn()) {
            // openLoginPage finishes the caller itself unless isFromApp is set.
            MainX5Activity.openLoginPage(context, isFromApp);
        } else {
            // The callback ignores its url argument and only finishes the caller when home invokes
            // it.
            MainX5Activity.openHomeWithCallbacks(context, url -> finish(context), null);
        }
    }

    private static void finish(Context context) {
        // A plain Context such as the application has nothing to finish, so it is left alone.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
