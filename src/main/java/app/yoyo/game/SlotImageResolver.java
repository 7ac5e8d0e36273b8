/*
 * Maps reward keys and digit values to drawable resources and binds slot images. Keys from 000 to
 * 999 map to their own icons, and any other key falls through to RewardIcons. bindSlotImage shows
 * a tilted local icon when a reward key is present, and otherwise loads the URL image upright.
 */
package app.yoyo.game;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

public class SlotImageResolver {
    public static int imageResForKey(String key) {
        // A null or empty key returns 0, which is never a valid resource id.
        if (TextUtils.isEmpty(key)) return 0;
        switch (key) {
            case "000": return R.mipmap.icon_dqm_000;
            case "111": return R.mipmap.icon_dqm_111;
            case "222": return R.mipmap.icon_dqm_222;
            case "333": return R.mipmap.icon_dqm_333;
            case "444": return R.mipmap.icon_dqm_444;
            case "555": return R.mipmap.icon_dqm_555;
            case "666": return R.mipmap.icon_dqm_666;
            case "777": return R.mipmap.icon_dqm_777;
            case "888": return R.mipmap.icon_dqm_888;
            case "999": return R.mipmap.icon_dqm_999;
            default:
                return RewardIcons.getIconByRewardKey(key);
        }
    }

    public static void bindSlotImage(ImageView imageView, String rewardKey, String url) {
        if (imageView == null) return;
        // A non-empty key wins over the URL. Each branch sets the rotation explicitly, so a reused
        // view that showed a tilted key icon is turned back to 0 when it loads a URL.
        if (!TextUtils.isEmpty(rewardKey)) {
            imageView.setImageResource(imageResForKey(rewardKey));
            imageView.setRotation(-25f);
        } else {
            ImageLoaderUtil.loadImage(imageView.getContext(), url, imageView);
            imageView.setRotation(0f);
        }
    }

    public static int digitImageRes(int value) {
        switch (value) {
            case 0: return R.mipmap.num_0;
            case 1: return R.mipmap.num_1;
            case 2: return R.mipmap.num_2;
            case 3: return R.mipmap.num_3;
            case 4: return R.mipmap.num_4;
            case 5: return R.mipmap.num_5;
            case 6: return R.mipmap.num_6;
            case 7: return R.mipmap.num_7;
            case 8: return R.mipmap.num_8;
            case 9: return R.mipmap.num_9;
            // Values outside 0 to 9, such as 12 or -1, show the zero image.
            default: return R.mipmap.num_0;
        }
    }
}
