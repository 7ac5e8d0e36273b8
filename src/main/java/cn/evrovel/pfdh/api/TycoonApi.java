/*
 * Wraps the app server's endpoints as static methods, and the class itself holds no state. Each
 * method picks a URL, often by passing a base address, a group name and an action name to
 * BaseApi.buildUrl. It then chooses a Gson TypeToken for the AppResponseDto envelope that the
 * reply is parsed into, and packs its arguments into a ParamDataDto or PageBean wrapped in
 * ParameterDto for the JSON body. A RequestBuilder then sends the request, usually one obtained
 * from BaseApi.createRequest. Most replies go straight to the caller's HttpCallback, but
 * getUserInfo, editUserInfo and registerOrLogin wrap it so that GlobalInfoCache is written first.
 * registerOrLogin then starts coin, video and startup-time requests of its own.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.DayTaskListVo;
import cn.evrovel.pfdh.data.model.ExchangeInfoVo;
import cn.evrovel.pfdh.data.model.ExchangeListVo;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.InterstitialAdConfig;
import cn.evrovel.pfdh.data.model.InviteListVo;
import cn.evrovel.pfdh.data.model.InviteRewardVo;
import cn.evrovel.pfdh.data.model.PageBean;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.data.model.RewardInfoVo;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.data.model.RotationCardDto;
import cn.evrovel.pfdh.data.model.RoundListVo;
import cn.evrovel.pfdh.data.model.SignRewardVo;
import cn.evrovel.pfdh.data.model.SignVo;
import cn.evrovel.pfdh.data.model.SynthesisConfigInfo;
import cn.evrovel.pfdh.data.model.TopWishCoinInfoVo;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.data.model.VipWelfareModel;
import cn.evrovel.pfdh.data.model.mall.AccountSpeedVo;
import cn.evrovel.pfdh.data.model.mall.ExchangeDetailVo;
import cn.evrovel.pfdh.data.model.mall.GiftDetailVo;
import cn.evrovel.pfdh.data.model.mall.SyntheticDebrisListVo;
import cn.evrovel.pfdh.data.model.mall.SyntheticResultVo;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.init.ApiInit;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App服务端的接口集合
 */
public class TycoonApi extends BaseApi {

