package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's (Pangle mediation) AdError: the code and message of a failed load. The
 * stand-ins give it only for a load without an ad unit id.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error of a load that was given no ad unit id. */
    public static AdError noAdUnit() {
        return new AdError(40006, "ad unit id is empty");
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
