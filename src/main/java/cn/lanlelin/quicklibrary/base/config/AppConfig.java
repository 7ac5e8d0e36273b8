package cn.lanlelin.quicklibrary.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * Build switches of the app: debug mode follows the debuggable flag of the installed app.
 */
public class AppConfig {

    /** True in a debuggable build: test entries, debug gestures and SDK logs are on. */
    public static boolean isDebug() {
        Context context = ResourceUtils.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The ad SDKs are on in this build. */
    public static boolean isAdSdkDisabled() {
        return false;
    }
}
