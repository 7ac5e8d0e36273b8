package com.anythink.core.api;

/**
 * Stand-in for AnyThink/TopOn's AdError: the code (a string, as in the SDK) and description of a
 * failed load. The stand-ins give it only for a load without a placement id.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error of a load that was given no placement id. */
    public static AdError noPlacement() {
        return new AdError("2002", "placement id is empty");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
