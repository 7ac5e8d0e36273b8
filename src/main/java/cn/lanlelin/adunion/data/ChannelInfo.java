/*
 * Holds the channel's ad positions, each paired with its ad kind.
 */
package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 渠道信息：渠道的广告位及其类型
 */
public class ChannelInfo extends BaseModel {
    public List<AdTypeKeyDto> adKeyList;
}
