package com.anythink.core.api;

/**
 * Stand-in for AnyThink/TopOn's ATAdStatusInfo: whether a load is running (never, stand-in ads
 * load at once) and the ad that is ready to show, if any.
 */
public class ATAdStatusInfo {
    private final boolean loading;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean loading, ATAdInfo topAdInfo) {
        this.loading = loading;
        this.topAdInfo = topAdInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