    // 抽中卡片之后的兑换状态或者其他状态更新
    public static void updateRewardInfo(Context context, String rewardId, int status, final HttpCallback callback) {
        // The status argument travels in the sourceType field of the body. The reply is parsed as
        // a RewardInfoVo, the same type getRewardInfo returns, so a caller can refresh a card's
        // view from either call with one handler.
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "update_reward_info");
        // The empty braces create an anonymous TypeToken subclass. Gson reads that subclass's
        // generic superclass, so the full AppResponseDto<RewardInfoVo> type survives type erasure
        // at runtime. Every method below repeats this pattern with its own payload type.
        TypeToken<AppResponseDto<RewardInfoVo>> requestType = new TypeToken<AppResponseDto<RewardInfoVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.rewardId = rewardId;
        dto.sourceType = status;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // ParameterDto wraps the dto, and its toString output becomes the JSON body. In every
        // method of this class the body and headers are set on the builder before post() or
        // upload() is called.
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 抽中卡片提交用户信息
    public static void submitInfo(Context context, String nickName, String phoneNumber, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "subimit_info");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The nickname is stored in the qq field and the phone number in telephone, so the server
        // reads them under those names rather than under the parameter names.
        dto.qq = nickName;
        dto.telephone = phoneNumber;
        dto.flowId = flowId;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 关闭等待兑换弹窗
    public static void closeSyntheticLog(Context context, String flowId, String exchangeStatus, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "close_synthetic_log_Red");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.flowId = flowId;
        // exchangeStatus is passed as a String into the same field that getExchangeList uses as
        // its filter.
        dto.exchangeStatus = exchangeStatus;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 商店聚焦
    public static void toggleFocusMall(Context context, String id, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "focus_or_cancel_mall");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Only the id is sent, and the client sends no flag for the direction. Whether this call
        // focuses or cancels is therefore up to the server, based on the state it already holds
        // for that id.
        dto.id = id;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 抽中默认卡片重新兑换
    public static void requestSyntheticRetry(Context context, String id, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "failure_synthetic_again");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.id = id;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // This call also attaches BaseApi.getHeaders(context). So do syntheticCard, finishTask,
        // getSyntheticResultDetail, receiveDayTaskReward, receiveLevelReward, receiveWishCoin,
        // watchVideo, getExitReward, getExchangeDetail and sendClipboardRegister, while
        // receiveDailyWelfareReward uses setHeaders. The other methods call neither.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 添加点击次数
    public static void addClickNum(Context context, String id) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "add_click_num");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.id = id;
        ParameterDto param = new ParameterDto(dto);
        // The callback is null, so the caller never learns whether the click was counted; the
        // request is sent and its result is not reported back.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, null);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 观看视频加速
    public static void getVideoSpeed(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "video_speed");
        TypeToken<AppResponseDto<AccountSpeedVo>> requestType = new TypeToken<AppResponseDto<AccountSpeedVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The flowId argument is sent in the id field, not in flowId as finishTask does. The
        // AccountSpeedVo reply matches getAccountSpeedInfo and getPowerSpeed, so one speed view
        // can handle all three.
        dto.id = flowId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 账户速度信息
    public static void getAccountSpeedInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_account_speed_info");
        TypeToken<AppResponseDto<AccountSpeedVo>> requestType = new TypeToken<AppResponseDto<AccountSpeedVo>>() {
        };

        // No JSON params are set, so the server answers from what it can resolve without a body.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 充值加速
    public static void getPowerSpeed(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "power_speed");
        TypeToken<AppResponseDto<AccountSpeedVo>> requestType = new TypeToken<AppResponseDto<AccountSpeedVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // As in getVideoSpeed, flowId is carried in the id field, and the reply is the same
        // AccountSpeedVo.
        dto.id = flowId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 合成卡片
    public static void syntheticCard(Context context, String id, List<SyntheticDebrisListVo> list, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "synthetic_card");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The list is placed as it is into syntheticCardList and serialised together with id into
        // one body. Nothing here checks for a null or empty list, so whatever the caller passes
        // reaches the server unchanged.
        dto.syntheticCardList = list;
        dto.id = id;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(param.toString());
        builder.post();
    }

    //期数信息列表
    public static void getRoundList(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_round_list");
        // The reply type is a List, so the callback receives an AppResponseDto whose data holds
        // the rounds in the order the server sends them.
        TypeToken<AppResponseDto<List<RoundListVo>>> requestType = new TypeToken<AppResponseDto<List<RoundListVo>>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    //请求卡片信息
    public static void getSyntheticInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_synthetic_info");
        TypeToken<AppResponseDto<SynthesisConfigInfo>> requestType = new TypeToken<AppResponseDto<SynthesisConfigInfo>>() {
        };

        // No body is sent. The SynthesisConfigInfo reply depends only on what the server resolves
        // for the current request.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 查询卡片信息
    public static void getRewardInfo(Context context, String rewardId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_reward_info");
        TypeToken<AppResponseDto<RewardInfoVo>> requestType = new TypeToken<AppResponseDto<RewardInfoVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Only rewardId is sent, so this is the read counterpart of updateRewardInfo, which also
        // sends a status.
        dto.rewardId = rewardId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 完成任务
    public static void finishTask(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "finish_task");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Unlike most id-based calls here, this one sends its argument in the flowId field.
        dto.flowId = flowId;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 合成结果详情
    public static void getSyntheticResultDetail(Context context, String id, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_result_detail");
        TypeToken<AppResponseDto<SyntheticResultVo>> requestType = new TypeToken<AppResponseDto<SyntheticResultVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The id identifies the synthesis whose result is fetched, and the reply is parsed as
        // SyntheticResultVo.
        dto.id = id;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(param.toString());
        builder.post();
    }

    /**
     * 上传图片
     *
     * @param fileBusinessType 文件业务类型
     * @param compressType 图片压缩类型
     * @param imageList 图片列表
     */
    public static void uploadImages(Context context, int fileBusinessType, int compressType, List<String> imageList, final HttpCallback callback) {

        // The reply payload is a String, the only String payload type in this class.
        TypeToken<AppResponseDto<String>> requestType = new TypeToken<AppResponseDto<String>>() {
        };

        // These values go in as plain form parameters through setParams, not as a JSON body,
        // because the request is sent with upload() rather than post().
        Map<String, Object> params = new HashMap<>();
        params.put("compressType", compressType);
        params.put("fileBusinessType", fileBusinessType);
        // androidFileKey is always the literal "image", whatever fileBusinessType or compressType
        // the caller gives.
        params.put("androidFileKey", "image");
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/file/upload", requestType, callback);
        builder.setParams(params);
        // Each entry of imageList is handed to the builder as a file to send. The paths must point
        // to readable files at the moment upload() runs.
        builder.setFiles(imageList);
        builder.upload();
    }

    // 用户礼包
    public static void getGiftDetail(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_gift_detail");
        TypeToken<AppResponseDto<GiftDetailVo>> requestType = new TypeToken<AppResponseDto<GiftDetailVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The flowId argument is sent in the id field.
        dto.id = flowId;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 重新获取用户信息
    public static void getUserInfo(final Context context) {
        // This method takes no callback, so its result is visible only through GlobalInfoCache,
        // the logged-in preference and the UI event posted on success.
        String url = "https://api.service.example/mapi/userinfo/get_use_info";
        TypeToken<AppResponseDto<UserDto>> requestType = new TypeToken<AppResponseDto<UserDto>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null reply returns before anything is written, so the cache and the login flag
                // keep their old values. The error handler below is empty, so failures are dropped
                // silently as well.
                if (data == null) {
                    return;
                }

                // The unchecked cast holds because requestType above declares
                // AppResponseDto<UserDto>, which is the type the reply is parsed into.
                UserDto user = ((AppResponseDto<UserDto>) data).data;
                // 写入缓存
                GlobalInfoCache.getInstance().setUserDto(context, user);
                // The logged-in flag is set only after the user is stored, so any code that sees
                // the flag can already read the cached user.
                PrefsUtils.setLogined(context, true);

                // The UI event is posted after both writes, so listeners that react to it read the
                // updated user and login state.
                EventPoster.postUserUi();

                // The flag is set to true only when the user has no bound phone and it is still
                // false. Nothing here ever sets it back to false, so it changes at most once on
                // this path.
                if (!user.hasBindPhone() && !ApiInit.initialized) {
                    ApiInit.initialized = true;
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
        builder.post();
    }

    // 登录
    public static void login(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/session/login", requestType, callback);
        // The body comes from getParamEmptyString, which carries the envelope without any data
        // fields. logout below does the same.
        builder.setJsonParams(ParameterDto.getParamEmptyString());
        builder.post();
    }

    // 注销
    public static void logout(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/session/logout", requestType, callback);
        builder.setJsonParams(ParameterDto.getParamEmptyString());
        builder.post();
    }

    // 注销账号
    public static void logoutAccount(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        // Unlike login and logout, no JSON params are set at all.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/session/logout_account", requestType, callback);
        builder.post();
    }

    // 绑定账号
    public static void bindAccount(Context context, String code, final HttpCallback callback) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The code argument is the only field sent.
        dto.code = code;
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/session/binding", requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 意见反馈
    public static void addFeedback(Context context, String content, String feedbackImage, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "feedback", "add_feedback");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.content = content;
        // feedbackImage is a single String placed in images. Several images would therefore have
        // to be combined into that one string by the caller.
        dto.images = feedbackImage;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 修改昵称
    public static void editUserInfo(final Context context, String nickName, final HttpCallback callback) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.nickname = nickName;
        ParameterDto param = new ParameterDto(dto);
        // The caller's callback is wrapped, so the local cache can be updated before the result is
        // passed on.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/userinfo/edit_info", requestType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // The cached nickname changes only on success, and it changes before the caller is
                // notified, so the caller sees the new name when its callback runs. On error the
                // cache keeps the old name.
                GlobalInfoCache.getInstance().setNickname(nickName);
                // A null callback is allowed here and in onErrorResponse; in that case the cache
                // is still updated.
                if (callback != null) {
                    callback.onSuccessResponse(data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                if (callback != null) {
                    callback.onErrorResponse(bean);
                }
            }
        });
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 获取全局信息
    public static void getGlobalInfo(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<AppGlobalInfoDto>> requestType = new TypeToken<AppResponseDto<AppGlobalInfoDto>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/global/get_global_info", requestType, callback);
        builder.post();
    }

    // 读取加载插屏广告的配置数据
    public static void loadInterstitialAdConfig(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<InterstitialAdConfig>> requestType = new TypeToken<AppResponseDto<InterstitialAdConfig>>() {
        };

        // This is the only GET call in this class. It reads a static JSON file from a config host
        // rather than from the API host, and it sends no body.
        RequestBuilder builder = BaseApi.createRequest(context, "https://cdn.config.example/cfg/xyx/interstitialAdJson.json", requestType, callback);
        builder.get();
    }

    // 记录最后开启应用程序的时间
    public static void recordLastStartupTime(final Context context) {
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Every device field is read at call time, so the values reflect the network, language and
        // identifiers current at that moment.
        dto.accessWay = DeviceUtils.getAccessWay(context);
        dto.clientIp = DeviceUtils.getClientIp(context);
        dto.language = DeviceUtils.getLanguage(context);
        dto.macAddress = DeviceUtils.getMacAddress(context);
        dto.phoneType = DeviceUtils.getPhoneType(context);
        dto.imei = DeviceUtils.getImei(context);
        dto.androidId = DeviceUtils.getAndroidId(context);
        dto.oaid = PrefsUtils.getOaid(context);
        // This method builds the envelope through getParamDto() and assigns data afterwards, then
        // serialises it with getParamString. Most other methods use new
        // ParameterDto(dto).toString() instead.
        ParameterDto param = ParameterDto.getParamDto();
        param.data = dto;
        // With a null callback the request is sent and its outcome is ignored.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/global/record_last_startup_time", requestType, null);
        builder.setJsonParams(ParameterDto.getParamString(param));
        builder.post();
    }

    // 注册或登录后获取最新的用户信息
    public static void registerOrLogin(final Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<UserDto>> requestType = new TypeToken<AppResponseDto<UserDto>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Only the three device identifiers are sent, so the server identifies the user from these
        // values alone.
        dto.imei = DeviceUtils.getImei(context);
        dto.androidId = DeviceUtils.getAndroidId(context);
        dto.oaid = PrefsUtils.getOaid(context);
        final ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/session/register_login", requestType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null reply skips the cache writes and the follow-up requests, but the caller's
                // callback below is still invoked with null.
                if (data != null) {
                    // The registration result is handed to the cache twice, as registered (kept
                    // nowhere) and as newly registered, the pending flag that lets the shopping
                    // animation show once.
                    UserDto user = ((AppResponseDto<UserDto>) data).data;
                    // 写入缓存
                    GlobalInfoCache.getInstance().setUserDto(context, user);
                    GlobalInfoCache.getInstance().ignoreFlag(user.isRegister());
                    GlobalInfoCache.getInstance().setPendingRefresh(user.isRegister());

                    // The follow-up requests use the application context from ResourceUtils, not
                    // the caller's context. They start only after the user is cached, so they run
                    // with the new user already in place.
                    Context appContext = ResourceUtils.getAppContext();
                    WishCoinManager.getInstance().fetchCoinInfo();
                    WishPoolApi.getUserVideo(appContext);
                    // 记录最后启动时间
                    TycoonApi.recordLastStartupTime(appContext);
                }
                // The caller is notified after all the side effects above have been started, so
                // its callback can rely on the cache being updated.
                if (callback != null) {
                    callback.onSuccessResponse(data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                // Errors are only forwarded. No cache write or follow-up request happens on
                // failure.
                if (callback != null) {
                    callback.onErrorResponse(bean);
                }
            }
        });
        builder.setJsonParams(param.toString());
        builder.post();
    }


    //获取任务列表
    public static void getDayTaskList(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "day_task", "get_day_task_list");
        TypeToken<AppResponseDto<List<DayTaskListVo>>> requestType = new TypeToken<AppResponseDto<List<DayTaskListVo>>>() {
        };

        // No body is sent. The reply is a list of DayTaskListVo.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }


    //领取任务奖励
    public static void receiveDayTaskReward(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "day_task", "receive_reward");
        TypeToken<AppResponseDto<RewardVo>> requestType = new TypeToken<AppResponseDto<RewardVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // flowId is sent in the id field, and the reply is parsed as a single RewardVo.
        dto.id = flowId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        // Headers are added after the body here. Both are set before post(), so this order makes
        // no difference to the request.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.post();
    }

    //签到信息
    public static void getSignInfo(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<SignVo>> requestType = new TypeToken<AppResponseDto<SignVo>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/sign/get_sign_info", requestType, callback);
        // This is the only method built with createRequest that explicitly turns the loading
        // indicator on.
        builder.setShowLoading(true);
        builder.post();
    }

    //签到
    public static void signIn(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<SignRewardVo>> requestType = new TypeToken<AppResponseDto<SignRewardVo>>() {
        };

        // No body is sent. The reply is parsed as SignRewardVo.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/sign/sign", requestType, callback);
        builder.post();
    }

    //轮播卡片内容
    public static void getCardRotationContent(Context context, final HttpCallback callback) {
        TypeToken<AppResponseDto<List<RotationCardDto>>> requestType = new TypeToken<AppResponseDto<List<RotationCardDto>>>() {
        };

        // No params are sent. The reply is a list of RotationCardDto.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/card/get_card_rotation_content", requestType, callback);
        builder.post();
    }

    //上传粘贴板注册信息
    public static void sendClipboardRegister(Activity activity, final String key, final String content) {
        ParamDataDto dto = new ParamDataDto();
        // The content is stored in detail, and the key argument goes into msg, while the key field
        // itself is always the literal "register".
        dto.detail = content;
        dto.msg = key;
        dto.key = "register";
        final ParameterDto param = ParameterDto.getParamDto();
        param.data = dto;

        // The builder is assembled by hand instead of through createRequest. That is why tag,
        // headers, callback, URL, type, error toast and loading must each be set explicitly below.
        RequestBuilder builder = RequestBuilder.newBuilder();
        // The tag is the activity's toString value, which ties the request to that particular
        // activity instance.
        builder.setTag(activity.toString());
        builder.addHeaders(BaseApi.getHeaders(activity));
        builder.setJsonParams(ParameterDto.getParamString(param));
        // On success the call only logs the content and posts a user-data event. Errors are
        // ignored, so the caller gets no signal either way.
        builder.setCallback(new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                AppFlowUtils.logIfDebug("绑定成功 粘贴板数据为： " + content);
                EventPoster.postUserData();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
        // setType takes a java.lang.reflect.Type, so getType() is called on the token here.
        // createRequest elsewhere receives the TypeToken itself.
        Type requestType = (new TypeToken<AppResponseDto<Object>>() {
        }).getType();
        builder.setUrl("https://api.service.example/mapi/session/sendShearPlateMsg");
        builder.setType(requestType);
        // With the error toast and the loading indicator both off, this request runs without any
        // visible UI.
        builder.setShowErrorToast(false);
        builder.setShowLoading(false);
        builder.post();
    }

    //邀请列表
    public static void getInviteList(Context context, final HttpCallback callback) {
        // The TypeToken is built inline. The reply is a list of InviteListVo, and no body is sent.
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/invite/get_invite_list", new TypeToken<AppResponseDto<List<InviteListVo>>>() {
        }, callback);
        builder.post();
    }

    //领取邀请奖励
    public static void receiveInviteReward(Context context, int rewardId, final HttpCallback callback) {
        ParamDataDto dto = new ParamDataDto();
        // The int rewardId is sent in the inviteId field, and the reply is parsed as
        // InviteRewardVo.
        dto.inviteId = rewardId;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, "https://api.service.example/mapi/invite/receive_invite_reward", new TypeToken<AppResponseDto<InviteRewardVo>>() {
        }, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    //福利信息
    public static void getWelfareInfo(Context context, final HttpCallback callback) {
        // The URL uses the welfare1_3 group, and the reply is parsed as VipWelfareModel.
        RequestBuilder builder = BaseApi.createRequest(context, BaseApi.buildUrl("https://api.service.example/mapi/", "welfare1_3", "welfare_info"), new TypeToken<AppResponseDto<VipWelfareModel>>() {
        }, callback);
        builder.post();
    }

    //领取每日福利奖励
    public static void receiveDailyWelfareReward(Context context, final HttpCallback callback) {
        RequestBuilder builder = BaseApi.createRequest(context, BaseApi.buildUrl("https://api.service.example/mapi/", "welfare1_3", "receive_day_reward"), new TypeToken<AppResponseDto<List<RewardVo>>>() {
        }, callback);
        // This call uses setHeaders, while the other header-sending methods use addHeaders.
        builder.setHeaders(BaseApi.getHeaders(context));
        builder.post();
    }

    //领取等级福利
    public static void receiveLevelReward(Context context, String rewardId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "welfare1_3", "receive_level_reward");
        TypeToken<AppResponseDto<List<RewardVo>>> requestType = new TypeToken<AppResponseDto<List<RewardVo>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // rewardId is sent in the id field. The reply is a list of RewardVo, like the daily
        // welfare reward.
        dto.id = rewardId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    //获取心愿币信息
    public static void getWishCoinInfo(Context context, final HttpCallback callback) {
        // The URL uses the common group. No body is sent, and the reply is parsed as
        // TopWishCoinInfoVo.
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "common", "wish_coin_info");
        TypeToken<AppResponseDto<TopWishCoinInfoVo>> requestType = new TypeToken<AppResponseDto<TopWishCoinInfoVo>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    //领取心愿币
    public static void receiveWishCoin(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "common", "receive_wish_coin_v1_2");
        TypeToken<AppResponseDto<List<RewardVo>>> requestType = new TypeToken<AppResponseDto<List<RewardVo>>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // Headers are attached but no body is set. The reply is a list of RewardVo.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.post();
    }

    //观看广告完成
    public static void watchVideo(Context context, int videoType, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "common", "watch_video");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // videoType is sent as an int, and nothing here checks its range.
        dto.videoType = videoType;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 退出奖励
    public static void getExitReward(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "common", "get_exit_reward");
        TypeToken<AppResponseDto<List<RewardVo>>> requestType = new TypeToken<AppResponseDto<List<RewardVo>>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // Headers are attached but no body is set. The reply is a list of RewardVo.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.post();
    }

    // 任务模块观看广告
    public static void watchTaskVideo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "day_task", "watch_task_video");
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        // Unlike watchVideo, this call sends neither headers nor a videoType.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 商店---兑换信息
    public static void getExchangeInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_exchange_info");
        TypeToken<AppResponseDto<ExchangeInfoVo>> requestType = new TypeToken<AppResponseDto<ExchangeInfoVo>>() {
        };

        // No body is sent. The reply is parsed as ExchangeInfoVo.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 商店---聚焦列表
    public static void getFocusList(Context context, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "focus_list");
        TypeToken<AppResponseDto<PageResponseModel<GoodsInfoModel>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<GoodsInfoModel>>>() {
        };

        // page and pageSize are passed on without any check. For example, page 1 with pageSize 20
        // sends exactly those numbers, and a zero or negative value would reach the server
        // unchanged. Here the PageBean alone is wrapped in ParameterDto, with no data dto.
        PageBean page_bean = new PageBean();
        page_bean.page = page;
        page_bean.pageSize = pageSize;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(page_bean).toString());
        builder.post();
    }


    // 商店---礼包
    public static void getGiftList(Context context, String giftName, String cardTypeId, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_gift_list");
        TypeToken<AppResponseDto<PageResponseModel<GoodsInfoModel>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<GoodsInfoModel>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.giftName = giftName;
        dto.cardTypeId = cardTypeId;
        PageBean page_bean = new PageBean();
        page_bean.page = page;
        page_bean.pageSize = pageSize;
        // The two-argument constructor carries both the filter dto and the paging, so giftName and
        // cardTypeId narrow the list page by page.
        ParameterDto param = new ParameterDto(dto, page_bean);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 查询兑换列表
    public static void getExchangeList(Context context, String exchangeStatus, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_exchange_list");
        TypeToken<AppResponseDto<PageResponseModel<ExchangeListVo>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<ExchangeListVo>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.exchangeStatus = exchangeStatus;
        PageBean page_bean = new PageBean();
        page_bean.page = page;
        page_bean.pageSize = pageSize;
        // Like getGiftList, this sends the exchangeStatus filter together with the paging. The
        // reply is a paged list of ExchangeListVo.
        ParameterDto param = new ParameterDto(dto, page_bean);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(param.toString());
        builder.post();
    }

    // 查询兑换详情
    public static void getExchangeDetail(Context context, String flowId, final HttpCallback callback) {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "giftV1_3", "get_exchange_detail");
        TypeToken<AppResponseDto<ExchangeDetailVo>> requestType = new TypeToken<AppResponseDto<ExchangeDetailVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // flowId is sent in the id field, and headers from getHeaders are attached.
        dto.id = flowId;
        ParameterDto param = new ParameterDto(dto);
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(param.toString());
        builder.post();
    }
}
