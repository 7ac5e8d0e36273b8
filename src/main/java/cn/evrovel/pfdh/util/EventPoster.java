/*
 * Static helpers that each create a new event object and post it on the default greenrobot
 * EventBus. Subscribers elsewhere react to background music, mall refreshes, exchange records,
 * task, user data and UI updates, WeChat binding, wish ball data and watch-ad draw changes.
 */
package cn.evrovel.pfdh.util;

import cn.evrovel.pfdh.data.event.BgmEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.event.RefreshWatchAdDrawInfoEvent;
import cn.evrovel.pfdh.data.event.ShowExchangeRecordEvent;
import cn.evrovel.pfdh.data.event.TaskRefreshEvent;
import cn.evrovel.pfdh.data.event.UserDataEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.event.WatchVideoDrawEvent;
import cn.evrovel.pfdh.data.event.WechatBindEvent;
import cn.evrovel.pfdh.data.event.WishballDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPoster {

    /**
     * The bgm string travels unchanged inside BgmEvent; its meaning is left to subscribers.
     */
    public static void postBgmEvent(String bgm) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BgmEvent(bgm));
    }

    public static void postRefreshMall(String type, String data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMallEvent(type, data));
    }

    /**
     * Reuses RefreshMallEvent with type UPDATE_DEBRIS_SYNTHESIS_COST and the data as a JSON
     * string. Subscribers must parse the two keys back out, e.g. debrisId "d1" and count 3 give
     * {"KEY_SYNTHESIS_DEBRIS_COST_ID":"d1","KEY_SYNTHESIS_DEBRIS_COST_COUNT":3}.
     */
    public static void postDebrisSynthesisCost(String debrisId, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KEY_SYNTHESIS_DEBRIS_COST_ID", debrisId);
            jsonObject.put("KEY_SYNTHESIS_DEBRIS_COST_COUNT", count);
        } catch (JSONException e) {
            // A failed put is only printed, and the event is still posted with whatever keys were
            // added.
            e.printStackTrace();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMallEvent("UPDATE_DEBRIS_SYNTHESIS_COST", jsonObject.toString()));
    }

    public static void postShowExchangeRecord(String data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ShowExchangeRecordEvent(data));
    }

    public static void postTaskRefresh() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TaskRefreshEvent());
    }

    public static void postUserData() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserDataEvent());
    }

    /**
     * GlobalInfoCache posts this after every user field it changes, so UI subscribers redraw from
     * the cached user.
     */
    public static void postUserUi() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserUIEvent());
    }

    /**
     * Unlike every other method here, this one posts a sticky event.
     */
    public static void postWatchVideoDraw(String s) {
        // The bus keeps the latest WatchVideoDrawEvent, so a subscriber that registers later with
        // sticky delivery still receives it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new WatchVideoDrawEvent(s));
    }

    public static void postWechatBind() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new WechatBindEvent());
    }

    public static void postWishballData() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new WishballDataEvent());
    }

    public static void postRefreshWatchAdDrawInfo() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshWatchAdDrawInfoEvent());
    }
}
