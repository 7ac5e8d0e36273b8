/*
 * Declares the two listener interfaces for banner and feed ads, one for a load's result and one
 * for a shown ad's events.
 */
package cn.lanlelin.adunion;

/**
 * 广告回调
 */
public final class AdCallbacks {

    private AdCallbacks() {
    }

    /**
     * 广告加载结果
     */
    public interface LoadListener {
        void onLoaded();

        void onFailed();
    }

    /**
     * 展示中的广告事件
     */
    public interface AdEventListener {
        void onAdShow();

        void onAdClose();

        void onAdError(String message);
    }
}
