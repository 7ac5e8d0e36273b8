package cn.evrovel.pfdh;

import android.app.Application;

import agreement.ui.dialog.helper.AgreementHelper;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.AppLifecycleManager;
import cn.evrovel.pfdh.util.CrashHandler;
import cn.lanlelin.quicklibrary.utils.app.LibraryInitializer;
import cn.lanlelin.quicklibrary.utils.common.AppUtils;

/**
 * The application named in the manifest: sets the quick library up with itself, then runs the
 * app's set-up; what collects device data waits for the user agreement (WelcomeActivity runs it
 * on the first run, this on the later ones).
 */
public class PfdhApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LibraryInitializer.init(this);
        if (AppUtils.isMainProcess(this)) {
            AppLifecycleManager.getInstance().registerLifecycle(this);
            CrashHandler.getInstance(this);
        }
        AppHelper.initThirdParty(this);
        if (AgreementHelper.isAgreed(this)) {
            AppHelper.initApp(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppHelper.trimMemory(this, level);
    }
}
