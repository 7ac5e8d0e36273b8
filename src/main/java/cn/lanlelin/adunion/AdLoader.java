/*
 * Loads and shows one banner or feed ad for an ad position. load asks the ad server for the
 * position's flow, accepts only an enabled TopOn league with a code id, releases the previous
 * adapter and preloads a new one. Once it has loaded, the show is wrapped in pendingShow so that
 * pause can hold it until resume runs it. destroy drops the pending show and releases the adapter
 * and any feed holder view. Whether a position is feed, per ChannelInfoHolder, picks the request's
 * ad type, the adapter class and the container.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.config.ChannelInfoHolder;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.topon.AdAdapter;
import cn.lanlelin.adunion.topon.AdLoadCallback;
import cn.lanlelin.adunion.topon.ToponFeedNativeBanner;
import cn.lanlelin.adunion.topon.ToponNativeBanner;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

/**
 * 贴片广告：按广告位向广告服务器取联盟和广告位id，加载后展示。信息流广告位（渠道信息里类型2）渲染成banner
 * 放进 banner_feed_ad_contain（没有时放进 express_container），其它作为banner放进 express_container。
 * 暂停时加载好的广告等到恢复再展示。
 */
public class AdLoader {
    /**
     * The live adapter; the load callback compares against it so that a load which was replaced by
     * a newer one never shows.
     */
    private AdAdapter adapter;
    /**
     * The holder that container added for a feed ad; release detaches it so repeated loads do not
     * pile up holders.
     */
    private ViewGroup feedHolder;
    /**
     * The show step of an ad that has loaded but not yet been shown.
     */
    private Runnable pendingShow;
    private boolean paused;
    /**
     * Set by destroy and cleared by load, so a destroyed loader can load again.
     */
    private boolean destroyed;

    public void load(final Activity activity, final FrameLayout expressContainer, final ViewGroup bannerFeedContainer, final String adId, final AdCallbacks.AdEventListener listener) {
        final boolean feed = ChannelInfoHolder.getInstance().isFeedAdKey(adId);
        // Example: a feed key with enableFeedAd false returns here with no request and no listener
        // call, even when banners are enabled; a null activity also returns silently.
        if (activity == null || !AdSdkConfig.adEnabled || !(feed ? AdSdkConfig.enableFeedAd : AdSdkConfig.enableBanner)) {
            return;
        }
        destroyed = false;
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setTag(activity.toString());
        request.setJsonParams(AdReporter.buildRequestBody(activity, adId, feed ? 3 : 2));
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccessResponse(Object rsp) {
                AdunionResponseDto response = (AdunionResponseDto) rsp;
                AdFlowVo vo = response == null ? null : (AdFlowVo) response.data;
                // An answer that arrives after destroy is dropped without calling the listener.
                if (destroyed) {
                    return;
                }
                // A null answer, an empty code id, a non-TopOn league or a disabled league is
                // reported as unsupported, with the league's name.
                if (vo == null || TextUtils.isEmpty(vo.leagueCodeId) || !vo.isTopOnLeagueType() || !AdSdkConfig.isPlatformEnabled(vo.leagueType)) {
                    fail(listener, "贴片不支持," + adId + "," + (vo == null ? null : AdLog.getLeagueName(vo.leagueType)));
                    return;
                }
                // Frees the previous ad before making a new one, so each loader has at most one ad
                // live.
                release();
                final AdAdapter ad = feed ? new ToponFeedNativeBanner() : new ToponNativeBanner();
                // Set before preload so that the success check can tell this load from any later
                // one.
                adapter = ad;
                ad.preload(activity, vo.leagueCodeId.trim(), new AdLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        // Ignore a load that finished after another load replaced this adapter, or
                        // after destroy.
                        if (adapter != ad || destroyed) {
                            return;
                        }
                        pendingShow = new Runnable() {
                            @Override
                            public void run() {
                                // A feed ad gets a new holder inside bannerFeedContainer; a banner
                                // passes null, so container returns expressContainer.
                                ad.show(activity, container(activity, feed ? bannerFeedContainer : null, expressContainer), adId, listener);
                            }
                        };
                        // When not paused the ad shows at once; otherwise it waits for the next
                        // resume.
                        if (!paused) {
                            resume();
                        }
                    }

                    @Override
                    public void onLoadFail() {
                        fail(listener, "贴片加载失败," + adId);
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                fail(listener, responseBean.getErrorDesc());
            }
        });
        AdRequestManager.getInstance().execute(request);
    }

    public void pause() {
        paused = true;
    }

    /**
     * Shows the ad that loaded while paused.
     */
    public void resume() {
        // paused is cleared even when nothing is pending, so a later load shows straight away.
        paused = false;
        if (pendingShow != null) {
            Runnable show = pendingShow;
            // Cleared before running, so a second resume cannot show the same ad twice.
            pendingShow = null;
            show.run();
        }
    }

    public void destroy() {
        destroyed = true;
        // A resume after destroy then shows nothing.
        pendingShow = null;
        release();
    }

    private void release() {
        if (adapter != null) {
            // Once this is null, a late success callback for the old adapter fails the identity
            // check.
            adapter.destroy();
            adapter = null;
        }
        // The holder is removed only while it is still attached; the field is cleared either way.
        if (feedHolder != null && feedHolder.getParent() != null) {
            ((ViewGroup) feedHolder.getParent()).removeView(feedHolder);
        }
        feedHolder = null;
    }

    /**
     * The feed ad gets a FrameLayout of its own inside the banner-feed container.
     */
    private FrameLayout container(Activity activity, ViewGroup bannerFeedContainer, FrameLayout expressContainer) {
        if (bannerFeedContainer == null) {
            return expressContainer;
        }
        // Each show appends a new full-width, wrap-height holder, which is remembered so that
        // release can remove it.
        FrameLayout holder = new FrameLayout(activity);
        bannerFeedContainer.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        feedHolder = holder;
        return holder;
    }

    private static void fail(AdCallbacks.AdEventListener listener, String message) {
        // Logged even when there is no listener.
        AdLog.log(message);
        if (listener != null) {
            listener.onAdError(message);
        }
    }
}
