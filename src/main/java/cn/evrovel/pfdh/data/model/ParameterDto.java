/*
 * Wraps a request's data and paging into one object and turns it into a JSON string through the
 * shared JSON helper. Static helpers build the common shapes, such as a page-only request or an
 * empty object.
 */
package cn.evrovel.pfdh.data.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;

import java.util.Map;

public class ParameterDto extends BaseModel {
    /**
     * Declared as Object, yet each constructor that sets it takes a ParamDataDto.
     */
    public Object data;
    public PageBean pageQueryReq;

    public ParameterDto() {
    }

    public ParameterDto(ParamDataDto data) {
        this.data = data;
    }

    public ParameterDto(PageBean pageQueryReq) {
        this.pageQueryReq = pageQueryReq;
    }

    public ParameterDto(ParamDataDto data, PageBean pageQueryReq) {
        this.data = data;
        this.pageQueryReq = pageQueryReq;
    }

    public static String getDataString(ParamDataDto data) {
        return JsonUtils.toJson(data, ParamDataDto.class);
    }

    public static String getMapString(Map map) {
        return JsonUtils.toJson(map, Map.class);
    }

    /**
     * Page size is fixed at 10 and data stays null. For example, page 2 gives a request with page
     * 2 and pageSize 10.
     */
    public static String getPageParam(int page) {
        ParameterDto dto = new ParameterDto();
        PageBean pagebean = new PageBean();
        pagebean.page = page;
        pagebean.pageSize = 10;
        dto.pageQueryReq = pagebean;
        return ParameterDto.getParamString(dto);
    }

    public static ParameterDto getParamDto() {
        return new ParameterDto();
    }

    public static String getParamString() {
        return JsonUtils.toJson(getParamDto(), ParameterDto.class);
    }

    /**
     * Returns the literal {} without serializing, unlike getParamString(), which serializes a
     * fresh empty ParameterDto.
     */
    public static String getParamEmptyString() {
        return "{}";
    }

    public static String getParamString(ParameterDto parameterDto) {
        return JsonUtils.toJson(parameterDto, ParameterDto.class);
    }

    /**
     * Never returns an empty result: a null or empty string from serialization, or any exception,
     * falls back to {}.
     */
    @NonNull
    @Override
    public String toString() {
        String json;
        try {
            json = JsonUtils.toJson(this, ParameterDto.class);
            json = TextUtils.isEmpty(json) ? "{}" : json;
        } catch (Exception e) {
            e.printStackTrace();
            json = "{}";
        }
        return json;
    }

}
