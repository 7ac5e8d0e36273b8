/*
 * Keeps a single in-memory ChannelInfo, loading it lazily from CacheUtil under "ChannelInfoKey"
 * and writing it back as JSON on save. The three isXAdKey checks all go through getChannelInfo and
 * classify a key by the adType of its entry in adKeyList. saveChannelInfo updates both memory and
 * cache, so later lookups see the new list without reloading.
 */
package cn.lanlelin.adunion.config;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdTypeKeyDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.quicklibrary.data.cache.CacheUtil;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;

/**
 * 渠道信息
 */
public class ChannelInfoHolder {

    private static final ChannelInfoHolder INSTANCE = new ChannelInfoHolder();
    private ChannelInfo channelInfo;

    private ChannelInfoHolder() {
    }

    public static ChannelInfoHolder getInstance() {
        return INSTANCE;
    }

    public ChannelInfo getChannelInfo() {
        // A null result from the cache is not remembered, so each call queries CacheUtil again
        // until something is saved.
        if (channelInfo != null) return channelInfo;
        channelInfo = (ChannelInfo) CacheUtil.get("ChannelInfoKey", ChannelInfo.class);
        return channelInfo;
    }

    public boolean isVideoAdKey(String key) {
        ChannelInfo info = getChannelInfo();
        // A null or empty key returns false before any scan. A missing info or a missing adKeyList
        // also ends in false.
        if (TextUtils.isEmpty(key)) return false;
        if (info != null) {
            if (info.adKeyList != null) {
                for (AdTypeKeyDto adTypeKeyDto : info.adKeyList) {
                    // Only the first entry with a matching adKey decides the result. For example,
                    // entries (k, 2) then (k, 3) make isVideoAdKey("k") false, because the second
                    // entry is never reached.
                    if (key.equals(adTypeKeyDto.adKey)) {
                        return adTypeKeyDto.adType == 3;
                    }
                }
            }
        }
        return false;
    }

    public boolean isFullScreenAdKey(String key) {
        ChannelInfo info = getChannelInfo();
        if (TextUtils.isEmpty(key)) return false;
        if (info != null) {
            if (info.adKeyList != null) {
                for (AdTypeKeyDto adTypeKeyDto : info.adKeyList) {
                    // Same first-match lookup as isVideoAdKey, but true only for adType 4.
                    if (key.equals(adTypeKeyDto.adKey)) {
                        return adTypeKeyDto.adType == 4;
                    }
                }
            }
        }
        return false;
    }

    public boolean isFeedAdKey(String key) {
        ChannelInfo info = getChannelInfo();
        if (TextUtils.isEmpty(key)) return false;
        if (info != null) {
            if (info.adKeyList != null) {
                for (AdTypeKeyDto adTypeKeyDto : info.adKeyList) {
                    // Same first-match lookup, true only for adType 2.
                    if (key.equals(adTypeKeyDto.adKey)) {
                        return adTypeKeyDto.adType == 2;
                    }
                }
            }
        }
        return false;
    }

    public void saveChannelInfo(Context context, ChannelInfo info) {
        // The field is set before the cache write, so getChannelInfo returns the new value even if
        // serializing it throws afterwards.
        channelInfo = info;
        CacheUtil.put("ChannelInfoKey", JsonUtils.toJson(info, ChannelInfo.class));
    }
}
