/*
 * Wraps SharedPrefsUtils so each stored app setting or timestamp has a fixed key, with a setter
 * and a reader that must use the same literal. Most values are plain booleans, longs and strings,
 * but some keys are built at call time: OAID keys append the package name, phone-scoped keys
 * append the stored phone number, and per-day dialog flags embed today's date. Timestamp pairs
 * work together, such as saveLastPermissionShowTime with isPermissionShowDue and
 * saveWatchVideoValue with checkOperationTooFrequent: the save stamps TimeManager's current time
 * and the check compares against it.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.common.SharedPrefsUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.date.DateUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

public class PrefsUtils {
    public static void setLogoutOrCancellation(Context context, boolean flag) {
        SharedPrefsUtils.putBoolean(context, "isLogoutOrCancellation", flag);
    }

    public static void setPush2SwitchOpen(Context mContext, boolean falg) {
        SharedPrefsUtils.putBoolean(mContext, "IsPush2SwitchOpen", falg);
    }

    public static void setPushSwitchOpen(Context mContext, boolean falg) {
        SharedPrefsUtils.putBoolean(mContext, "IsPushSwitchOpen", falg);
    }

    public static void setSynthesisRuleShown(Context context, boolean flag) {
        SharedPrefsUtils.putBoolean(context, "isShowSynthesisRule_Key", flag);
    }

    public static void setOaidSupported(Context context, boolean flag) {
        // Appending the package name keeps this flag separate per application package; setOaid and
        // getOaid scope their key the same way.
        SharedPrefsUtils.putBoolean(context, "isSupportedOaid_Key_" + context.getPackageName(), flag);
    }

    public static void saveLastPermissionShowTime(Context context) {
        // Stamps TimeManager's clock rather than a caller-supplied time, so isPermissionShowDue
        // measures from the moment this runs.
        SharedPrefsUtils.putLong(context, "LastPermissionShow", TimeManager.getInstance().getCurrentTime());
    }

    public static void saveLastVersionTime(long time) {
        SharedPrefsUtils.putLong(ResourceUtils.getContext(), "LastVersionTimeKey", time);
    }

    public static void saveLastWishballVideoAdTime(Context context, long time) {
        SharedPrefsUtils.putLong(context, "LastWishballVideoAdTimeKey", time);
    }

    public static void saveLeaveAppTime(Context context, long time) {
        // This key literal must stay identical, character for character, to the one in
        // getLeaveAppTime, or the stored time is never read back.
        SharedPrefsUtils.putLong(context, "LeaveAppTimeKey\u2014", time);
    }

    public static void setAdIgnoreSwitch(boolean flag) {
        SharedPrefsUtils.putBoolean(ResourceUtils.getContext(), "key_ad_ignore_switch", flag);
    }

    public static void increasePermissionTimes(Context context) {
        // Reads and then writes the same key, so the count goes up by one from whatever getLong
        // returns; for example, 2 becomes 3.
        SharedPrefsUtils.putLong(context, "PermissionTimes",
                SharedPrefsUtils.getLong(context, "PermissionTimes") + 1L);
    }

    public static void setLuckyDrawRuleShown(boolean flag) {
        SharedPrefsUtils.putBoolean(ResourceUtils.getContext(), "KEY_HAS_SHOWN_LUCKY_DRAW_RULE", flag);
    }

    public static void setSoundEffectEnabled(Context context, boolean flag) {
        SharedPrefsUtils.putBoolean(context, "isSoundEffect_Key", flag);
    }

    /**
     * The key combines today's date, dialogId and extString, so each mark covers only the current
     * day. With a new date a fresh key is read. The format string must match isTodayDialogDue
     * exactly.
     */
    public static void setTodayDialogShown(Context context, int dialogId, String extString) {
        SharedPrefsUtils.putBoolean(context, String.format("isTodayNeedShowDialog2_%s_%s_%s", DateUtils.getToday(),
                dialogId, extString), false);
    }

    public static void saveWatchVideoValue(Context context) {
        // Records the current time; checkOperationTooFrequent reads it back through
        // getWatchVideoValue to enforce a 60 second gap.
        SharedPrefsUtils.putLong(context, "WatchVideoValueKEY-", TimeManager.getInstance().getCurrentTime());
    }

    public static String getAccountCode(Context context) {
        return SharedPrefsUtils.getString(context, "AccountCode");
    }

    public static String getPhoneScopedString(Context context, String key) {
        // The stored phone number is appended to the key, so the same key holds a separate value
        // per phone number; setPhoneScopedString builds the key the same way, and a changed phone
        // number switches to a different entry.
        return SharedPrefsUtils.getString(context, key + getPhoneNum(context));
    }

    public static long getLastVersionTime() {
        return SharedPrefsUtils.getLong(ResourceUtils.getContext(), "LastVersionTimeKey");
    }

    public static long getLastWishballVideoAdTime(Context context) {
        return SharedPrefsUtils.getLong(context, "LastWishballVideoAdTimeKey");
    }

    public static long getLeaveAppTime(Context context) {
        return SharedPrefsUtils.getLong(context, "LeaveAppTimeKey\u2014");
    }

    public static String getOaid(Context context) {
        return SharedPrefsUtils.getString(context, "OAID_Key_" + context.getPackageName());
    }

    public static long getPermissionTimes(Context context) {
        return SharedPrefsUtils.getLong(context, "PermissionTimes");
    }

    public static String getPhoneNum(Context context) {
        return SharedPrefsUtils.getString(context, "phoneNum");
    }

    public static long getWatchVideoValue(Context context) {
        return SharedPrefsUtils.getLong(context, "WatchVideoValueKEY-");
    }

    public static boolean isSynthesisRewardInfoEnabled(String itemId) {
        String fixedKey = "synthesis_reward_info_" + itemId;
        // Defaults to true, so an item counts as enabled until clearSynthesisRewardInfoShown
        // writes false for the same itemId.
        return SharedPrefsUtils.getBooleanOrDefault(fixedKey, true);
    }

    public static boolean isPermissionShowDue(Context context) {
        long lastShowTime = SharedPrefsUtils.getLong(context, "LastPermissionShow");
        // A stored value below 1 is treated as never shown, so the prompt is due right away.
        if (lastShowTime < 1) {
            return true;
        }
        long nowTime = TimeManager.getInstance().getCurrentTime();
        // 48 * 60 * 60 * 1000 is 172,800,000 ms, or two days; a last show 49 hours ago gives
        // 176,400,000 ms and returns true, while 47 hours ago returns false. The comparison is
        // strict, so exactly 48 hours is not yet due.
        return (nowTime - lastShowTime) > 48 * 60 * 60 * 1000L;
    }

    public static boolean isAdIgnored(boolean _default) {
        // The caller chooses the fallback used when setAdIgnoreSwitch has never written the key.
        return SharedPrefsUtils.getBooleanOrDefault("key_ad_ignore_switch", _default);
    }

    public static boolean isLogined(Context context) {
        return SharedPrefsUtils.getBoolean(context, "isLogined");
    }

    public static boolean isPush2SwitchOpen(Context mContext) {
        return SharedPrefsUtils.getBoolean(mContext, "IsPush2SwitchOpen");
    }

    public static boolean isPushSwitchOpen(Context mContext) {
        return SharedPrefsUtils.getBoolean(mContext, "IsPushSwitchOpen");
    }

    public static boolean isSynthesisRuleShown(Context context) {
        return SharedPrefsUtils.getBoolean(context, "isShowSynthesisRule_Key");
    }

    public static boolean isLuckyDrawRuleShown() {
        return SharedPrefsUtils.getBooleanOrDefault("KEY_HAS_SHOWN_LUCKY_DRAW_RULE", false);
    }

    public static boolean isSoundEffectEnabled(Context context) {
        // Falls back to true, so sound effects play until setSoundEffectEnabled stores false;
        // SoundManager checks this before each sound.
        return SharedPrefsUtils.getBooleanOrDefault("isSoundEffect_Key", true);
    }

    public static boolean isTodayDialogDue(Context context, int dialogId, String extString) {
        // Defaults to true, so a dialog is due each day until setTodayDialogShown writes false
        // under the same formatted key; for example, dialogId 3 with extString "x" reads
        // "isTodayNeedShowDialog2_<today>_3_x", and a null extString is formatted as the text
        // "null".
        return SharedPrefsUtils.getBooleanOrDefault(String.format("isTodayNeedShowDialog2_%s_%s_%s", DateUtils.getToday(),
                dialogId, extString), true);
    }

    public static boolean checkOperationTooFrequent(Context context) {
        long lastTime = getWatchVideoValue(context);
        long nowTime = TimeManager.getInstance().getCurrentTime();
        boolean isTooFrequent = nowTime - lastTime < 1000 * 60;
        if (isTooFrequent) {
            // Remaining seconds use integer division: 15,500 ms elapsed gives 15, so the toast
            // reports 60 - 15 = 45 seconds.
            ToastUtils.show(String.format("操作频繁啦，请休息%s秒后再来试试吧", 60 - (nowTime - lastTime) / 1000));
        }
        return isTooFrequent;
    }

    public static void clearSynthesisRewardInfoShown(String itemId) {
        String fixedKey = "synthesis_reward_info_" + itemId;
        // Writes false under the same per-item key that isSynthesisRewardInfoEnabled reads,
        // turning it off for that itemId only.
        SharedPrefsUtils.putBoolean(ResourceUtils.getContext(), fixedKey, false);
    }

    public static void setAccountCode(Context context, String accountCode) {
        SharedPrefsUtils.putString(context, "AccountCode", accountCode);
    }

    public static void setPhoneScopedString(Context context, String key, String stringValue) {
        SharedPrefsUtils.putString(context, key + getPhoneNum(context), stringValue);
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SharedPrefsUtils.putString(context, "DeviceToken", deviceToken);
    }

    public static void setOaid(Context context, String oaid) {
        SharedPrefsUtils.putString(context, "OAID_Key_" + context.getPackageName(), oaid);
    }

    public static void setLogined(Context context, boolean isLogined) {
        SharedPrefsUtils.putBoolean(context, "isLogined", isLogined);
    }
}
