/*
 * Shows the outcome of a slot machine round, choosing the title, description and prize image from
 * the reward's type. createContentView inflates the layout itself and stores the needed views in a
 * ViewHolder, which showReward and setCountText then write into. A yoyo card or a super card
 * counts as success, and every other type shows the failure description. The confirm button
 * notifies the dialog's callback and then dismisses, while close and cancel only dismiss.
 */
package app.reward.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.dialog.BaseDialog;

import com.misano.library.view.XMAutoHeightImageView;

import app.yoyo.game.SlotImageResolver;

/**
 * @document 老虎机中奖
 */
public class SlotRewardDialog extends BaseDialog {

    private ViewHolder holder;

    @SuppressLint("WrongConstant")
    public SlotRewardDialog(@NonNull Activity activity) {
        super(activity);
        loadAdView("tp053");
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        // The holder is built here, during content creation, because showReward and setCountText
        // read its fields directly.
        View rootView = inflater.inflate(getLayoutId(), null);
        holder = new ViewHolder(rootView);
        return holder.rootView;
    }

    public void showReward(RewardVo rewardVo) {
        // Any type other than the two card types leaves both flags below false, which selects the
        // failure layout.
        RewardType rewardType = RewardType.getRewardTypeByKey(rewardVo.getRewardKey());

        boolean isYoyoCard = RewardType.YOYO_CARD == rewardType;
        boolean isSuperCard = RewardType.CARD_SUPER == rewardType;
        boolean rewardSuccess = isYoyoCard || isSuperCard;
        // Only the yoyo card gets its own title image; the super card and every failure share the
        // other one.
        holder.titleImage.setImageResource(isYoyoCard ? R.mipmap.huode_bt_xyjl : R.mipmap.huode_bt_cyjiangli);

        // The failure layout is shown exactly when the reward is not a success.
        ViewUtils.setVisible(holder.failedDescLayout, !rewardSuccess);

        // The failure text is filled in on every call, even when its layout is hidden.
        holder.failedDescText.setText(ResourceUtils.getString(R.string.slot_machine_reward_desc_failed, rewardVo.getRewardNum()));

        ViewUtils.setVisible(holder.successDescText, rewardSuccess);
        // Only the super card sets the success text. A yoyo card shows successDescText with
        // whatever text the layout or an earlier call left there.
        if (isSuperCard) {
            holder.successDescText.setText(ResourceUtils.getString(R.string.slot_machine_reward_desc_super_optional, rewardVo.getRewardNum()));
        }

        if (isSuperCard) {
            // For a super card the image is resolved from the reward key; other rewards use the
            // reward name.
            SlotImageResolver.bindSlotImage(holder.prizeImage, rewardVo.getRewardKey(), rewardVo.getRewardIcon());
        } else {
            SlotImageResolver.bindSlotImage(holder.prizeImage, rewardVo.getRewardName(), rewardVo.getRewardIcon());
        }

        holder.numText.setText(ResourceUtils.getString(R.string.text_num, rewardVo.getRewardNum()));
    }

    /**
     * Writes into the holder, so the content view must already have been created.
     */
    public void setCountText(String text) {
        holder.countTimeText.setText(text);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_confirm:
                // The callback runs before dismiss, so it still sees the dialog open.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_slot_machine_reward;
    }

    /**
     * Holds the views of the inflated layout that showReward and setCountText update, so each one
     * is looked up once per dialog.
     */
    private static final class ViewHolder {
        public View rootView;
        public XMAutoHeightImageView titleImage;
        public TextView countTimeText;
        public ImageView prizeImage;
        public TextView numText;
        public TextView successDescText;
        public TextView failedDescText;
        public LinearLayout failedDescLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            FrameLayout expressContainer = rootView.findViewById(R.id.express_container);
            RelativeLayout bannerFeedAdContain = rootView.findViewById(R.id.banner_feed_ad_contain);
            XMAutoHeightImageView bgImage = rootView.findViewById(R.id.iv_bg);
            Guideline guideCloseTop = rootView.findViewById(R.id.guide_close_top);
            ImageView closeIcon = rootView.findViewById(R.id.iv_close);
            Guideline guideTitleTop = rootView.findViewById(R.id.guide_title_top);
            titleImage = rootView.findViewById(R.id.iv_title);
            Guideline guideTimeTop = rootView.findViewById(R.id.guide_time_top);
            XMAutoHeightImageView timeBackground = rootView.findViewById(R.id.iv_time_bg);
            countTimeText = rootView.findViewById(R.id.tv_count_time);
            LinearLayout clickTimeLayout = rootView.findViewById(R.id.layout_click_time);
            Guideline guideImageTop = rootView.findViewById(R.id.guide_image_top);
            XMAutoHeightImageView imageBorder = rootView.findViewById(R.id.iv_border);
            prizeImage = rootView.findViewById(R.id.iv_image);
            numText = rootView.findViewById(R.id.tv_num);
            Guideline guideDescTop = rootView.findViewById(R.id.guide_desc_top);
            successDescText = rootView.findViewById(R.id.tv_desc_success);
            failedDescText = rootView.findViewById(R.id.tv_desc_failed);
            failedDescLayout = rootView.findViewById(R.id.layout_desc_failed);
            Space spaceTarget = rootView.findViewById(R.id.space_target);
            XMAutoHeightImageView cancelImage = rootView.findViewById(R.id.iv_cancel);
            XMAutoHeightImageView confirmImage = rootView.findViewById(R.id.iv_confirm);
        }
    }
}
