package cn.lanlelin.adunion;

import android.content.Context;

import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.config.ChannelInfoHolder;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the ad server: which league and code id serve an ad position (the ad flow), the
 * channel's ad positions, and the reports of ad events and reward bills. Bodies are
 * {"data":{...}} and answers {"code":0,"data":...}.
 */
public class AdRequestManager {
    public static final String BASE_URL = "https://adunion.example/adunion/";

    private static final AdRequestManager instance = new AdRequestManager();

    private AdRequestManager() {
    }

    public static AdRequestManager getInstance() {
        return instance;
    }

    /**
     * Posts the ad-flow request whose body AdReporter.buildRequestBody made. Its callback gets an
     * AdunionResponseDto whose data is the AdFlowVo.
     */
    public void execute(RequestBuilder request) {
        request.setUrl(BASE_URL + "flow");
        request.setType(new TypeToken<AdunionResponseDto<AdFlowVo>>() {
        }.getType());
        request.setShowErrorToast(false);
        request.post();
    }

    /**
     * Loads the channel's ad positions into ChannelInfoHolder; the cached ones stay on failure.
     */
    public void loadChannelInfo(final Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("channel", AdSdkConfig.channel);
            data.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setUrl(BASE_URL + "channel_info");
        request.setType(new TypeToken<AdunionResponseDto<ChannelInfo>>() {
        }.getType());
        request.setJsonParams(wrap(data));
        request.setShowErrorToast(false);
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccessResponse(Object rsp) {
                AdunionResponseDto response = (AdunionResponseDto) rsp;
                if (response != null && response.data != null) {
                    ChannelInfoHolder.getInstance().saveChannelInfo(context, (ChannelInfo) response.data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                AdLog.log("channel info failed: " + responseBean.getErrorDesc());
            }
        });
        request.post();
    }

    /**
     * Sends a report to path ("report" or "bill"); its answer is not needed.
     */
    public void report(String path, JSONObject data) {
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setUrl(BASE_URL + path);
        request.setJsonParams(wrap(data));
        request.setShowErrorToast(false);
        request.post();
    }

    static String wrap(JSONObject data) {
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
