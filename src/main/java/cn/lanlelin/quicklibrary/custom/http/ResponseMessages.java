package cn.lanlelin.quicklibrary.custom.http;

/**
 * The texts a request result carries when the server gives none.
 */
public class ResponseMessages {
    public static final String REQUEST_SUCCESS = "请求成功";
    public static final String REQUEST_FAILED = "网络请求失败，请稍后重试";
}
