package cn.lanlelin.quicklibrary.custom.http;

/**
 * The outcome of one request: the code (10000 success, 10003 failed, 10006 cancelled, else the
 * HTTP status or the server's code), its text, the body as JSON and the raw body.
 */
public class ResponseBean {
    private int errorCode;
    private String errorDesc;
    private String resultJson;
    private String resultData;

    public static ResponseBean create() {
        return new ResponseBean();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
