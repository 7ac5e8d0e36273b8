/*
 * Displays one reward's image, count and a description built from its name and count. showReward
 * writes directly into the views found in bindViews, so it must be called after they are bound.
 * Either button closes the dialog without notifying a callback.
 */
package app.reward.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.dialog.BaseDialog;

import app.yoyo.game.SlotImageResolver;

public class RewardDialog extends BaseDialog {

    private ImageView iconView;
    private TextView numText;
    private TextView descText;

    public RewardDialog(@NonNull Activity activity) {
        super(activity);
        loadAdView("tp053");
    }

    @Override
    protected void bindViews() {
        iconView = findViewById(R.id.iv_image);
        numText = findViewById(R.id.tv_num);
        descText = findViewById(R.id.tv_desc);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    public void showReward(RewardVo rewardVo) {
        // SlotImageResolver receives both the reward name and the icon and uses them to choose
        // what iconView shows.
        SlotImageResolver.bindSlotImage(iconView, rewardVo.getRewardName(), rewardVo.getRewardIcon());

        // Both texts come from format strings: the count fills the number label, and the name plus
        // count fill the description.
        numText.setText(ResourceUtils.getString(R.string.text_num, rewardVo.getRewardNum()));
        descText.setText(ResourceUtils.getString(R.string.yoyo_clock_in_reward, rewardVo.getRewardName(), rewardVo.getRewardNum()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close and operation buttons both just dismiss.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_clock_in_reward;
    }
}
