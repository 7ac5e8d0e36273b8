/*
 * Adapter for the slot machine reel, where each item shows the digit image for its number. Binding
 * is done in the view holder.
 */
package cn.lanlelin.draw.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.yoyo.game.SlotImageResolver;
import cn.lanlelin.draw.model.SlotMachineNumberModel;
import cn.evrovel.pfdh.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 老虎机列表
 */

public class SlotMachineAdapter extends BaseRecyclerAdapter<SlotMachineNumberModel> {
    @Override
    protected BaseRecyclerViewHolder<SlotMachineNumberModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SlotMachineViewHolder(parent);
    }

    /**
     * Left empty; the holder's bindData sets the image.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<SlotMachineNumberModel> holder, SlotMachineNumberModel model, int position) {

    }

    private static final class SlotMachineViewHolder extends BaseRecyclerViewHolder<SlotMachineNumberModel> {

        private ImageView imageView;

        private SlotMachineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_slot_machine);
        }

        @Override
        public void initViews() {
            imageView = findView(R.id.iv_image);
        }

        @Override
        public void bindData(SlotMachineNumberModel model, int position) {
            // The model's number is turned into a drawable resource id by the resolver, and that
            // id is then set on the image view.
            int imageResId = SlotImageResolver.digitImageRes(model.getNum());
            imageView.setImageResource(imageResId);
        }
    }
}
