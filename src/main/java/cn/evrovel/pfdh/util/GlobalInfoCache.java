/*
 * Serves user, app-config, business-config, wish-video and interstitial-ad data to the app through
 * one lazily created instance. Writers such as addChargeNum, applyRewards, setVipLevel and
 * setNickname change the cached UserDto in place, save it through setUserDto, then post a
 * UserUIEvent so screens redraw. Resource-site lookups filter the business info by ad site id and
 * by each site's current-time window; AdRewardCountdown depends on this. getUserDto returns the
 * cached object itself, so callers and the cache share one mutable UserDto.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;
import cn.lanlelin.quicklibrary.utils.common.SharedPrefsUtils;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.data.model.BusinessGlobalInfoDto;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.data.model.InterstitialAdConfig;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.data.model.WishVideoVo;

import com.misano.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of user, app and business info. Each value is held in memory and mirrored as
 * JSON in SharedPrefsUtils storage, so it survives restarts. Getters try memory first, then parse the
 * stored JSON and keep the result.
 */
public class GlobalInfoCache {

    private static GlobalInfoCache instance = null;
    private BusinessGlobalInfoDto businessGlobalInfo;
    private AppGlobalInfoDto appGlobalInfo;
    private UserDto userDto;
    /**
     * Held in memory only and not persisted, so it resets to false on process restart.
     */
    private boolean pendingRefresh;
    private WishVideoVo wishVideo;
    /**
     * Parsed list of per-page interstitial ads, filled from prefs on demand or by
     * setInterstitialAdConfig.
     */
    private List<InterstitialAdConfig.InterstitialAd> interstitialAds;

    private GlobalInfoCache() {

    }

    public static GlobalInfoCache getInstance() {
        if (instance == null) {
            synchronized (GlobalInfoCache.class) {
                // 双重检查，避免多线程下重复创建实例
                if (instance == null) {
                    instance = new GlobalInfoCache();
                }
            }
        }
        return instance;
    }

