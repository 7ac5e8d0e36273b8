/*
 * Adapter for the shared order list. Each row shows the poster's avatar and nickname, the time,
 * the text, the prize name, the address and three images. Binding happens in the view holder,
 * which finds its views once in initViews and sets them all in bindData.
 */
package cn.lanlelin.draw.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanlelin.draw.model.ShowOrderVo;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMCircleImageView;
import com.misano.library.view.XMRoundedImageView;

/**
 * 所有晒单adapter
 */

public class ShowOrderAdapter extends BaseRecyclerAdapter<ShowOrderVo> {
    @Override
    protected BaseRecyclerViewHolder<ShowOrderVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ShowOrderViewHolder(parent);
    }

    /**
     * Left empty; the holder's bindData fills each row.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<ShowOrderVo> holder, ShowOrderVo model, int position) {

    }

    private static final class ShowOrderViewHolder extends BaseRecyclerViewHolder<ShowOrderVo> {

        private XMCircleImageView headView;
        private TextView nickNameView;
        private TextView nameView;
        private TextView addressView;
        private TextView timeView;
        private TextView contentView;
        private XMRoundedImageView imageOneView;
        private XMRoundedImageView imageTwoView;
        private XMRoundedImageView imageThreeView;

        public ShowOrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_show_order);
        }

        @Override
        public void initViews() {
            headView = findView(R.id.iv_head);
            nickNameView = findView(R.id.tv_nick_name);
            nameView = findView(R.id.tv_name);
            addressView = findView(R.id.tv_address);
            timeView = findView(R.id.tv_time);
            contentView = findView(R.id.tv_content);
            imageOneView = findView(R.id.iv_image_1);
            imageTwoView = findView(R.id.iv_image_2);
            imageThreeView = findView(R.id.iv_image_3);
        }

        @Override
        public void bindData(ShowOrderVo model, int position) {
            // The avatar goes through loadAvatar, while the three post images go through
            // loadImage.
            ImageLoaderUtil.loadAvatar(headView.getContext(), model.getHeadAvatar(), headView);
            nickNameView.setText(model.getNickname());
            timeView.setText(model.getCreateDate());
            contentView.setText(model.getDecription());
            // The prize name is wrapped in a format string from resources, not shown raw.
            nameView.setText(ResourceUtils.getString(R.string.show_order_name, model.getName()));
            addressView.setText(model.getAddress());

            // All three image slots are loaded on every bind, whatever values the model holds, so
            // no slot keeps an image from a recycled row.
            ImageLoaderUtil.loadImage(imageOneView.getContext(), model.getImageOne(), imageOneView);
            ImageLoaderUtil.loadImage(imageTwoView.getContext(), model.getImageTwo(), imageTwoView);
            ImageLoaderUtil.loadImage(imageThreeView.getContext(), model.getImageThree(), imageThreeView);
        }
    }

}
