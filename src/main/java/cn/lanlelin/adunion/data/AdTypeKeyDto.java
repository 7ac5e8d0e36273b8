package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * An ad position of the channel and its kind: 2 feed, 3 rewarded video, 4 full-screen video.
 */
public class AdTypeKeyDto extends BaseModel {
    public String adKey;
    public int adType;
}
