/*
 * Wraps the yoyo feature's server calls as static methods that each post one request and report
 * through an HttpCallback. Every call hands createRequest a URL from buildUrl and a Gson TypeToken
 * that names the AppResponseDto payload type expected back. Calls that need a body wrap a
 * ParamDataDto (carrying an id or val) or a PageBean (carrying page and pageSize) in a
 * ParameterDto and send its toString() text through setJsonParams. The private URL helpers all
 * start from baseUrl and add path segments per endpoint group.
 */
package app.yoyo.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.draw.model.ClockInDto;
import cn.lanlelin.draw.model.ClockInRewardDto;
import cn.lanlelin.draw.model.DebrisLogVo;
import cn.lanlelin.draw.model.PrizeInfoDto;
import cn.lanlelin.draw.model.PrizeProgressVo;
import cn.lanlelin.draw.model.ShowOrderVo;
import cn.lanlelin.draw.model.YoyoInfoDto;
import cn.lanlelin.draw.model.YoyoRewardDto;
import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.PageBean;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class YoyoApi extends BaseApi {
    /**
     * Built once when the class loads by appending the segments mapi and yoyo. Each helper below
     * re-parses this string and appends its own segments, so buildClockInUrl yields the base
     * followed by click/in.
     */
    private static final String baseUrl = Uri.parse("https://api.example").buildUpon().appendPath("mapi")
            .appendPath("yoyo").build().toString();

    private static String buildClockInUrl() {
        return Uri.parse(baseUrl).buildUpon().appendPath("click").appendPath("in").build().toString();
    }

    private static String buildProgressUrl() {
        return Uri.parse(baseUrl).buildUpon().appendPath("progress").build().toString();
    }

    /**
     * The main yoyo endpoints (debris_page, join, list, receive_join_num) take the base path
     * unchanged.
     */
    private static String buildYoyoUrl() {
        return baseUrl;
    }

    private static String buildShowUrl() {
        return Uri.parse(baseUrl).buildUpon().appendPath("show").appendPath("single").build().toString();
    }

    public static void clockInList(Context context, HttpCallback callback) {
        // Sends no body. The anonymous TypeToken subclass keeps the full generic type
        // List<ClockInDto>, which erasure would otherwise lose when the response is parsed.
        createRequest(context, buildUrl(buildClockInUrl(), "clock_in_list"), new TypeToken<AppResponseDto<List<ClockInDto>>>() {
        }, callback).post();
    }

    public static void getProgress(Context context, String id, HttpCallback callback) {
        RequestBuilder httpRequest = createRequest(context, buildUrl(buildProgressUrl(), "get_info"), new TypeToken<AppResponseDto<PrizeProgressVo>>() {
        }, callback);
        // Only id is set on the ParamDataDto. ParameterDto wraps it, and the wrapper's toString()
        // text becomes the request body.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.id = id;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Params, and headers where used, are set before post(), which is always the last call.
        httpRequest.setJsonParams(parameterDto.toString());
        httpRequest.post();
    }

    /**
     * page and pageSize are copied into the PageBean without any range check, so the server
     * receives whatever the caller passes.
     */
    public static void debrisPage(Context context, int page, int pageSize, HttpCallback callback) {
        RequestBuilder httpRequest = createRequest(context, buildUrl(buildYoyoUrl(), "debris_page"), new TypeToken<AppResponseDto<PageResponseModel<DebrisLogVo>>>() {
        }, callback);
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        ParameterDto parameterDto = new ParameterDto(pageBean);
        httpRequest.setJsonParams(parameterDto.toString());
        httpRequest.post();
    }

    public static void compound(Context context, String id, HttpCallback callback) {
        // Uses the same progress path and the same PrizeProgressVo response type as getProgress,
        // and sends the same id-only body. Only the action name compound differs.
        RequestBuilder httpRequest = createRequest(context, buildUrl(buildProgressUrl(), "compound"), new TypeToken<AppResponseDto<PrizeProgressVo>>() {
        }, callback);
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.id = id;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        httpRequest.setJsonParams(parameterDto.toString());
        httpRequest.post();
    }

    /**
     * Only join, receiveClockInReward and receiveJoinNum attach getHeaders(context); the other
     * calls here send none.
     */
    public static void join(Context context, String val, HttpCallback callback) {
        RequestBuilder httpRequest = createRequest(context, buildUrl(buildYoyoUrl(), "join"), new TypeToken<AppResponseDto<YoyoRewardDto>>() {
        }, callback);
        ParamDataDto paramDataDto = new ParamDataDto();
        // Unlike getProgress and compound, this call fills the val field of ParamDataDto and
        // leaves id unset.
        paramDataDto.val = val;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        httpRequest.addHeaders(getHeaders(context));
        httpRequest.setJsonParams(parameterDto.toString());
        httpRequest.post();
    }

    public static void prizeList(Context context, HttpCallback callback) {
        createRequest(context, buildUrl(buildYoyoUrl(), "list"), new TypeToken<AppResponseDto<List<PrizeInfoDto>>>() {
        }, callback).post();
    }

    public static void receiveClockInReward(Context context, HttpCallback callback) {
        // Sends no body. The headers from getHeaders are its only extra input.
        RequestBuilder request = createRequest(context, buildUrl(buildClockInUrl(), "receive_clock_in_reward"), new TypeToken<AppResponseDto<ClockInRewardDto>>() {
        }, callback);
        request.addHeaders(getHeaders(context));
        request.post();
    }

    public static void receiveJoinNum(Context context, HttpCallback callback) {
        // Like receiveClockInReward, this call sends headers and no body, but it expects a
        // YoyoInfoDto back.
        RequestBuilder request = createRequest(context, buildUrl(buildYoyoUrl(), "receive_join_num"), new TypeToken<AppResponseDto<YoyoInfoDto>>() {
        }, callback);
        request.addHeaders(getHeaders(context));
        request.post();
    }

    public static void showPage(Context context, int page, int pageSize, HttpCallback callback) {
        // Builds the same paged body as debrisPage, but against the show/single path, and expects
        // ShowOrderVo records.
        RequestBuilder httpRequest = createRequest(context, buildUrl(buildShowUrl(), "page"), new TypeToken<AppResponseDto<PageResponseModel<ShowOrderVo>>>() {
        }, callback);
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        ParameterDto parameterDto = new ParameterDto(pageBean);
        httpRequest.setJsonParams(parameterDto.toString());
        httpRequest.post();
    }

    public static void showGetOne(Context context, HttpCallback callback) {
        // Sends no body and parses a single ShowOrderVo rather than a page of them.
        createRequest(context, buildUrl(buildShowUrl(), "get_one"), new TypeToken<AppResponseDto<ShowOrderVo>>() {
        }, callback).post();
    }
}