    public void ignoreFlag(boolean b) {

    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * False when no wish-video data has been set or stored.
     */
    public boolean canWatchWishVideoAd() {
        WishVideoVo wishVideo = getWishVideo();
        return wishVideo != null && wishVideo.canWatchAd();
    }

    /**
     * When the stored string is empty, null is returned and nothing is cached, so each call reads
     * prefs again until setWishVideo runs.
     */
    private WishVideoVo getWishVideo() {
        if (wishVideo != null) return wishVideo;
        String json = SharedPrefsUtils.getString("key_wish_video");
        if (TextUtils.isEmpty(json)) return null;
        wishVideo = JsonUtils.fromJson(json, WishVideoVo.class, "getWishVideo");
        return wishVideo;
    }

    public void setWishVideo(WishVideoVo wishVideo) {
        GlobalInfoCache.this.wishVideo = wishVideo;
        SharedPrefsUtils.putString(ResourceUtils.getContext(), "key_wish_video", JsonUtils.toJson(wishVideo, WishVideoVo.class));
    }

    /**
     * Adds num to the total charge count, e.g. 3 plus 2 gives 5, then saves the user and posts
     * UserUIEvent. Nothing happens when no user is stored.
     */
    public void addChargeNum(int num) {
        UserDto userDto = getUserDto();
        if (userDto == null) return;
        int chargeNum = userDto.getTotalChargeNum() + num;
        userDto.setTotalChargeNum(chargeNum);
        setUserDto(ResourceUtils.getContext(), userDto);
        EventPoster.postUserUi();
    }

    /**
     * Adds each reward to the matching user counter, except VIP_REWARD_COUNT, whose value replaces
     * isWelfareRed. Null keys and null values are skipped. Example: {WISH_COIN:10, CARD_NUM:1} on
     * a user with 5 coins and 0 cards leaves 15 coins and 1 card.
     */
    public void applyRewards(Map<RewardType, Integer> rewards) {
        if (rewards == null || rewards.isEmpty()) return;
        UserDto userDto = getUserDto();
        if (userDto == null) return;
        for (Map.Entry<RewardType, Integer> entry : rewards.entrySet()) {
            final RewardType key = entry.getKey();
            Integer value = entry.getValue();
            if (key == null || value == null) continue;
            switch (key) {
                case WISH_COIN:
                    userDto.setWishCoin(userDto.getWishCoin() + value);
                    break;

                case CARD_NUM:
                    userDto.setCardNum(userDto.getCardNum() + value);
                    break;

                case WISH_COUPON:
                    userDto.setWishVoucherNum(userDto.getWishVoucherNum() + value);
                    break;

                case VIP_REWARD_COUNT:
                    userDto.setIsWelfareRed(value);
                    break;

                case START_DUST:
                    userDto.setStarDust(userDto.getStarDust() + value);
                    break;

                default:
                    break;
            }

            // Runs once per entry that passes the null check, so three rewards save the user and
            // post UserUIEvent three times; entries skipped by continue do neither.
            setUserDto(ResourceUtils.getContext(), userDto);
            EventPoster.postUserUi();
        }
    }

    public void setAppGlobalInfo(AppGlobalInfoDto appGlobalInfo) {
        this.appGlobalInfo = appGlobalInfo;
        SharedPrefsUtils.putString(ResourceUtils.getContext(), "AppGlobalInfoDtoKey", JsonUtils.toJson(appGlobalInfo, AppGlobalInfoDto.class));
    }

    public AppGlobalInfoDto getAppGlobalInfo() {
        if (appGlobalInfo != null) return appGlobalInfo;
        String json = SharedPrefsUtils.getString("AppGlobalInfoDtoKey");
        if (TextUtils.isEmpty(json)) return null;
        appGlobalInfo = JsonUtils.fromJson(json, AppGlobalInfoDto.class, "getAppGlobalInfoDto");
        return appGlobalInfo;
    }

    public BusinessGlobalInfoDto getBusinessGlobalInfo() {
        if (businessGlobalInfo != null) return businessGlobalInfo;
        String json = SharedPrefsUtils.getString("BusinessGlobalInfoDtoKey");
        // Unlike getAppGlobalInfo, this returns the field, which is null at this point.
        if (TextUtils.isEmpty(json)) return businessGlobalInfo;
        businessGlobalInfo = JsonUtils.fromJson(json, BusinessGlobalInfoDto.class, "getBusinessGlobalInfoDto");
        return businessGlobalInfo;
    }

    public void setBusinessGlobalInfo(BusinessGlobalInfoDto businessGlobalInfo) {
        this.businessGlobalInfo = businessGlobalInfo;
        SharedPrefsUtils.putString(ResourceUtils.getContext(), "BusinessGlobalInfoDtoKey", JsonUtils.toJson(businessGlobalInfo, BusinessGlobalInfoDto.class));
    }

    /**
     * Returns the first ad whose page key equals pageKey, or null for an empty key, no ads, or no
     * match.
     */
    public InterstitialAdConfig.InterstitialAd getInterstitialAdByPageKey(String pageKey) {
        if (TextUtils.isEmpty(pageKey)) return null;
        List<InterstitialAdConfig.InterstitialAd> ads = getInterstitialAds();
        if (ListUtils.isEmpty(ads)) return null;
        for (InterstitialAdConfig.InterstitialAd ad : ads) {
            if (pageKey.equals(ad.getPageKey())) {
                return ad;
            }
        }
        return null;
    }

    public List<InterstitialAdConfig.InterstitialAd> getInterstitialAds() {
        // An empty cached list counts as missing, so stored JSON is parsed again. With nothing
        // stored, a new empty list is returned and not cached.
        if (!ListUtils.isEmpty(interstitialAds)) return interstitialAds;
        String json = SharedPrefsUtils.getString("key_interstitial_ad_config");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        interstitialAds = JsonUtils.fromJson(json,
                new com.google.gson.reflect.TypeToken<List<InterstitialAdConfig.InterstitialAd>>() {
                }.getType());
        return interstitialAds;
    }

    public void setInterstitialAdConfig(InterstitialAdConfig interstitialAdConfig) {
        // The config must be non-null. Only its ad list is kept and stored; the rest of the config
        // is not saved.
        interstitialAds = interstitialAdConfig.getInterstitialAd();
        SharedPrefsUtils.putString(ResourceUtils.getContext(), "key_interstitial_ad_config",
                JsonUtils.toJson(interstitialAds,
                        new com.google.gson.reflect.TypeToken<List<InterstitialAdConfig.InterstitialAd>>() {
                        }.getType()));
    }

    /**
     * Builds a new list on each call. When AppHelper.isTencent is false, an "all" category comes
     * first, followed by the app info's card types. When it is true, there is no "all" entry, and
     * card types exactly equal to any of the four listed strings are removed.
     */
    public List<CardCategoryModel> getCardCategories() {
        List<CardCategoryModel> cardTypes = new ArrayList<>();
        boolean tencent = AppHelper.isTencent(ResourceUtils.getContext());
        if (!tencent) {
            cardTypes.add(CardCategoryModel.createCategoryAllData());
        }
        AppGlobalInfoDto globalInfo = GlobalInfoCache.getInstance().getAppGlobalInfo();
        if (globalInfo != null && !ListUtils.isEmpty(globalInfo.getCardTypeVoList())) {
            cardTypes.addAll(globalInfo.getCardTypeVoList());
        }
        if (tencent) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list during a for-each would raise.
            Iterator<CardCategoryModel> iterator = cardTypes.iterator();
            while (iterator.hasNext()) {
                CardCategoryModel next = iterator.next();
                if ("王者荣耀".equals(next.getCardType()) || "和平精英".equals(next.getCardType())
                        || "热门游戏".equals(next.getCardType()) || "我的世界".equals(next.getCardType())) {
                    iterator.remove();
                }
            }
        }
        return cardTypes;
    }

