package com.llew.huawei.verifier;

import android.app.Application;

/**
 * Stand-in for the Huawei verifier hook (not served), which lifts the cap that Huawei's framework
 * puts on an app's broadcast receivers. That cap exists only on Huawei's own framework, which this
 * host does not run, so there is nothing to hook.
 */
public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
