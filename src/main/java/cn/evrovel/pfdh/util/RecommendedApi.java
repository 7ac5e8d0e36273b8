/*
 * Singleton that posts a request for the home recommended list and parses the reply as an
 * AppResponseDto wrapping a list of ParamDataDto. The caller supplies the RequestBuilder.
 * requestRecommended fills in the URL and response type, turns off the loading indicator and error
 * toast, then sends the request.
 */
package cn.evrovel.pfdh.util;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.util.common.UrlUtils;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ParamDataDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecommendedApi {

    /**
     * Created eagerly, so the base-URL change in the constructor happens when this class is first
     * initialised.
     */
    private final static RecommendedApi INSTANCE = new RecommendedApi();

    private RecommendedApi() {
        // Changes the library's shared base URL, which affects every other request using
        // it.
        ResourceUtils.setBaseUrl(UrlUtils.formatUrl("https://api.tycoon.example"));
    }

    public static RecommendedApi getInstance() {
        return INSTANCE;
    }

    public void requestRecommended(RequestBuilder request) {
        // The anonymous TypeToken subclass keeps the nested generic type at runtime for the JSON
        // parser.
        Type type = new TypeToken<AppResponseDto<List<ParamDataDto>>>() {
        }.getType();
        request.setUrl("https://api.tycoon.example/mapi/home/recommended");
        request.setType(type);
        request.setShowLoading(false);
        request.setShowErrorToast(false);
        request.post();
    }
}
