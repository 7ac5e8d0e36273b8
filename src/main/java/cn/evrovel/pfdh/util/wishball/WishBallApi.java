/*
 * Static wrappers around the wish-ball and wish-businessman HTTP endpoints: each method builds one
 * RequestBuilder through BaseApi.createRequest with a fixed URL, a Gson TypeToken describing the
 * expected AppResponseDto payload and a callback, then calls post(). The caller's HttpCallback
 * receives the result, except in shareApp, which supplies its own callback and turns success into
 * two EventPoster events. The methods keep no shared state and need no call order between them.
 * Three of them (addVideoNum, finishTask, buyBusinessMan) send a JSON body built from a
 * ParamDataDto wrapped in ParameterDto; some attach BaseApi.getHeaders and the others post with
 * neither headers nor body.
 */
package cn.evrovel.pfdh.util.wishball;

import android.content.Context;

import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.evrovel.pfdh.data.model.AccountMallInfoVo;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.data.model.wishball.BusinessManVo;
import cn.evrovel.pfdh.data.model.wishball.RechargeRewardVo;
import cn.evrovel.pfdh.data.model.wishball.TaskRewardVo;
import cn.evrovel.pfdh.data.model.wishball.WishBallVo;
import cn.evrovel.pfdh.data.model.wishball.WishCoinInfoVo;
import cn.evrovel.pfdh.util.EventPoster;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WishBallApi extends BaseApi {

    /**
     * 增加视频观看次数
     *
     * @param context
     * @param commodityId 商品Id
     * @param httpCallback
     */
    public static void addVideoNum(Context context, int commodityId, HttpCallback<AppResponseDto<Object>> httpCallback) {
        // Only commodityId is set on the DTO; ParameterDto wraps it, and its toString() output is
        // what setJsonParams sends as the body.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.commodityId = commodityId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);

        // The anonymous TypeToken subclass keeps the generic AppResponseDto<Object> type available
        // at runtime so Gson can parse into it; with Object the payload is given no specific model
        // type.
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_businessman/add_video_num",
                new TypeToken<AppResponseDto<Object>>() {
                }, httpCallback);
        // Headers and body are set before post(), which sends the request with whatever has
        // been configured by then.
        request.setHeaders(BaseApi.getHeaders(context));
        request.setJsonParams(parameterDto.toString());
        request.post();
    }

    /**
     * 刷新所有商家
     *
     * @param context
     * @param httpCallback
     */
    public static void refreshBusinessMan(Context context, HttpCallback<AppResponseDto<Object>> httpCallback) {
        // Same shape as addVideoNum but without a body: only headers are set before post().
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_businessman/refresh",
                new TypeToken<AppResponseDto<Object>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 免费领取愿望币
     *
     * @param context
     * @param httpCallback
     */
    public static void getFreeRecharge(Context context, HttpCallback<AppResponseDto<TaskRewardVo>> httpCallback) {
        // buildUrl assembles the address from a base and two path segments instead of a literal
        // URL; here the segments are wish_ball and free_recharge.
        final RequestBuilder request = BaseApi.createRequest(context,
                BaseApi.buildUrl("https://app-api.example/mapi/", "wish_ball", "free_recharge"),
                new TypeToken<AppResponseDto<TaskRewardVo>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 参与充值计划
     *
     * @param context
     * @param httpCallback
     */
    public static void joinRecharge(Context context, HttpCallback<AppResponseDto<Object>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context,
                BaseApi.buildUrl("https://app-api.example/mapi/", "wish_ball", "join_recharge"),
                new TypeToken<AppResponseDto<Object>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 无广告刷新
     *
     * @param context
     * @param httpCallback
     */
    public static void noAdRefresh(Context context, HttpCallback<AppResponseDto<Object>> httpCallback) {
        // Unlike joinRecharge, no setHeaders call comes before post(), so nothing is added beyond
        // what createRequest sets.
        final RequestBuilder request = BaseApi.createRequest(context,
                BaseApi.buildUrl("https://app-api.example/mapi/", "wish_businessman", "no_ad_refresh"),
                new TypeToken<AppResponseDto<Object>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * 获取商城信息
     *
     * @param context
     * @param httpCallback
     */
    public static void getAccountMallInfo(Context context, HttpCallback<AppResponseDto<AccountMallInfoVo>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context,
                BaseApi.buildUrl("https://app-api.example/mapi/", "wish_businessman", "get_account_mall_info"),
                new TypeToken<AppResponseDto<AccountMallInfoVo>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * 分享成功
     *
     * @param context
     */
    public static void shareApp(Context context) {
        // The callback is fixed here, so callers get no result; a successful response posts
        // wish-ball data first and then a task refresh.
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/common/share",
                new TypeToken<AppResponseDto<TaskRewardVo>>() {
                }, new HttpCallback<AppResponseDto<TaskRewardVo>>() {
                    @Override
                    public void onSuccessResponse(AppResponseDto<TaskRewardVo> appResponseDto) {
                        EventPoster.postWishballData();
                        EventPoster.postTaskRefresh();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 愿望小球界面数据和充值信息
     *
     * @param context
     * @param httpCallback
     */
    public static void getWishBallInfo(Context context, HttpCallback<AppResponseDto<WishBallVo>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/wish_ball_info",
                new TypeToken<AppResponseDto<WishBallVo>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * 愿望币信息
     *
     * @param context
     * @param httpCallback
     */
    public static void getWishCoinInfo(Context context, HttpCallback<AppResponseDto<WishCoinInfoVo>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/get_wish_coin_info",
                new TypeToken<AppResponseDto<WishCoinInfoVo>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * 领取充值奖励
     *
     * @param context
     * @param httpCallback
     */
    public static void receiveRecharge(Context context, HttpCallback<AppResponseDto<RechargeRewardVo>> httpCallback) {
        // receiveRecharge and receiveWishCoin both parse into RechargeRewardVo and differ only in
        // endpoint.
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/receive_recharge",
                new TypeToken<AppResponseDto<RechargeRewardVo>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 领取愿望币
     *
     * @param context
     * @param httpCallback
     */
    public static void receiveWishCoin(Context context, HttpCallback<AppResponseDto<RechargeRewardVo>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/receive_wish_coin",
                new TypeToken<AppResponseDto<RechargeRewardVo>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 充值
     *
     * @param context
     * @param httpCallback
     */
    public static void rechargeWishCoin(Context context, HttpCallback<AppResponseDto<TaskRewardVo>> httpCallback) {
        // The response is parsed as TaskRewardVo, the same type used by getFreeRecharge, shareApp
        // and finishTask.
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/recharge",
                new TypeToken<AppResponseDto<TaskRewardVo>>() {
                }, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));
        request.post();
    }

    /**
     * 充值奖励列表
     *
     * @param context
     * @param httpCallback
     */
    public static void getRechargeRewardList(Context context, HttpCallback<AppResponseDto<List<RechargeRewardVo>>> httpCallback) {
        // The TypeToken carries the List element type so Gson builds a List<RechargeRewardVo>
        // rather than a list of generic maps.
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/recharge_reward_list",
                new TypeToken<AppResponseDto<List<RechargeRewardVo>>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * 获取商家信息
     *
     * @param context
     * @param httpCallback
     */
    public static void getBusinessManVo(Context context, HttpCallback<AppResponseDto<BusinessManVo>> httpCallback) {
        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_businessman/get_business_man_vo",
                new TypeToken<AppResponseDto<BusinessManVo>>() {
                }, httpCallback);
        request.post();
    }

    /**
     * Reports a task as finished; taskId is the only field set on the body and is passed as given,
     * with no null or empty check here.
     */
    public static void finishTask(Context context, String taskId, HttpCallback<AppResponseDto<TaskRewardVo>> httpCallback) {

        // Built into a local rather than inline; the effect is the same as in the other methods.
        TypeToken<AppResponseDto<TaskRewardVo>> typeToken = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.taskId = taskId;
        ParameterDto parameterDto = new ParameterDto(dataDto);

        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_ball/finish_task", typeToken, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));

        request.setJsonParams(parameterDto.toString());
        request.post();
    }

    /**
     * 购买商家
     *
     * @param context
     * @param commodityId  商品Id
     * @param httpCallback
     */
    public static void buyBusinessMan(Context context, int commodityId, HttpCallback<AppResponseDto<BusinessManVo>> httpCallback) {

        // commodityId is an int, so unlike finishTask's taskId there is no null case for the body
        // field.
        TypeToken<AppResponseDto<BusinessManVo>> typeToken = new TypeToken<AppResponseDto<BusinessManVo>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.commodityId = commodityId;
        ParameterDto parameterDto = new ParameterDto(dataDto);

        final RequestBuilder request = BaseApi.createRequest(context, "https://app-api.example/mapi/wish_businessman/buy", typeToken, httpCallback);
        request.setHeaders(BaseApi.getHeaders(context));

        // Headers go on before the JSON body and both before post(), the same order as
        // addVideoNum.
        request.setJsonParams(parameterDto.toString());
        request.post();
    }

}
