/*
 * Groups business settings: the full-screen advert switch, invite settings, resource lists,
 * version update info, a bean of fixed page addresses and a map of further addresses looked up by
 * key. isFullAdvert turns the int switch into a boolean, and getH5UrlByKey reads the map safely
 * when it was never filled.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.version_update.model.VersionInfo;

import java.util.List;
import java.util.Map;

/**
 * 业务Global信息
 */
public class BusinessGlobalInfoDto extends BaseModel {

    /**
     * Only 1 makes isFullAdvert true; any other value, including an unset 0, means off.
     */
    private int fullAdvert;//判断是否开启全局广告  0:关闭 1:开启
    private InviteFriendSettingVo inviteFriendSettingVo;//好友邀请赠送道具设置信息
    private List<ResourceSiteListVo> resourceSiteListVoList;
    private H5PageUrlVoBean h5PageUrlVo;//各种H5 页面地址
    private VersionInfo versionInfo;// 版本更新信息
    /**
     * Read through getH5UrlByKey, which handles a null map; direct getter users must check for
     * null themselves.
     */
    private Map<String,String> h5UrlMap;//可控H5 页面集合

    public H5PageUrlVoBean getH5PageUrlVo() {
        return h5PageUrlVo;
    }

    /**
     * 根据类型寻找对应的url 内容
     * @param key 类型
     * @return 对应的url，集合为空时返回null
     */
    public String getH5UrlByKey(String key){
        // The null check avoids a NullPointerException when the map was never set; an empty map
        // returns null early, the same result as a missing key.
        if(h5UrlMap==null||h5UrlMap.isEmpty()){
            return null;
        }
        // For a key not in the map this is also null, so callers cannot tell a missing key from a
        // missing map.
        return h5UrlMap.get(key);
    }

    public Map<String, String> getH5UrlMap() {
        return h5UrlMap;
    }

    public InviteFriendSettingVo getInviteFriendSettingVo() {
        return inviteFriendSettingVo;
    }

    public List<ResourceSiteListVo> getResourceSiteListVoList() {
        return resourceSiteListVoList;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public boolean isFullAdvert(){
        return this.fullAdvert==1;
    }

    public void setH5PageUrlVo(H5PageUrlVoBean h5PageUrlVo) {
        this.h5PageUrlVo = h5PageUrlVo;
    }

    public void setH5UrlMap(Map<String, String> h5UrlMap) {
        this.h5UrlMap = h5UrlMap;
    }

    public void setInviteFriendSettingVo(InviteFriendSettingVo inviteFriendSettingVo) {
        this.inviteFriendSettingVo = inviteFriendSettingVo;
    }

    public void setResourceSiteListVoList(List<ResourceSiteListVo> resourceSiteListVoList) {
        this.resourceSiteListVoList = resourceSiteListVoList;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Fixed set of page addresses held as public string fields with no accessors; any may be null
     * if absent.
     */
    public static class H5PageUrlVoBean extends BaseModel{
        public String projectUrl;
        public String registerAgreementUrl;
        public String service;
        public String aboutUsUrl;
        public String inviteFriendUrl;
        public String yssmUrl;
        public String configFileUrl;
        public String ruleNineColorGrid; //九宫格
        public String ruleBigTurntableUrl;//大轮盘
        public String ruleCallUrl;//召唤
        public String askCard;
        public String giveCard;
    }

}
