package cn.evrovel.pfdh.util;

import cn.lanlelin.quicklibrary.net.HttpClient;
import cn.lanlelin.quicklibrary.net.HttpRequest;
import cn.lanlelin.quicklibrary.util.common.UrlUtils;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ParamDataDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecommendedApi {

    /**
     * Eager instance, so the base URL is set when the class is first used.
     */
    private final static RecommendedApi INSTANCE = new RecommendedApi();

    private RecommendedApi() {
        // Changes the base URL of the shared HttpClient, which affects every other request using
        // it.
        HttpClient.getInstance().setBaseUrl(UrlUtils.formatUrl("https://api.tycoon.example"));
    }

    public static RecommendedApi getInstance() {
        return INSTANCE;
    }

    /**
     * Quiet request with no loading view and no error toast. The response is parsed as an
     * AppResponseDto holding a list of ParamDataDto.
     */
    public void requestRecommended(HttpRequest request) {
        Type type = new TypeToken<AppResponseDto<List<ParamDataDto>>>() {
        }.getType();
        request.setUrl("https://api.tycoon.example/mapi/home/recommended");
        request.setResponseType(type);
        request.setShowLoading(false);
        request.setShowErrorToast(false);
        request.execute();
    }
}
