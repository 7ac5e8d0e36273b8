/*
 * Holds process-wide ad settings as public static fields, plus a map of enabled platform ids that
 * controls which SDKs start. Callers fill in fields such as gdtAppId and toutiaoAppId and call
 * enablePlatforms before initPlatforms, because initPlatforms reads both the ids and the map.
 * isPlatformEnabled is the shared lookup used by initPlatforms and by other code.
 */
package cn.lanlelin.adunion.config;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.network.adapter.RewardVideoCallback;
import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

import com.anythink.china.api.ATChinaSDKHandler;
import com.bytedance.sdk.openadsdk.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置参数
 */
public class AdSdkConfig {

    /**
     * 渠道
     */
    public static String channel;
    public static String subChannel;
    public static String packageTag = "";
    public static String appName;
    public static String appKey;
    public static String appSecret;
    public static String toutiaoAppId;
    /**
     * 腾讯广点通后台appId
     */
    public static String gdtAppId;
    /**
     * 用户id
     */
    public static String userId;

    public static String platformKey;
    public static String mediaId;

    public static boolean enableSplash = true;

    public static SdkInitCallback initCallback;
    public static RewardVideoCallback rewardCallback;
    public static boolean enableDownloadConfirm = true;

    /**
     * 激励视频是否开启奖励判断，默认开启
     */
    public static boolean verifyReward = true;

    public static boolean enableLog = true;

    public static String appTag = "";

    /**
     * Used as a set: each enabled id maps to itself, so repeated ids collapse into one entry, and
     * only the keys are ever read.
     */
    private static Map<Integer, Integer> enabledPlatforms = new HashMap<>();

    public static boolean enableVideoAd = true;
    public static boolean enableFullScreenAd = true;
    public static boolean enableFeedAd = true;

    public static boolean testMode = false;

    public static boolean debugMode = false;
    public static boolean enableBanner = true;
    public static boolean enableInterstitial = true;

    /**
     * 广告总开关：关闭时激励视频直接算作看完
     */
    public static boolean adEnabled = true;
    /**
     * 本地广告开关（测试页）
     */
    public static boolean localAdEnabled;
    public static boolean imageUploadEnabled = true;
    public static boolean skipLimitCheck;
    /**
     * 主页是否在前台
     */
    public static boolean resumed;

    /**
     * 启用平台，6 会同时启用 1、2、7
     *
     * @param platform 平台id
     */
    public static void enablePlatforms(int... platform) {
        // Example: enablePlatforms(6, 3) leaves keys 6, 1, 2 and 7 from the first value, then adds
        // 3. Later calls only add entries; nothing is ever removed.
        for (int p : platform) {
            enabledPlatforms.put(p, p);
            if (p == 6) {
                enabledPlatforms.put(1, 1);
                enabledPlatforms.put(2, 2);
                enabledPlatforms.put(7, 7);
            }
        }
    }

    /**
     * 初始化SDK
     */
    public static void initPlatforms(Context application) {
        // When AppConfig reports ad SDKs as disabled, all network SDK setup is skipped, but the
        // mdid setting and the empty-map check below still run.
        if (!AppConfig.isAdSdkDisabled()) {
            // Exactly one of the two initializers runs: TTAdManagerHolder when platform 6 is
            // enabled, TTAdSdkUtil otherwise.
            if (isPlatformEnabled(6)) {
                TTAdManagerHolder.init(application);
            } else {
                TTAdSdkUtil.init(application);
            }
            // GDT starts only if platform 2 is on and gdtAppId is non-empty. Because enabling 6
            // also enables 2, the 6 case still depends on gdtAppId.
            if (AdSdkConfig.isPlatformEnabled(2) && !TextUtils.isEmpty(AdSdkConfig.gdtAppId)) {
                GDTAdSdk.init(application, AdSdkConfig.gdtAppId);
            }
            // This is gated on toutiaoAppId being non-empty, in addition to platform 7 being
            // enabled.
            if (AdSdkConfig.isPlatformEnabled(7) && !TextUtils.isEmpty(AdSdkConfig.toutiaoAppId)) {
                ExtraSdkInitializer.init(application);
            }
        }
        ATChinaSDKHandler.setAllowUseMdidSDK(false);

        // The check runs after the setup above. With an empty map, TTAdSdkUtil.init has therefore
        // already run (unless ad SDKs are disabled) by the time the toast is shown and the
        // exception aborts the caller.
        if(enabledPlatforms.isEmpty()){
            ToastUtils.show("初始化必须设置支持的广告平台");
            throw new RuntimeException("初始化必须设置支持的广告平台");
        }
    }

    /**
     * 平台是否启用
     */
    public static boolean isPlatformEnabled(int platform) {
        return enabledPlatforms.containsKey(platform);
    }

    /**
     * A hook with an onInit step that receives the application Context and an onComplete signal.
     * It is stored in initCallback, and nothing in this class invokes it.
     */
    public interface SdkInitCallback {
        void onComplete();

        void onInit(Context application);
    }

    public static void onAdEvent(String event) {
    }

}
