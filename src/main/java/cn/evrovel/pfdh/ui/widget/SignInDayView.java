/*
 * The shared base for daily sign-in cells. Subclasses supply a layout and fill the protected view
 * fields in initView. setSignInInfo binds one SignListVo. It shows the day label, the reward icon
 * found from the reward key, the amount and the name, and shows or hides the received overlays.
 * setSelected passes the selected state on to the day image, day text and reward name, so their
 * state-based drawables and colors follow the cell.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.SignListVo;
import cn.evrovel.pfdh.util.RewardIcons;

public abstract class SignInDayView extends BaseAppView {

    protected ImageView shadowImage;
    protected ImageView dayImage;
    protected TextView dayText;
    protected ImageView rewardImage;
    protected TextView rewardNumText;
    protected TextView rewardNameText;
    protected ImageView checkImage;

    public SignInDayView(@NonNull Context context) {
        super(context);
    }

    public SignInDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        dayImage.setSelected(selected);
        dayText.setSelected(selected);
        rewardNameText.setSelected(selected);
    }

    public void setSignInInfo(SignListVo info, boolean isToday) {
        // The numbered day label is written first, then replaced by the "today" string for the
        // current day.
        dayText.setText(ResourceUtils.getString(R.string.sign_in_day, info.getSignDay()));
        if (isToday) {
            dayText.setText(R.string.sign_in_day_today);
        }
        rewardImage.setImageResource(RewardIcons.getIconByRewardKey(info.getRewardKey()));
        // The formatted amount is padded with a space on each side.
        rewardNumText.setText(" " + ResourceUtils.getString(R.string.text_num, info.getRewardNum()) + " ");
        rewardNameText.setText(info.getRewardName());
        // 已领取
        ViewUtils.setVisible(shadowImage, info.isReceived());
        // 已签到
        ViewUtils.setVisible(checkImage, info.isReceived());
    }

}
