/*
 * Sends POST requests to two endpoints under one shared path and passes each result to the
 * caller's HttpCallback. Each method pairs an endpoint name with a TypeToken that describes the
 * AppResponseDto payload type expected from that endpoint.
 */
package app.lead.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.drainage.model.DrainageWelfareVo;
import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardVo;

import com.google.gson.reflect.TypeToken;

public class LeadApi extends BaseApi {

    /**
     * Built once when the class loads by appending path segments to the host. buildUrl then joins
     * each endpoint name onto this path.
     */
    private static final String baseUrl = Uri.parse("https://api.example")
            .buildUpon()
            .appendPath("mapi")
            .appendPath("lead")
            .toString();

    public static void fetchExhibition(Context context, HttpCallback callback) {
        createRequest(context, buildUrl(baseUrl, "exhibition"), new TypeToken<AppResponseDto<DrainageWelfareVo>>() {
        }, callback).post();
    }

    public static void fetchInto(Context context, HttpCallback callback) {
        // Works like fetchExhibition, but the expected payload type is RewardVo instead of
        // DrainageWelfareVo.
        createRequest(context, buildUrl(baseUrl, "into"), new TypeToken<AppResponseDto<RewardVo>>() {
        }, callback).post();
    }
}
