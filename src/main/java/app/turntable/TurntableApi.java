/*
 * Turntable endpoints. Each method builds a POST through BaseApi.createRequest, using a Gson
 * TypeToken that names the AppResponseDto payload type, and the result goes to the caller's
 * HttpCallback.
 */
package app.turntable;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import cn.talrolor.bean.AccountTurntableVo;
import cn.talrolor.bean.TurntableRewardVo;
import cn.talrolor.bean.TurntableVo;
import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.evrovel.pfdh.data.model.AppResponseDto;

public class TurntableApi extends BaseApi {
    public static void loadAccountTurntable(Context context, HttpCallback callback) {
        createRequest(context,
                "https://server.example/mapi/turntable/account_turntable",
                new TypeToken<AppResponseDto<AccountTurntableVo>>() {
                }, callback)
                .post();
    }

    public static void joinNoAdTurntable(Context context, HttpCallback callback) {
        // The URL is assembled by buildUrl from a base and path parts instead of a literal string;
        // the payload type is the same as in joinFreeTurntable.
        createRequest(context,
                BaseApi.buildUrl("https://server.example/mapi/", "turntable", "no_ad_join_turntable"),
                new TypeToken<AppResponseDto<TurntableRewardVo>>() {
                }, callback)
                .post();
    }

    public static void joinFreeTurntable(Context context, HttpCallback callback) {
        createRequest(context,
                "https://server.example/mapi/turntable/free_join_turntable",
                new TypeToken<AppResponseDto<TurntableRewardVo>>() {
                }, callback)
                .post();

    }

    public static void loadTurntableInfo(Context context, HttpCallback callback) {
        // The builder is kept in a variable so refresh can be set before posting; this is the only
        // request here that sets it.
        RequestBuilder request = createRequest(context,
                "https://server.example/mapi/turntable/turntable_info",
                new TypeToken<AppResponseDto<TurntableVo>>() {
                }, callback);
        request.setRefresh(true);
        request.post();
    }
}
