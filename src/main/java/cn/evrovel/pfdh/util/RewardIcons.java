/*
 * Maps reward keys and numeric card or box types to drawable resource ids from R.mipmap. Each
 * method is a switch with a fallback, so an unlisted value still yields an icon, except for
 * YOYO_CARD, which maps to 0.
 */
package cn.evrovel.pfdh.util;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.enums.RewardType;

public class RewardIcons {
    public static int getIconByRewardKey(String rewardKey) {
        // The key is first resolved to a RewardType and then switched on; any type not listed here
        // gets the default icon.
        RewardType rewardType = RewardType.getRewardTypeByKey(rewardKey);
        switch (rewardType) {
            case START_DUST:
                return R.mipmap.tyong_jiangli_xinchen1;
            case CARD_PRECIOUS:
                return R.mipmap.daoju_kabao_zhengui;
            case CARD_SUPER:
                return R.mipmap.daoju_kabao_chaofan;
            case WISH_COUPON:
                return R.mipmap.ty_jiangli_xyq;
            case CARD_RARE:
                return R.mipmap.daoju_kabao_xiyou;
            case CARD_NORMAL:
                return R.mipmap.daoju_kabao_ptong;
            case YOYO_CARD:
                // 0 is not a valid resource id, so callers must check for it before loading an
                // image.
                return 0;
            default:
                return R.mipmap.sy_icon_jinbi;
        }
    }

    /**
     * 卡牌框
     * @param colorType 卡片稀有度
     */
    public static int getBannerIcon(int colorType)
    {
        // Values 4, 3 and 2 get their own frames; 1, 0, negatives and anything above 4 all get the
        // default frame. getCornerLabelIcon and getBadgeIcon use the same 4/3/2/default split.
        switch (colorType){
            case 4:
                return R.mipmap.kuan_chaofan;
            case 3:
                return R.mipmap.kuan_xiyou;
            case 2:
                return R.mipmap.kuan_zhengui;
            default:
                return R.mipmap.kuan_putong;
        }
    }

    /**
     * 卡牌角标
     * @param colorType 卡片稀有度
     */
    public static int getCornerLabelIcon(int colorType) {
        switch (colorType) {
            case 4:
                return R.mipmap.jiaobiao_chaofan;
            case 3:
                return R.mipmap.jiaobiao_xiyou;
            case 2:
                return R.mipmap.jiaobiao_zhengui;
            default:
                return R.mipmap.jiaobiao_putong;
        }
    }

    public static int getBoxIcon(int type) {
        switch (type) {
            // Types 2 through 6 have their own box icons; any other value, including 1, uses the
            // default.
            case 6:
                return R.mipmap.hezi_icon_tpbsn;
            case 5://星辰派对
                return R.mipmap.hezi_icon_xcpd;
            case 4://mini星球
                return R.mipmap.hezi_icon_mini;
            case 3://和平精英
                return R.mipmap.hezi_icon_heping;
            case 2://王者荣耀
                return R.mipmap.hezi_icon_wangzhe;
            default:
                return R.mipmap.hezi_icon_yazi;
        }
    }

    public static int getBadgeIcon(int type) {
        switch (type) {
            case 2://珍贵
                return R.mipmap.sy_icon_biao_zhengui;
            case 3://稀有
                return R.mipmap.sy_icon_biao_xiyou;
            case 4://超凡
                return R.mipmap.sy_icon_biao_chaofan;
            default:
                return R.mipmap.sy_icon_biao_putong;
        }
    }

}
