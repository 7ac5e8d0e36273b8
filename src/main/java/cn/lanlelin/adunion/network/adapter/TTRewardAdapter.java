/*
 * Wraps a mediation SDK rewarded video behind the AdNetworkAdapter interface. preloadVideo loads
 * at once when the SDK's config is already fetched, and otherwise registers a config callback that
 * starts the same load later. loadAd builds a muted ad slot, stores the new TTRewardAd in a field
 * and forwards load success or failure to the PreloadListener. showVideo needs a prior load to
 * have set rewardAd; its listener records reward verification and the network platform and
 * placement ids that later show and click reports reuse. destory unregisters any pending config
 * callback and destroys the ad.
 */
package cn.lanlelin.adunion.network.adapter;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

public class TTRewardAdapter implements AdNetworkAdapter {
    /**
     * Platform and placement ids of the network that actually served the ad; both are filled in
     * onRewardedAdShow and stay null until then.
     */
    private Integer platformId;
    private String ritId;
    /**
     * Saved by preloadVideo because showVideo does not receive the ad id but its reports need it.
     */
    private String adId;

    public TTRewardAdapter(){
    }
    private TTRewardAd rewardAd;
    /**
     * Result of the last onRewardVerify for the current show; onRewardedAdClosed reads it when
     * AdSdkConfig.verifyReward is set.
     */
    private boolean rewardVerified;
    /**
     * Non-null only while a load is waiting for the SDK config; destory uses it to unregister.
     */
    private TTSettingConfigCallback configCallback;
    private void log(String str){
        LogUtils.debug("TTMediationSDK",str);
    }

