package cn.evrovel.pfdh.util.init;

import android.app.Application;
import android.content.Context;

import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.SoundManager;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * Sets up the request layer and the app's own services.
 */
public class ApiInit {
    /** Switched on by TycoonApi.getUserInfo once a user without a bound phone is loaded. */
    public static boolean initialized;

    /**
     * Runs at every start, before the first request: when the server ends the session (code 1011),
     * the login flag is dropped with it, so the next start logs in again.
     */
    public static void initHttpClient(final Application application) {
        ResourceUtils.getLogoutListeners().add(new ResourceUtils.LogoutListener() {
            @Override
            public void onLogout() {
                PrefsUtils.setLogined(application, false);
            }
        });
    }

    /** Runs once the user agreement is accepted: the sounds, and the global config that the screens read. */
    public static void initAppServices(Context context) {
        SoundManager.getInstance().loadSounds();
        AppFlowUtils.fetchAppGlobalInfo(context);
    }
}
