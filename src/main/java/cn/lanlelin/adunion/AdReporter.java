package cn.lanlelin.adunion;

import android.app.Activity;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.data.AdFlowVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ad-flow request and reports ad events to the ad server.
 * League: 6 TT union, 7 Kuaishou, 8 TopOn. Ad type: 1 splash, 2 banner, 3 feed, 4 full screen,
 * 5 rewarded video, 6 interstitial. Event: 3 show, 4 click, 6 load OK, 7 load failed.
 */
public class AdReporter {

    /**
     * The body of the ad-flow request for the app's ad position.
     */
    public static String buildRequestBody(Activity activity, String adKey, int adType) {
        return AdRequestManager.wrap(common(activity, adKey, adType));
    }

    public static void report(Activity activity, String adId, int leagueType, int adType, String adKey, int event, String scene, String errMsg, String remark) {
        JSONObject data = common(activity, adKey, adType);
        try {
            data.put("adId", adId);
            data.put("leagueType", leagueType);
            data.put("event", event);
            data.put("scene", scene);
            data.put("errMsg", errMsg);
            data.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdRequestManager.getInstance().report("report", data);
    }

    public static void reportEvent(Activity activity, String adId, int leagueType, String networkPlacementId, Integer platformId, int adType, String adKey, int event, String scene, String requestId, String remark) {
        reportEvent(activity, adId, leagueType, networkPlacementId, platformId, adType, adKey, event, scene, requestId, null, remark);
    }

    /**
     * The show report carries the eCPM as text, e.g. "2.5", or null when none was read.
     */
    public static void reportEvent(Activity activity, String adId, int leagueType, String networkPlacementId, Integer platformId, int adType, String adKey, int event, String scene, String requestId, String ecpm, String remark) {
        JSONObject data = common(activity, adKey, adType);
        try {
            data.put("adId", adId);
            data.put("leagueType", leagueType);
            data.put("networkPlacementId", networkPlacementId);
            data.put("platformId", platformId);
            data.put("event", event);
            data.put("scene", scene);
            data.put("requestId", requestId);
            data.put("ecpm", ecpm);
            data.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdRequestManager.getInstance().report("report", data);
    }

    /**
     * The bill of a rewarded video that ended in its reward, for the server to check.
     */
    public static void reportBill(Activity activity, String adKey, String bill, String reportingId) {
        JSONObject data = common(activity, adKey, 5);
        try {
            data.put("reportingId", reportingId);
            data.put("bill", bill);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdRequestManager.getInstance().report("bill", data);
    }

    /**
     * The league of a TopOn network firm id (15 Pangle, 8 GDT, 28 Kuaishou), null for others.
     */
    public static Integer toPlatformId(int firmId) {
        switch (firmId) {
            case 15:
                return AdFlowVo.LEAGUE_TT;
            case 8:
                return AdFlowVo.LEAGUE_YLH;
            case 28:
                return AdFlowVo.LEAGUE_KUAISHOU;
            default:
                return null;
        }
    }

    public static String getPlatformName(int firmId) {
        switch (firmId) {
            case 15:
                return "穿山甲";
            case 8:
                return "优量汇";
            case 28:
                return "快手";
            default:
                return "network " + firmId;
        }
    }

    private static JSONObject common(Activity activity, String adKey, int adType) {
        JSONObject data = new JSONObject();
        try {
            data.put("adKey", adKey);
            data.put("adType", adType);
            data.put("channel", AdSdkConfig.channel);
            data.put("userId", AdSdkConfig.userId);
            data.put("packageName", activity == null ? null : activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
