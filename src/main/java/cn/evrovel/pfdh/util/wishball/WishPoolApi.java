/*
 * Client for the card-package (wish pool), drawing, owned-card and optional-card endpoints, all
 * posted under one base address and module. Each method builds its URL, names the expected answer
 * with a Gson TypeToken, puts any filters into a ParamDataDto wrapped in ParameterDto, and posts
 * through a RequestBuilder. It returns before the answer arrives. Calls that change the account
 * (both draws, reset, and using an optional card) also add BaseApi.getHeaders. The paged lists
 * share pagedRequest, and getUserVideo alone handles its own answer.
 */
package cn.evrovel.pfdh.util.wishball;

import android.content.Context;

import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.evrovel.pfdh.data.model.AccountCardInfoVo;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.CardPackageModel;
import cn.evrovel.pfdh.data.model.MineOptionalCardInfoVo;
import cn.evrovel.pfdh.data.model.OptionalCardInfo;
import cn.evrovel.pfdh.data.model.PageBean;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.data.model.ReceiveCardInfoVo;
import cn.evrovel.pfdh.data.model.UseMineCardVo;
import cn.evrovel.pfdh.data.model.WishPoolCardInfoVo;
import cn.evrovel.pfdh.data.model.WishVideoVo;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 卡包（许愿池）、抽卡、我的卡片和自选卡的接口集合。每个方法发出一个请求后立即返回，结果只通过回调给出
 */
public class WishPoolApi extends BaseApi {

    /**
     * Every endpoint here is built from this base, MODULE and an action name, combined by
     * BaseApi.buildUrl.
     */
    private static final String BASE_URL = "https://api.service.example/mapi/";
    private static final String MODULE = "wish_pool";

    // 卡包列表
    public static void getCardPackageInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_card_package_info");
        // The anonymous subclass keeps the full generic type at runtime, which a plain class
        // literal loses to erasure. The type here must match what the caller casts the answer to.
        TypeToken<AppResponseDto<List<CardPackageModel>>> requestType = new TypeToken<AppResponseDto<List<CardPackageModel>>>() {
        };

        // This sends no parameters and no extra headers, so the list depends only on what
        // createRequest adds.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 卡包详情：卡片、数量和抽卡花费
    public static void getWishPoolInfo(Context context, String cardPackageId, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_wish_pool_info");
        TypeToken<AppResponseDto<CardPackageModel>> requestType = new TypeToken<AppResponseDto<CardPackageModel>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.cardPackageId = cardPackageId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // The DTO is wrapped in ParameterDto, and its string form is sent as the JSON body of the
        // post.
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 用许愿币抽卡
    public static void useCoinReceiveCard(Context context, String cardPackageId, final HttpCallback callback) {
        // This differs from useVideoReceiveCard only in the action name. Both answer with a list
        // of ReceiveCardInfoVo.
        receiveCard(context, cardPackageId, "use_coin_receive_card", callback);
    }

    // 看视频抽卡
    public static void useVideoReceiveCard(Context context, String cardPackageId, final HttpCallback callback) {
        receiveCard(context, cardPackageId, "use_video_receive_card", callback);
    }

    /**
     * Both draws answer with the drawn cards. They change the account, so they carry the extra
     * headers.
     */
    private static void receiveCard(Context context, String cardPackageId, String action, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, action);
        TypeToken<AppResponseDto<List<ReceiveCardInfoVo>>> requestType = new TypeToken<AppResponseDto<List<ReceiveCardInfoVo>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.cardPackageId = cardPackageId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // These headers are added only on account-changing calls. The read-only queries in this
        // class go without them.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 重置卡包
    public static void resetWishPool(Context context, String cardPackageId, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "reset_wish_pool");
        // The answer's data is typed as plain Object, so callers get only success or failure and
        // no parsed payload.
        TypeToken<AppResponseDto<Object>> requestType = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.cardPackageId = cardPackageId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // Resetting changes the account's pool, so it carries the same headers as the draws.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    // 用户抽卡信息
    public static void getAccountCardInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_account_card_info");
        TypeToken<AppResponseDto<AccountCardInfoVo>> requestType = new TypeToken<AppResponseDto<AccountCardInfoVo>>() {
        };

        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    /**
     * 重新获取用户看视频抽卡的次数。The answer is cached and announced with
     * RefreshWatchAdDrawInfoEvent; errors leave the cached count as it was.
     */
    public static void getUserVideo(final Context context) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_user_video");
        TypeToken<AppResponseDto<WishVideoVo>> requestType = new TypeToken<AppResponseDto<WishVideoVo>>() {
        };

        // This request uses its own callback and takes none from the caller, so the cached value
        // and the event are its only results.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null answer changes nothing and posts no event.
                if (data == null) {
                    return;
                }
                // The cast is unchecked. It holds only because requestType above names
                // AppResponseDto of WishVideoVo, so changing one means changing the other.
                WishVideoVo wishVideo = ((AppResponseDto<WishVideoVo>) data).data;
                GlobalInfoCache.getInstance().setWishVideo(wishVideo);
                // The event is posted after the cache is written, so a subscriber that reads
                // GlobalInfoCache on the event sees the new value.
                EventPoster.postRefreshWatchAdDrawInfo();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
        builder.post();
    }

