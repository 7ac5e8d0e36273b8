package app.drainage.ui.login;

import android.app.Activity;

import cn.evrovel.pfdh.util.PrefsUtils;

/**
 * Login state for the drainage flows: a user counts as logged in once the user info has been
 * fetched and the login flag stored (TycoonApi.getUserInfo).
 */
public class LoginChecker {
    public static boolean isLoggedIn(Activity activity) {
        return PrefsUtils.isLogined(activity);
    }
}
