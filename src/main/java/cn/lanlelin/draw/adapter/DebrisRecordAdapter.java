/*
 * Adapter for the fragment record list. Each row shows a reward name, a time, a change amount, and
 * an icon and label chosen by the reward kind. The adapter itself binds nothing; each view holder
 * finds its views once in initViews and fills them in bindData.
 */
package cn.lanlelin.draw.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.yoyo.game.SlotImageResolver;
import cn.lanlelin.draw.model.DebrisLogVo;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 碎片记录 Adapter
 */

public class DebrisRecordAdapter extends BaseRecyclerAdapter<DebrisLogVo> {
    @Override
    protected BaseRecyclerViewHolder<DebrisLogVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DebrisRecordViewHolder(parent);
    }

    /**
     * Left empty; the rows are filled by the holder's bindData.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<DebrisLogVo> holder, DebrisLogVo model, int position) {

    }

    private static final class DebrisRecordViewHolder extends BaseRecyclerViewHolder<DebrisLogVo> {

        private TextView rewardNameView;
        private TextView timeView;
        private TextView nameView;
        private ImageView iconView;
        private TextView numView;

        private DebrisRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_debris_record);
        }

        @Override
        public void initViews() {
            rewardNameView = findView(R.id.tv_reward_name);
            timeView = findView(R.id.tv_time);
            nameView = findView(R.id.tv_name);
            iconView = findView(R.id.iv_icon);
            numView = findView(R.id.tv_num);
        }

        @Override
        public void bindData(DebrisLogVo model, int position) {
            // The text fields are set on every bind, because a recycled holder still shows its
            // previous row.
            rewardNameView.setText(model.getRewardName());
            timeView.setText(model.getCreateTime());
            numView.setText(model.getChangeNum());

            // Exactly one branch runs. Coupon rewards and super optional rewards get a tilted
            // icon, and everything else gets the coin icon.
            if (model.isCouponReward()) {
                // The coupon image is looked up with the model's name as the key.
                iconView.setImageResource(SlotImageResolver.imageResForKey(model.getName()));
                // The rotation is set in every branch. A recycled holder would otherwise keep the
                // -25 degree tilt of an earlier coupon row.
                iconView.setRotation(-25);
                nameView.setText(ResourceUtils.getString(R.string.debris_record_name_coupon, model.getName()));
            } else if (model.isSuperOptionalReward()) {
                // 超值任选
                iconView.setImageResource(R.mipmap.daoju_kabao_chaofan);
                iconView.setRotation(-25);
                nameView.setText(R.string.debris_record_name_super_optional);
            } else {
                // 金币
                iconView.setImageResource(R.mipmap.sy_icon_jinbi);
                // A rotation of 0 undoes any tilt left by a coupon or super optional row that used
                // this holder before.
                iconView.setRotation(0);
                // Coin rows reuse the coupon name format, filled with the model's name.
                nameView.setText(ResourceUtils.getString(R.string.debris_record_name_coupon, model.getName()));
            }
        }
    }
}
