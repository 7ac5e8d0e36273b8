package cn.lanlelin.quicklibrary.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.base.manager.RequestManager;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The tags of the requests whose answers are still wanted. A request registers its tag when it is
 * sent; an activity's tag (its toString) is dropped when the activity is destroyed, so answers for
 * it are no longer delivered and its open requests are cancelled.
 */
public class RequestTagRegistry implements Application.ActivityLifecycleCallbacks {
    private static RequestTagRegistry instance;
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<>());

    public static synchronized RequestTagRegistry getInstance() {
        if (instance == null) {
            instance = new RequestTagRegistry();
            if (ResourceUtils.getAppContext() != null) {
                ResourceUtils.getAppContext().registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void register(String tag) {
        tags.add(tag);
    }

    public boolean isRegistered(String tag) {
        return tags.contains(tag);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        tags.remove(activity.toString());
        RequestManager.cleanUp();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
