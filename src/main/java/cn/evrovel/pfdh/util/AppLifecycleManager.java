/*
 * Tracks app foreground and background state by counting activity callbacks in an eager singleton.
 * A started-activity counter falling to zero marks the app as backgrounded: it saves the leave
 * time, frees memory and pauses music. A start while backgrounded marks a return, which checks for
 * a new day and resumes music. A separate created-activity counter stops BgmService when the last
 * activity is destroyed. registerLifecycle must be called once with the Application, because every
 * registration adds callbacks that share these counters.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.lanlelin.quicklibrary.utils.date.DateUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.service.BgmService;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

/**
 * 应用生命周期管理器
 */
public class AppLifecycleManager
{
    private AppLifecycleManager() {}

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }


    /**
     * Counts started but not yet stopped activities. Moving from A to B never reaches zero,
     * because B starts before A stops: 1, then 2, then 1.
     */
    int startedCount;
    int createdCount;
    /**
     * Starts false, so the first launch does not count as a return to the foreground.
     */
    boolean inBackground;

    public void registerLifecycle(Application application)
    {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                createdCount++;
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                startedCount++;
                // Only a start after a trip to the background triggers foreground work, not every
                // activity start.
                if (inBackground)
                {
                    onEnterForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity)
            {

            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                // Reaching zero means no activity is visible, for example after pressing Home.
                startedCount--;
                if (startedCount == 0)
                {
                    onEnterBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // When the last created activity is destroyed, the music service is stopped.
                createdCount--;
                if (createdCount == 0) {
                    activity.stopService(new Intent(activity, BgmService.class));
                }
            }
        });
    }

    /**
     * 当应用进入前台运行时回调
     */
    private void onEnterForeground(Activity activity)
    {
        // The flag is cleared first, so later starts in the same session skip this path.
        inBackground = false;
        checkNewDay(activity);
        EventPoster.postBgmEvent("play");
    }

    /**
     * 当应用进入后台运行时回调
     */
    private void onEnterBackground(Activity activity)
    {
        // The saved leave time is what checkNewDay later compares against.
        inBackground = true;
        // 记录退出应用的时间
        PrefsUtils.saveLeaveAppTime(activity, TimeManager.getInstance().getCurrentTime());
        // 尝试释放内存
        AppHelper.releaseMemory(activity);
        EventPoster.postBgmEvent("pause");
    }

    /**
     * 检测是否过了一天，过了的话则重置用户一些今日信息
     */
    private void checkNewDay(Context context) {
        // Compares the leave time saved on backgrounding with the current time from TimeManager.
        boolean isTheSameDay = DateUtils.isTheSameDay(PrefsUtils.getLeaveAppTime(context), TimeManager.getInstance().getCurrentTime());
        LogUtils.log("checkDifferentDay isTheSameDay: " + isTheSameDay);
        // On a new day, global config, player info, wish-coin info and video info are all fetched
        // again.
        if (!isTheSameDay) {
            // 1. 重新拉取全局配置信息
            AppFlowUtils.fetchAppGlobalInfo(context);
            // 2. 重新获取玩家信息
            TycoonApi.getUserInfo(context);
            // 3. 重新获取许愿币信息
            WishCoinManager.getInstance().fetchCoinInfo();
            // 4. 重置仙缘视频信息
            WishPoolApi.getUserVideo(context);
        }

    }

}
