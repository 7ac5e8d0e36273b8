/*
 * Shows a site's ad dialog at most once per day, five seconds after a request for it.
 * startRewardCountdown looks up the current resource site for the ad site id in GlobalInfoCache
 * and asks PrefsUtils whether today's dialog is still due. If it is, the method starts a timer.
 * When the timer finishes, the same checks run again, then AdDialog.showSite runs and PrefsUtils
 * marks the day as shown. The singleton's siteId is shared with the timer callback, so a later
 * call overwrites it even if that call returns early, and a still-pending timer then reads the new
 * value.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.os.CountDownTimer;

import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.dialog.AdDialog;

public class AdRewardCountdown {

    private final static AdRewardCountdown INSTANCE = new AdRewardCountdown();
    /**
     * At most one timer is held at a time, so that a new request can cancel the pending one.
     */
    CountDownTimer timer;
    private int siteId;

    private AdRewardCountdown() {

    }

    public static AdRewardCountdown getInstance() {
        return INSTANCE;
    }

    public void startRewardCountdown(final Activity activity, int siteId) {
        this.siteId = siteId;
        ResourceSiteListVo data = GlobalInfoCache.getInstance().getCurrentResourceSite(this.siteId);
        if (data == null) return;
        // Checking before starting the timer means no five-second wait is spent on a site whose
        // dialog was already shown today.
        boolean todayDialogDue = PrefsUtils.isTodayDialogDue(activity, this.siteId, data.getId());
        if (!todayDialogDue) return;
        // Cancelling first ensures only one countdown runs. The timer is rebuilt on each call so
        // it uses the current activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer == null)
            timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Looks the site up again after the delay because its current-time window or
                    // today's shown flag may have changed during the wait.
                    ResourceSiteListVo data = GlobalInfoCache.getInstance().getCurrentResourceSite(AdRewardCountdown.this.siteId);
                    if (data == null) return;
                    boolean todayDialogDue = PrefsUtils.isTodayDialogDue(activity, AdRewardCountdown.this.siteId, data.getId());
                    if (!todayDialogDue) return;
                    // Skips the dialog if the activity was destroyed during the five seconds, so
                    // no dialog is attached to a dead window.
                    if (activity instanceof Activity && activity.isDestroyed())
                        return;
                    AdDialog.showSite(activity, data);
                    // Recording the day as shown after the dialog appears makes later calls today
                    // stop at the due check.
                    PrefsUtils.setTodayDialogShown(activity, AdRewardCountdown.this.siteId, data.getId());
                }
            };
        timer.start();
    }
}