    public String getExclusiveInviteCode() {
        UserDto userDto = getUserDto();
        if (userDto == null) return "";
        return userDto.getExclusiveInviteCode();
    }

    public String getRegisterTime() {
        UserDto userDto = getUserDto();
        if (userDto == null) return "";
        return userDto.registerTime;
    }

    public int getTotalChargeNum() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.getTotalChargeNum();
    }

    /**
     * Returns the first site whose ad site id matches and whose isCurrentTime is true. Gives null
     * when business info is absent or nothing matches. The site list itself must be non-null.
     */
    public ResourceSiteListVo getCurrentResourceSite(int siteId) {
        BusinessGlobalInfoDto businessGlobal = getBusinessGlobalInfo();
        if (businessGlobal == null) return null;
        for (ResourceSiteListVo data : businessGlobal.getResourceSiteListVoList()) {
            if (data.getAdSiteId() == siteId && data.isCurrentTime())
                return data;
        }
        return null;
    }

    /**
     * Same filter as getCurrentResourceSite, but collects every match; returns an empty list
     * rather than null.
     */
    public List<ResourceSiteListVo> getCurrentResourceSites(int siteId) {
        List<ResourceSiteListVo> list = new ArrayList<>();
        BusinessGlobalInfoDto businessGlobal = getBusinessGlobalInfo();
        if (businessGlobal == null) return list;
        for (ResourceSiteListVo data : businessGlobal.getResourceSiteListVoList()) {
            if (data.getAdSiteId() == siteId && data.isCurrentTime())
                list.add(data);
        }
        return list;
    }

    public String getHeadAvatar() {
        UserDto userDto = getUserDto();
        if (userDto == null) return "";
        return userDto.getHeadAvatar();
    }

    /**
     * Without a user this returns the 游客 label. A WeChat-bound user gets the nickname unchanged.
     * For an unbound user, every 许愿星 in the nickname becomes 游客, e.g. 许愿星123 becomes 游客123.
     */
    public String getDisplayNickname() {
        UserDto userDto = getUserDto();
        if (userDto == null) return "游客";
        String nickname = userDto.getNickname();
        if (userDto.hasBindWeChat()) return nickname;
        if (!TextUtils.isEmpty(nickname) && nickname.contains("许愿星"))
            nickname = nickname.replace("许愿星", "游客");
        return nickname;
    }

    public UserDto getUserDto() {
        if (userDto != null) return userDto;
        String json = SharedPrefsUtils.getString("userDtoKey");
        if (TextUtils.isEmpty(json)) return userDto;
        userDto = JsonUtils.fromJson(json, UserDto.class, "getuserDto");
        return userDto;
    }

    /**
     * Reads the stored JSON directly, without using the cache. It can therefore differ from the
     * cached object if someone changed that object without calling setUserDto.
     */
    public String getUserDtoJson() {
        return SharedPrefsUtils.getString("userDtoKey");
    }

    /**
     * Every user change goes through here, so the account code stays aligned in PrefsUtils and
     * AdSdkConfig. Passing null blanks the stored code but leaves AdSdkConfig.userId as it
     * was.
     */
    public void setUserDto(Context context, UserDto userDto) {
        this.userDto = userDto;
        // Updates the cache, then the stored JSON, then the account code in PrefsUtils and
        // AdSdkConfig.
        SharedPrefsUtils.putString(context, "userDtoKey", JsonUtils.toJson(userDto, UserDto.class));
        if (userDto != null) {
            String accountCode = userDto.getAccountCode();
            PrefsUtils.setAccountCode(context, accountCode);
            AdSdkConfig.userId = accountCode;
        } else PrefsUtils.setAccountCode(context, "");
    }

    public int getVipLevel() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.getVipLevel();
    }

    public void setVipLevel(int vipLevel) {
        UserDto userDto = getUserDto();
        if (userDto == null) return;
        userDto.setVipLevel(vipLevel);
        setUserDto(ResourceUtils.getContext(), userDto);
        EventPoster.postUserUi();
    }

    public int getWishCoin() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.wishCoin;
    }

    public boolean isWeChatBound() {
        UserDto userDto = getUserDto();
        if (userDto == null) return false;
        return userDto.hasBindWeChat();
    }

    public void setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) return;
        UserDto userDto = getUserDto();
        if (userDto == null) return;
        userDto.setNickname(nickname);
        setUserDto(ResourceUtils.getContext(), userDto);
        EventPoster.postUserUi();
    }

    public boolean hasSignedInToday() {
        UserDto userDto = getUserDto();
        return userDto != null && userDto.hasSignInToday();
    }

    public boolean hasVersionInfo() {
        BusinessGlobalInfoDto businessGlobal = getBusinessGlobalInfo();
        return businessGlobal != null && businessGlobal.getVersionInfo() != null && !businessGlobal.getVersionInfo().isNoVersion();
    }

    public boolean isForceUpdateRequired() {
        if (!hasVersionInfo()) return false;
        // Calling hasVersionInfo first guarantees that business info and its version info are
        // non-null here.
        return getBusinessGlobalInfo().getVersionInfo().isNeedForceUpdate();
    }

    public boolean isFullAdvert() {
        BusinessGlobalInfoDto businessGlobal = getBusinessGlobalInfo();
        if (businessGlobal == null) return false;
        return businessGlobal.isFullAdvert();
    }

    public boolean isPowerOpen() {
        // Called only so that the field is loaded from prefs; the field is then read directly.
        getAppGlobalInfo();
        if (appGlobalInfo == null) return false;
        return appGlobalInfo.isOpenPower();
    }
}
