/*
 * Serves interstitial ads through one shared instance: a placement request goes to the ad server,
 * and the returned flow picks one network's InterstitialAdPlatform. That platform loads the ad,
 * and a show displays it either later or as soon as it loads. The flags loading and cached are
 * shared across these steps and gate repeat calls, so preload and show start a server request only
 * when no ad is cached and none is in flight. requestAd sets loading, and loadFlow and its load
 * listener clear it. show clears cached as soon as it hands the ad to the platform.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdRequestManager;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

import com.bytedance.sdk.openadsdk.TTADInteractionExpressAd;
import com.qq.e.ads.YLHUnifiedInterstitial;

public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    private boolean loading;
    /**
     * True from a platform's onLoaded until show hands the ad over or destroyAd runs.
     */
    private boolean cached;
    private boolean preloadNext;
    private InterstitialAdPlatform ad;
    /**
     * Written through setEcpm; TopOnInterstitialAd sets it on load and resets it to 0.0 on close.
     */
    private double ecpm;

    private InterstitialAdManager() {}

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /**
     * Does nothing when an ad is cached or a load is in flight. Otherwise it requests with no
     * placement and no callback, so the ad is only cached.
     */
    public void preload(final Activity activity) {
        if (cached) {
            LogUtils.log("插屏 缓存存在");
            return;
        }

        if (!loading) {
            AdLog.log("插屏 没有缓存 正在加载中...");
            requestAd(activity, null, null);
        }
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Every exit that does not start a platform load clears loading and dismisses the dialog
     * without calling callback.
     */
    public void loadFlow(final Activity activity, final AdFlowVo vo, final String placementId, final HttpCallback callback, final boolean showOnLoad) {
        if (!AdSdkConfig.isPlatformEnabled(vo.leagueType)) {
            String msg = "Interstitial不支持," + AdLog.getLeagueName(vo.leagueType);
            LogUtils.log(String.format("onLoadFailed code：%s，msg：%s", -1, msg));

            AdLog.logError(-1, msg);
            loading = false;
            LoadingDialog.dismiss();
            return;
        }

        // 加载流程...
        ad = null;
        if (vo.isHuiduLeagueType()) {
            // 灰度联盟不创建插屏广告
        } else if (vo.isTTLeagueType()) {
            AdLog.log("穿山甲的插屏广告");
            //穿山甲--插屏广告
            ad = new TTADInteractionExpressAd();
        } else if (vo.isYLHLeagueType()) {
            AdLog.log("优量汇的插屏广告");
            ad = new YLHUnifiedInterstitial();
        } else if (vo.isFelinkLeagueType()) {
            AdLog.log("风灵的插屏广告");
        } else if (vo.isTTUnionLeagueType()) {
            AdLog.log("穿山甲聚合联盟的插屏广告");
            //穿山甲聚合联盟
            ad = new TTUnionInterstitialAd();
        } else if (vo.isTopOnLeagueType()) {
            AdLog.log("Topon的插屏广告");
            ad = new TopOnInterstitialAd();
        }else if (vo.isKuaishouLeagueType()) {
            AdLog.log("快手的插屏广告");
            ad = new KuaishouInterstitialAd();
        }

        // The Huidu and Felink branches, and any unknown type, leave ad null, so they take the
        // else path below.
        if (ad != null) {
            // A null or empty leagueCodeId is passed on unchanged; any other value has surrounding
            // spaces trimmed.
            String codeId = vo.leagueCodeId;
            if (!TextUtils.isEmpty(vo.leagueCodeId)) {
                codeId = vo.leagueCodeId.trim();
            }

            ad.loadAd(activity, codeId, new AdCallbacks.LoadListener() {
                @Override
                public void onLoaded() {
                    loading = false;
                    cached = true;
                    AdLog.log("PreloadInteractionAd " + (preloadNext ? "预加载成功" : "加载成功"));
                    LogUtils.log("PreloadInteractionAd " + (preloadNext ? "预加载成功" : "加载成功"));

                    if (showOnLoad) {
                        // 马上显示...
                        show(activity, placementId, callback);
                    }
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailed() {
                    // A failed load leaves cached as it was and does not notify callback, so a
                    // show waiting on this load gets no answer.
                    loading = false;
                    LogUtils.log("PreloadInteractionAd " + (preloadNext ? "预加载失败" : "加载失败"));
                    LoadingDialog.dismiss();
                }
            });
        } else {
            ToastUtils.show("Interstitial请检查," + AdLog.getLeagueName(vo.leagueType));
            loading = false;
            LoadingDialog.dismiss();
        }
    }

    /**
     * loading is left untouched, so a load still in flight can set cached again; show still
     * requires ad to be non-null.
     */
    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
        }
        cached = false;
        ad = null;
    }

    /**
     * HTTP errors reach callback directly; a successful reply passes callback on to loadFlow
     * together with the placement.
     */
    public void requestAd(final Activity activity, final String placementId, final HttpCallback callback) {
        loading = true;
        // The blocking loading dialog appears only while preloadNext is false; each end path below
        // dismisses it.
        if (!preloadNext) {
            LoadingDialog.show(activity, false);
        }

        String json = AdReporter.buildRequestBody(activity, placementId, 6);
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setTag(activity.toString());
        request.setJsonParams(json);
        request.setCallback(new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
                loading = false;
                if (callback != null) {
                    callback.onErrorResponse(responseBean);
                }
            }

            @Override
            public void onSuccessResponse(Object rsp) {
                AdunionResponseDto response = (AdunionResponseDto) rsp;
                if (response != null && response.data != null) {
                    AdFlowVo vo = (AdFlowVo) response.data;
                    // A show that triggered this request (it has a placement) displays the ad once
                    // loaded; a preload only caches it.
                    loadFlow(activity, vo, placementId, callback, placementId != null);
                } else {
                    // A reply without data ends the request without calling callback.
                    loading = false;
                    LoadingDialog.dismiss();
                }
            }
        });
        AdRequestManager.getInstance().execute(request);
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * When nothing is cached and a load is in flight, this call only logs and its callback is
     * never answered. Example: show(a, "p1", cb) with nothing cached or loading calls requestAd.
     * loadFlow then runs with showOnLoad true, onLoaded sets cached, and it calls show again,
     * which now takes the first branch.
     */
    public void show(Activity activity, final String placementId, final HttpCallback callback) {
        if (cached && ad != null) {
            ad.show(activity, placementId, new HttpCallback() {
                @Override
                public void onErrorResponse(ResponseBean responseBean) {
                    if (callback != null) {
                        callback.onErrorResponse(responseBean);
                    }
                }

                @Override
                public void onSuccessResponse(Object rsp) {
                    if (callback != null) {
                        callback.onSuccessResponse(rsp);
                    }

                    if (preloadNext) {
                        requestAd(activity, null, null);
                        LogUtils.log("插屏 关闭 进行下一次预加载");
                    }
                }
            });

            // cached is cleared as soon as the platform is asked to show, not on close, so a
            // second show before the close starts a fresh request.
            cached = false;
            loading = false;
        } else {
            if (loading) {
                AdLog.log("InteractionAd loadding");
            } else {
                requestAd(activity, placementId, callback);
                LogUtils.log("插屏 show 没有缓存和加载，那么发起重新请求加载");
            }
        }
    }

}
