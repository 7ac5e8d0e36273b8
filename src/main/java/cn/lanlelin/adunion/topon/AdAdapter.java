package cn.lanlelin.adunion.topon;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdCallbacks;

/**
 * A banner-like ad: preload loads it for the network's placement id, show puts it into the
 * container for the app's position.
 */
public interface AdAdapter {

    void destroy();

    void preload(Activity activity, String placementId, AdLoadCallback callback);

    void show(Activity activity, FrameLayout container, String placementId, AdCallbacks.AdEventListener listener);
}
