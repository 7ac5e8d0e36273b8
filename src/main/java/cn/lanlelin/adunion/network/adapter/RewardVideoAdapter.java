/*
 * Wraps an ATRewardVideoAd so one rewarded video can be preloaded, shown and settled. preloadVideo
 * builds the ad, attaches a fresh tid in the user custom data and installs the listener. showVideo
 * then stores the placement, scene and callback and resets the reward flag before showing. The
 * listener records the winning network's platform, placement id and eCPM on load and reports show
 * and click events. On close it hands the callback either a JSON bill with a reporting id or an
 * error, depending on AdSdkConfig.verifyReward and whether a reward arrived. preloadVideo must run
 * before showVideo.
 */
package cn.lanlelin.adunion.network.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdUnionManager;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.encrypt.HashUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdapter implements AdNetworkAdapter {
    /**
     * Created anew on every preloadVideo. showVideo uses it without a null check, so a preload
     * must come first.
     */
    ATRewardVideoAd rewardVideoAd;
    /**
     * callback, placementId and scene are set only by showVideo. Listener events that fire before
     * a show see a null callback and null or earlier values.
     */
    RewardVideoCallback callback;
    String placementId, scene;
    /**
     * Reset to false in showVideo and set true by onReward, or by a click when isTestApp matches.
     * The close handler reads it to choose between a bill and an error.
     */
    private boolean rewarded;
    /**
     * leagueCodeId and leagueType come from the top ad info on load. The close handler fills them
     * from the entity JSON when they are still null.
     */
    private String leagueCodeId;
    private Integer leagueType;
    /**
     * Taken from TimeManager at play start and written into the bill next to the close time.
     */
    private long showTime;

    /**
     * Stays null until a load finds top ad info; after that it keeps the last value seen.
     */
    private Double ecpm = null;

    @Override
    public void preloadVideo(final Activity activity, String placementId, final PreloadListener listener) {
        rewardVideoAd = new ATRewardVideoAd(activity, placementId);
        Map<String, Object> localExtra = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The tid is an MD5 of the package name, the Android ID and a random UUID, so every
            // preload gets a new value even on the same device.
            String md5Tid = HashUtils.md5(activity.getPackageName() + DeviceUtils.getAndroidId(activity) + UUID.randomUUID().toString());
            logTrade("preloadVideo md5:" + md5Tid);
            jsonObject.put("tid", md5Tid);
            // The text "{network_placement_id}" is stored literally; nothing in this class
            // replaces it.
            jsonObject.put("league_code_id", "{network_placement_id}");
        } catch (JSONException e) {
            // A failed put is only printed; whatever keys were already added are still sent.
            e.printStackTrace();
        }
        // Carries AdSdkConfig.userId and the JSON string built above; it is attached before load()
        // is issued at the end of this method.
        localExtra.put("user_id", AdSdkConfig.userId);
        localExtra.put("user_custom_data", jsonObject.toString());
        rewardVideoAd.setLocalExtra(localExtra);
        // Inside this anonymous listener, plain placementId is this method's argument, while
        // RewardVideoAdapter.this.placementId is the field set by showVideo.
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                LogUtils.log("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
            }


            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError errorCode, ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtils.log("onRewardedVideoAdLoaded");
                // If the status or its top ad info is null, the league fields and ecpm keep their
                // earlier values and only the listener is notified.
                ATAdStatusInfo adStatusInfo = rewardVideoAd.checkAdStatus();
                LogUtils.log(String.format("ToponRewardVideoAd adStatusInfo:%s,getATTopAdInfo:%s", adStatusInfo == null, adStatusInfo == null || adStatusInfo.getATTopAdInfo() == null));
                if (adStatusInfo != null && adStatusInfo.getATTopAdInfo() != null) {
                    ATAdInfo info = adStatusInfo.getATTopAdInfo();
                    leagueType = AdReporter.toPlatformId(info.getNetworkFirmId());
                    leagueCodeId = info.getNetworkPlacementId();
                    ecpm = info.getEcpm();
                    String netName = AdReporter.getPlatformName(info.getNetworkFirmId());
                    String msg = String.format("ToponRewardVideoAd 实际平台：%s,%s，id：%s，eCPM：%s", info.getNetworkFirmId(), netName, leagueCodeId, info.getEcpm());
                    LogUtils.log(msg);
                    AdLog.log(msg);
                    // Also pushed to AdUnionManager; the close handler resets it to 0.
                    AdUnionManager.getInstance().setEcpm(info.getEcpm());
                }
                if (listener != null) listener.onLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtils.log("onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
                if (listener != null) {
                    // getCode() returns text. "4001" gives 4001, while a non-numeric code such as
                    // "abc" leaves code at 0.
                    int code = 0;
                    try {
                        code = Integer.valueOf(adError.getCode());
                    } catch (Exception e) {
                    }
                    listener.onFailed(code, adError.getDesc());
                }
                String msg = String.format("ToponRewardVideoAd onError,code:%s,message:%s,adId:%s,fullMsg:%s", adError.getCode(), adError.getDesc(), placementId, adError.getFullErrorInfo());
                // Reported with both the requested placement and the field placement, which is
                // null if showVideo has not run.
                AdReporter.report(activity, placementId, 8, 5, RewardVideoAdapter.this.placementId, 7, null, msg, null);
                LogUtils.log(msg);
                AdLog.log(msg);
                ErrorLogger.record(msg);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                LogUtils.log("onRewardedVideoAdPlayStart:\n" + entity.toString());
                // onAdShow fires before showTime is recorded and before the show event is
                // reported.
                if (callback != null) callback.onAdShow();
                showTime = TimeManager.getInstance().getCurrentTime();
                String requestId = null;
                try {
                    // request_id is read from entity.toString() parsed as JSON. Any parse failure,
                    // a missing key or an empty id ends as null; otherwise the id is prefixed with
                    // "requestId:".
                    JSONObject jsonObject = new JSONObject(entity.toString());
                    if (jsonObject.has("ext_info")) {
                        JSONObject ext_info = jsonObject.getJSONObject("ext_info");
                        requestId = ext_info.getString("request_id");
                    }
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(requestId)) {
                    requestId = null;
                } else {
                    requestId = "requestId:" + requestId;
                }
                // ecpm is sent as text (12.5 becomes "12.5"), or null if no load recorded it.
                String ecpmStr = ecpm == null ? null : ecpm + "";
                AdReporter.reportEvent(activity, placementId, 8, leagueCodeId, leagueType, 5, RewardVideoAdapter.this.placementId, 3, scene, requestId, ecpmStr, null);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                LogUtils.log("onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                LogUtils.log("onRewardedVideoAdPlayFailed error:" + adError.getFullErrorInfo());
                if (callback != null) callback.onError(-1, adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogUtils.log("onRewardedVideoAdClosed:\n" + entity.toString());
                // With verifyReward off, every close goes to onAdClose. With it on, the callback
                // gets reportBill when rewarded or onError(-1, "no confirm reward") otherwise, and
                // onAdClose is not called.
                if (AdSdkConfig.verifyReward) {
                    if (rewarded) {
                        if (callback != null) {
                            JSONObject jo = new JSONObject();
                            String reportingId = null;
                            String md5Tid = null;
                            // All parsing shares one try, so the first failure skips everything
                            // after it. For example, a missing reward_custom_data leaves md5Tid
                            // null and skips the fallbacks below, yet reportBill still runs with
                            // whatever jo holds.
                            try {
                                jo.put("leagueType", leagueType);
                                jo.put("leagueCodeId", leagueCodeId);
                                jo.put("showTime", showTime);
                                jo.put("closeTime", TimeManager.getInstance().getCurrentTime());
                                JSONObject jsonObject = new JSONObject(entity.toString());
                                if (jsonObject.has("ext_info")) {
                                    JSONObject ext_info = jsonObject.getJSONObject("ext_info");
                                    jo.put("requestIid", ext_info.getString("request_id"));
                                }
                                // reportingId is the entity JSON "id", falling back to getShowId()
                                // when that is absent or empty.
                                if (jsonObject.has("id")) {
                                    reportingId = jsonObject.getString("id");
                                }
                                if (TextUtils.isEmpty(reportingId)) {
                                    reportingId = entity.getShowId();
                                }
                                JSONObject js = new JSONObject(jsonObject.getString("reward_custom_data"));
                                md5Tid = js.getString("tid");
                                jo.put("extra", jsonObject);
                                // Fills league fields that the load callback could not set,
                                // because it found no top ad info.
                                if (leagueCodeId == null) {
                                    leagueCodeId = jsonObject.getString("network_placement_id");
                                    jo.put("leagueCodeId", leagueCodeId);
                                }
                                if (leagueType == null) {
                                    leagueType = AdReporter.toPlatformId(jsonObject.getInt("network_firm_id"));
                                    jo.put("leagueType", leagueType);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For platform 1 the reporting id joins the tid and the placement id;
                            // tid "ab12" and placement "9876" give "ab12_9876". Other platforms
                            // keep the id chosen above.
                            if (leagueType != null && leagueType == 1) {
                                reportingId = String.format("%s_%s", md5Tid, leagueCodeId);
                                callback.reportBill(jo.toString(), reportingId);
                                logTrade("tt tid: " + reportingId + ",bill: " + jo.toString());
                            } else {
                                callback.reportBill(jo.toString(), reportingId);
                                logTrade("topOn showId: " + reportingId + ",tid: " + md5Tid + ",bill: " + jo.toString());
                            }
                        }
                    } else {
                        if (callback != null) callback.onError(-1, "no confirm reward");
                        AdLog.recordNoReward(8);
                    }
                } else {
                    if (callback != null) callback.onAdClose();
                }
                // Runs on every close, whichever branch was taken above.
                AdUnionManager.getInstance().setEcpm(0d);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // Outside the isTestApp case, only this callback grants the reward; for isTestApp
                // the click handler sets it instead.
                if (!isTestApp(activity)) {
                    rewarded = true;
                }
                logTrade("onReward:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                LogUtils.log("onRewardedVideoAdPlayClicked:\n" + entity.toString());
                // Clicks are reported with event code 4, while play start uses 3.
                AdReporter.reportEvent(activity, placementId, 8, leagueCodeId, leagueType, 5, RewardVideoAdapter.this.placementId, 4, scene, null, null);
                if (isTestApp(activity)) {
                    rewarded = true;
                }
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }
        });
        // If the SDK reports a load already in progress for this ad, no second load is issued.
        ATAdStatusInfo adStatusInfo = rewardVideoAd.checkAdStatus();
        if (adStatusInfo != null && adStatusInfo.isLoading()) {
            AdLog.log("ToponRewardVideoAd isLoading...");
            return;
        } else {
            rewardVideoAd.load();
        }
    }

    @Override
    public void showVideo(Activity activity, String placementId, String scenario, RewardVideoCallback callback) {
        this.placementId = placementId;
        this.scene = scenario;
        this.callback = callback;
        this.rewarded = false;
        // When no ad is ready, nothing is shown and no callback method is invoked.
        if (rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        }
    }

    @Override
    public void destory() {

    }

    /**
     * adTradeLog
     */
    public static void logTrade(String msg) {
        // Writes the message to the debug log under the tag "adTradeLog".
        LogUtils.debug("adTradeLog", msg);
    }

    /**
     * 特定广告位和包名时，点击即视为已获得奖励
     */
    private boolean isTestApp(Context context) {
        // Reads the placementId field, so before the first showVideo it is null and this returns
        // false.
        return "sp006".equals(placementId) && "cn.fuzhouyunceng.goodluck4all".equals(context.getPackageName());
    }
}
