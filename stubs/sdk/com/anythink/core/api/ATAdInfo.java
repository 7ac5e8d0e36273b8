package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's ATAdInfo (the SDK is not served): the facts of one loaded ad.
 * toString() gives the JSON that the project's adapters parse: "id", "network_firm_id",
 * "network_placement_id", "ecpm", "ext_info.request_id", and the load's local extras echoed back
 * ("user_id", and "user_custom_data" as the string "reward_custom_data").
 */
public class ATAdInfo {
    private final String placementId;
    private final Map<String, Object> localExtra;
    private final String id = AdStandIn.newId();
    private final String showId = AdStandIn.newId();
    private final String requestId = AdStandIn.newId();

    public ATAdInfo(String placementId, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.localExtra = localExtra == null ? new HashMap<String, Object>() : new HashMap<>(localExtra);
    }

    public int getNetworkFirmId() {
        return AdStandIn.NETWORK_ID;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return AdStandIn.ECPM;
    }

    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("show_id", showId);
            json.put("network_firm_id", getNetworkFirmId());
            json.put("network_placement_id", placementId);
            json.put("ecpm", getEcpm());
            json.put("ext_info", new JSONObject().put("request_id", requestId));
            Object userId = localExtra.get("user_id");
            if (userId != null) {
                json.put("user_id", String.valueOf(userId));
            }
            Object customData = localExtra.get("user_custom_data");
            if (customData != null) {
                json.put("reward_custom_data", String.valueOf(customData));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
