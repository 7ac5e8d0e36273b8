/*
 * Static helpers that each build a request through the inherited createRequest, passing a Gson
 * TypeToken for the expected wrapped response and a callback, then post it. recordVisit sends a
 * visit record and ignores the result. fetchGlobalInfo stores the returned business info in the
 * GlobalInfoCache singleton and may preload up to two web resources named in its H5 URL map.
 * reportInviteWatch reads that cached info back, updates its invite-friend settings from the
 * report result, and stores it again, so it only has an effect after fetchGlobalInfo has filled
 * the cache. Every error callback is empty, so failures leave no trace.
 */
package cn.evrovel.pfdh.api;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.BusinessGlobalInfoDto;
import cn.evrovel.pfdh.data.model.InviteFriendSettingVo;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.data.model.ReportRes;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.brivirix.web.loader.WebResourceLoader;

import com.google.gson.reflect.TypeToken;

public class AppApi extends BaseApi {
    /**
     * 埋点
     *
     * @param context  上下文
     * @param objectId 记录标识
     * @param pageName 页面标识
     */
    public static void recordVisit(Context context, String objectId, String pageName) {
        // The anonymous subclass keeps the generic type at runtime so the response can be parsed
        // into the nested AppResponseDto type.
        TypeToken<AppResponseDto<BusinessGlobalInfoDto>> responseType = new TypeToken<AppResponseDto<BusinessGlobalInfoDto>>() {
        };

        ParamDataDto paramData = new ParamDataDto();
        paramData.objectId = objectId;
        paramData.pageName = pageName;
        // ParameterDto wraps the visit fields so that the serialized body nests them inside the
        // wrapper rather than sending them flat.
        final ParameterDto parameter = new ParameterDto(paramData);

        // Both callbacks are empty, so the visit record is fire-and-forget: there is no retry and
        // nothing is shown on failure.
        RequestBuilder httpTask = createRequest(context, "https://api.backend.example/api/collect_visit_log", responseType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
        // The body is the string form of the wrapped parameter object, and it is set before
        // post().
        httpTask.setJsonParams(parameter.toString());
        httpTask.post();
    }

    public static void fetchGlobalInfo(final Context context) {
        TypeToken<AppResponseDto<BusinessGlobalInfoDto>> responseType = new TypeToken<AppResponseDto<BusinessGlobalInfoDto>>() {
        };
        RequestBuilder httpTask = createRequest(context, "https://api.backend.example/api/global/get_global_info", responseType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto<BusinessGlobalInfoDto> appResponseDto = (AppResponseDto<BusinessGlobalInfoDto>) response;
                // The cache is written before the URL checks, so readers such as reportInviteWatch
                // get the new info even when nothing is preloaded.
                GlobalInfoCache.getInstance().setBusinessGlobalInfo(appResponseDto.data);
                // custom_file is looked up only when the map contains project_file; a map holding
                // only custom_file preloads nothing.
                if (appResponseDto.data.getH5UrlMap() != null && appResponseDto.data.getH5UrlMap().containsKey("project_file")) {
                    String url = appResponseDto.data.getH5UrlMap().get("project_file");
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        WebResourceLoader.getInstance().preload(context, url);
                    }
                    String customUrl = appResponseDto.data.getH5UrlMap().get("custom_file");
                    if (!TextUtils.isEmpty(customUrl) && customUrl.startsWith("http")) {
                        WebResourceLoader.getInstance().preload(context, customUrl);
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
        httpTask.post();
    }

    public static void reportInviteWatch(Context context) {
        TypeToken<AppResponseDto<ReportRes>> responseType = new TypeToken<AppResponseDto<ReportRes>>() {
        };
        RequestBuilder httpTask = createRequest(context, "https://api.backend.example/mapi/task/report_invite_task_watch_tv", responseType, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response ends here, and the cached invite settings stay unchanged.
                if (response == null) {
                    return;
                }
                // The report result is dropped unless a cached business info with invite settings
                // is already present.
                BusinessGlobalInfoDto globalInfoDto = GlobalInfoCache.getInstance().getBusinessGlobalInfo();
                if (globalInfoDto == null || globalInfoDto.getInviteFriendSettingVo() == null) {
                    return;
                }
                InviteFriendSettingVo inviteFriendSettingVo = globalInfoDto.getInviteFriendSettingVo();
                ReportRes reportRes = ((AppResponseDto<ReportRes>) response).data;
                // hasComplete chooses between marking the invite task finished and counting one
                // more watched video ad.
                if (reportRes.hasComplete()) {
                    inviteFriendSettingVo.reportComplete();
                } else {
                    inviteFriendSettingVo.doWatchVideoAdReport();
                }
                // The updated settings are set back on the info and the info is stored again, so
                // the cache reflects this report.
                globalInfoDto.setInviteFriendSettingVo(inviteFriendSettingVo);
                GlobalInfoCache.getInstance().setBusinessGlobalInfo(globalInfoDto);
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
        httpTask.post();
    }
}
