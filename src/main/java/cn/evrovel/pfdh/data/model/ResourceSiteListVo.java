/*
 * Holds one resource slot and turns a tap on it into navigation. isCurrentTime checks the slot's
 * open window against the time from TimeManager. onClick first records the visit through AppApi,
 * then dispatches on openType: to an internal screen, an in-app web view, an external browser or a
 * WeChat mini program. For internal screens, h5Url is not a link but a route key, matched against
 * a fixed set of keys.
 */
package cn.evrovel.pfdh.data.model;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.activity.TurntableActivity;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.utils.date.DateUtils;
import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.evrovel.pfdh.api.AppApi;
import cn.evrovel.pfdh.ui.activity.FeedbackActivity;
import cn.evrovel.pfdh.ui.activity.InviteFriendActivity;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.util.WeChatHelper;
import cn.brivirix.web.WebLinkHelper;

/**
 * 资源位列表对象
 */

public class ResourceSiteListVo extends BaseModel {

    /**
     * id: 占位ID
     * title: 占位标题
     * pic: 图片链接
     * h5Url: H5链接
     * startTime / endTime: 开放时间
     * openType: 1内部页面 2webview打开 3系统浏览器 4微信小程序
     * weixinAppletId: 微信小程序id
     * adSiteId: 资源id
     */
    private int adSiteId;
    /**
     * Its meaning depends on openType: a URL for types 2 and 3, a route key for type 1, and the
     * second argument of the mini program launch for type 4.
     */
    private String h5Url;
    private String endTime;
    private String id;
    private int openType;
    private String pic;
    private String startTime;
    private String title;
    private String weixinAppletId;

    /**
     * 判断当前时间是否在活动的开放时间内
     */
    public boolean isCurrentTime() {
        // When both bounds are empty there is no window, so the slot counts as open at any time.
        if (TextUtils.isEmpty(this.startTime) && TextUtils.isEmpty(this.endTime)) {
            return true;
        }
        long activityStartTime = DateUtils.parseTime(startTime);
        long activityEndTime = DateUtils.parseTime(endTime);
        // The clock value and the parsed bounds are compared directly, so DateUtils.parseTime has
        // to return the same unit that TimeManager gives.
        long currentTime = TimeManager.getInstance().getCurrentTime();
        // Both ends are inclusive: a current time exactly equal to startTime or endTime still
        // returns true.
        return currentTime >= activityStartTime && currentTime <= activityEndTime;
    }

    /**
     * The visit is recorded before the switch, so it is logged for every openType, including 0 and
     * unknown codes.
     */
    public void onClick(Context context) {
        AppApi.recordVisit(context, id, title);
        switch (openType) {
            case 0://不处理
                break;
            case 1://内部页面
                openInternalPage(context);
                break;
            case 2://webView打开
                WebLinkHelper.openInWebView(context, h5Url);
                break;
            case 3://外部浏览器
                AppUtils.openExternalUrl(context, h5Url);
                break;
            case 4://微信小程序
                openWeixinApplet(context);
                break;
            // Codes this build does not know, such as 5 or a negative value, open nothing and only
            // show a toast asking the user to upgrade.
            default:
                ToastUtils.show("该版本暂不支持，请升级哦");
                break;
        }
    }

    /***
     * 打开微信小程序
     *
     * @param context context
     */
    private void openWeixinApplet(Context context) {
        // weixinAppletId selects the mini program and h5Url is passed along with it; the context
        // argument is not used here.
        WeChatHelper.getInstance().launchMiniProgram(weixinAppletId, this.h5Url);
    }

    /***
     * 打开内部页面
     *
     * @param context context
     */
    private void openInternalPage(Context context) {
        // A null or empty key opens nothing. The check also keeps null out of the string switch
        // below, which would throw on a null value.
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        // A key that matches none of these cases does nothing: no screen opens and no toast is
        // shown, unlike an unknown openType.
        switch (h5Url) {
            case "app.game.turntable":
                TurntableActivity.start(context);
                break;
            case "app.function.feedback":
                //意见反馈
                FeedbackActivity.start(context);
                break;
            case "app.function.invite_friend":
                //邀请有奖
                InviteFriendActivity.start(context);
                break;
            case "app.page.mystery_shop":
                MysteryShopActivity.start(context);
                break;
        }
    }

    public int getAdSiteId() {
        return adSiteId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPic() {
        return pic;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