    @Override
    public void destory() {
        // Unregistering keeps a later config load from creating and loading a new ad after
        // destroy.
        if(configCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(configCallback);
            configCallback = null;
        }
        if(rewardAd != null) rewardAd.destroy();
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final PreloadListener listener){
            this.adId = adId;
            // With config ready the load runs synchronously here; otherwise the load waits for
            // configLoad.
            if(TTMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, adId, listener);
                LogUtils.log(
                        "TTUnionRewardVideoAd load ad \u5f53\u524dconfig\u914d\u7f6e\u5b58\u5728\uff0c\u76f4\u63a5\u52a0\u8f7d\u5e7f\u544a");
                log("TTUnionRewardVideoAd load ad \u5f53\u524dconfig\u914d\u7f6e\u5b58\u5728\uff0c\u76f4\u63a5\u52a0\u8f7d\u5e7f\u544a");
            } else {
                // 注册配置拉取成功的监听
                configCallback = new TTSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        //配置拉取成功，进行广告请求
                        LogUtils.log(
                                "TTUnionRewardVideoAd load ad \u5f53\u524dconfig\u914d\u7f6e\u4e0d\u5b58\u5728\uff0c\u6b63\u5728\u8bf7\u6c42config\u914d\u7f6e....");
                        log("TTUnionRewardVideoAd load ad \u5f53\u524dconfig\u914d\u7f6e\u4e0d\u5b58\u5728\uff0c\u6b63\u5728\u8bf7\u6c42config\u914d\u7f6e....");
                        loadAd(activity, adId, listener);
                    }
                };
                // The callback captures activity, adId and listener, so the deferred load uses the
                // values from this call.
                TTMediationAdSdk.registerConfigCallback(configCallback);
            }
    }

    private void loadAd(final Activity activity, final String adIdParam, final PreloadListener listener){
        // Each load replaces rewardAd, so showVideo always plays the most recently requested ad.
        rewardAd = new TTRewardAd(activity, adIdParam);

        //激励视频静音
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0.0F)
                .build();
        // The slot asks for a reward amount of 3 and tags the request with the user id from
        // AdSdkConfig.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setTTVideoOption(videoOption)
                .setRewardName("\u91d1\u5e01")
                .setRewardAmount(3)
                .setUserID(AdSdkConfig.userId)
                .setMediaExtra("media_extra")
                .setOrientation(1);

        rewardAd.loadRewardAd(adSlotBuilder.build(), new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                // One message built from the ad id and the SDK error is sent to the debug log,
                // AdLog, ErrorLogger and AdReporter.
                String msg = String.format("TTUnion loadRewardAd adId:%s,%s",adIdParam,loadAdError.toString());
                LogUtils.log(msg);
                AdLog.log(msg);
                ErrorLogger.record(msg);
                log(msg);
                AdReporter.report(activity,adIdParam,6, 5, null, 7, null,msg,null);
                if(listener!=null){
                    // The caller gets the SDK's own error code and message, not a mapped value.
                    listener.onFailed(loadAdError.code,loadAdError.message);
                }
            }

            //视频资源缓存完成
            @Override
            public void onRewardVideoCached() {
                LogUtils.log("onRewardVideoCached....\u7f13\u5b58\u6210\u529f");
                log("onRewardVideoCached....\u7f13\u5b58\u6210\u529f");
            }

            //广告素材加载完成
            @Override
            public void onRewardVideoAdLoad() {
                LogUtils.log("load RewardVideo ad success !");
                log("load RewardVideo ad success !");
                if(listener!=null){
                    // Loaded is reported as soon as the ad material arrives; onRewardVideoCached
                    // above only logs and calls no listener.
                    listener.onLoaded();
                }
            }
        });
    }
    @Override
    public void showVideo(final Activity activity,final String scene,final String extra, final RewardVideoCallback listener){
        // Showing before any load finishes with error -1 and never touches the SDK.
        if(rewardAd==null) {
            if(listener!=null) listener.onError(-1,"\u6fc0\u52b1\u64ad\u653e\u51fa\u9519");
            return;
        }
        // Cleared per show so a verification from an earlier show cannot unlock the reward on this
        // close.
        rewardVerified = false;
        rewardAd.showRewardAd(activity, new TTRewardedAdListener(){
            @Override
            public void onRewardClick() {
                LogUtils.log("onRewardClick");
                log("onRewardClick");
                // Reuses ritId and platformId captured in onRewardedAdShow; show passes event code
                // 3 where click passes 4.
                AdReporter.reportEvent(activity,adId,6,ritId,platformId,5,scene,4,extra,null,null);
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.log("onRewardedAdClosed");
                // 开启奖励校验时，只有校验通过才回调关闭
                if(AdSdkConfig.verifyReward) {
                    if (rewardVerified) {
                        if(listener!=null){
                            listener.onAdClose();
                        }
                    } else {
                        // An unverified close is recorded as a missing reward and reaches the
                        // caller as error -1 instead of onAdClose.
                        AdLog.recordNoReward(6);
                        if(listener!=null) listener.onError(-1, "no confirm reward");
                    }
                }else{
                    if(listener!=null){
                        listener.onAdClose();
                    }
                }
            }

            @Override
            public void onRewardedAdShow() {
                LogUtils.log("onRewardedAdShow");
                log("onRewardedAdShow");
                // The serving network is known only once the ad shows, so the ids are read here
                // and kept in fields for the click report.
                platformId = AdReporter.toPlatformId(rewardAd.getAdNetworkPlatformId());
                ritId = rewardAd.getAdNetworkRitId();
                AdReporter.reportEvent(activity,adId,6,ritId,platformId,5,scene,3,extra,null,null);
                if(listener!=null){
                    listener.onAdShow();
                }
                AdLog.log(String.format("\u5b9e\u9645\u5e73\u53f0\uff1a%s\uff0cid\uff1a%s", AdReporter.getPlatformName(rewardAd.getAdNetworkPlatformId()),ritId));
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.log("onRewardVerify");
                log("onRewardVerify");
                // The latest verify result overwrites the flag, so a false result here makes a
                // verified close report an error instead.
                rewardVerified = rewardItem.rewardVerify();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log("onVideoComplete");
                log("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtils.log("onVideoError");
                log("onVideoError");
                // Playback errors go to the caller as -1 with the same message used when no ad was
                // loaded.
                if(listener!=null) listener.onError(-1,"\u6fc0\u52b1\u64ad\u653e\u51fa\u9519");
            }

            @Override
            public void onSkippedVideo() {
                if(listener!=null){
                    listener.onSkippedVideo();
                }
            }
        });
        // Logged right after showRewardAd returns, so it records the ad's platform, placement,
        // pre-eCPM and readiness at show time.
        String msg = String.format("adNetworkPlatformId:%s, adNetworkRitId:%s, preEcpm:%s, isReady:%s, toString:%s",rewardAd.getAdNetworkPlatformId(),
                rewardAd.getAdNetworkRitId(), rewardAd.getPreEcpm(), rewardAd.isReady(), rewardAd.toString());
        LogUtils.log(msg);
        log(msg);
    }
}
