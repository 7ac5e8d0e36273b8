package com.anythink.china.api;

/**
 * Stand-in for AnyThink/TopOn's switch of the MDID (OAID) SDK in its China build. The stand-in
 * reads no device id, so the switch has nothing to turn on or off.
 */
public class ATChinaSDKHandler {
    public static void setAllowUseMdidSDK(boolean allow) {
    }
}