    // 卡片信息（预览）
    public static void getCardInfo(Context context, String cardId, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_card_info");
        TypeToken<AppResponseDto<WishPoolCardInfoVo>> requestType = new TypeToken<AppResponseDto<WishPoolCardInfoVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The card to preview is identified only by cardId.
        dto.cardId = cardId;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }

    /**
     * 我拥有的卡片（碎片）：一个分类里的，cardQualityId 不为空时只要该品质的
     */
    public static void getCardList(Context context, String cardTypeId, Integer cardQualityId, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_card_list");
        TypeToken<AppResponseDto<PageResponseModel<CardInfoModel>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<CardInfoModel>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.cardTypeId = cardTypeId;
        dto.cardQualityId = cardQualityId;
        // The filters go on the DTO first, and pagedRequest then adds the page to the same body.
        pagedRequest(context, url, requestType, dto, page, pageSize, callback);
    }

    // 卡册：一个分类里的全部卡片和我拥有的数量
    public static void getCardListByType(Context context, String cardTypeId, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_card_list_by_type");
        TypeToken<AppResponseDto<PageResponseModel<CardInfoModel>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<CardInfoModel>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        dto.cardTypeId = cardTypeId;
        pagedRequest(context, url, requestType, dto, page, pageSize, callback);
    }

    /**
     * 自选卡可以兑换的卡片：一个分类里品质为 cardQualityId（自选卡的档位）的
     */
    public static void getMineCardList(Context context, int cardQualityId, String cardTypeId, int page, int pageSize, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_mine_card_list");
        TypeToken<AppResponseDto<PageResponseModel<OptionalCardInfo>>> requestType = new TypeToken<AppResponseDto<PageResponseModel<OptionalCardInfo>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // Here the quality is a required int, unlike getCardList, where it is an Integer that may
        // be null.
        dto.cardQualityId = cardQualityId;
        dto.cardTypeId = cardTypeId;
        pagedRequest(context, url, requestType, dto, page, pageSize, callback);
    }

    /**
     * Shared by the three list calls. The filter DTO and a PageBean holding page and pageSize go
     * into one ParameterDto body. No extra headers are added, since these calls only read.
     */
    private static void pagedRequest(Context context, String url, TypeToken<?> requestType, ParamDataDto dto,
                                     int page, int pageSize, HttpCallback callback) {
        PageBean page_bean = new PageBean();
        page_bean.page = page;
        page_bean.pageSize = pageSize;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.setJsonParams(new ParameterDto(dto, page_bean).toString());
        builder.post();
    }

    // 我的自选卡数量（按品质）
    public static void getMineCardInfo(Context context, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "get_mine_card_info");
        TypeToken<AppResponseDto<MineOptionalCardInfoVo>> requestType = new TypeToken<AppResponseDto<MineOptionalCardInfoVo>>() {
        };

        // This sends no parameters and no extra headers.
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        builder.post();
    }

    // 使用自选卡兑换选中的卡片
    public static void useMineCard(Context context, String id, final HttpCallback callback) {
        String url = BaseApi.buildUrl(BASE_URL, MODULE, "use_mine_card");
        TypeToken<AppResponseDto<UseMineCardVo>> requestType = new TypeToken<AppResponseDto<UseMineCardVo>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The chosen id goes into dto.id, and the answer is read as a UseMineCardVo.
        dto.id = id;
        RequestBuilder builder = BaseApi.createRequest(context, url, requestType, callback);
        // Redeeming changes the account, so this call carries the extra headers.
        builder.addHeaders(BaseApi.getHeaders(context));
        builder.setJsonParams(new ParameterDto(dto).toString());
        builder.post();
    }
}
