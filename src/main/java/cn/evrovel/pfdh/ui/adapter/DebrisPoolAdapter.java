/*
 * Shows collected card debris in a grid. The adapter creates one DebrisViewHolder per row, and
 * each holder fills the card image, quality icons, count, name and pick mark from a CardInfoModel
 * in bindData. When the adapter is attached to a RecyclerView, it installs a span lookup and an
 * empty-state holder, so an empty list is drawn as one full-width placeholder instead of grid
 * cells.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

/**
 * 碎片仓库
 */
public class DebrisPoolAdapter extends BaseRecyclerAdapter<CardInfoModel> {
    /**
     * Created on the first attach and then kept, so later attaches reuse the same empty-state
     * holder.
     */
    private EmptyViewHolder<CardInfoModel> emptyHolder;

    @NonNull
    private EmptyViewHolder<CardInfoModel> obtainEmptyHolder(@NonNull RecyclerView view) {
        // The holder is inflated against the RecyclerView passed in on the first call; later calls
        // return that same instance whatever view they pass.
        if (emptyHolder == null) {
            emptyHolder = new EmptyViewHolder<>(view, R.layout.view_pick_debris_empty);
        }
        return emptyHolder;
    }

    @Override
    protected BaseRecyclerViewHolder<CardInfoModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DebrisViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardInfoModel> viewHolder, CardInfoModel item, int position) {

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast needs a GridLayoutManager set before the adapter is attached. Any other manager
        // type throws ClassCastException, while a null manager just skips the span lookup.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With no data, the single placeholder takes the whole row, e.g. a span count
                    // of 3 returns 3. With data, every card takes one span, so three cards fill a
                    // row.
                    return isDataEmpty() ? layoutManager.getSpanCount() : 1;
                }
            });
        }
        // Registered on every attach; obtainEmptyHolder returns the same instance each time.
        setEmptyViewHolder(obtainEmptyHolder(recyclerView));
    }

    /**
     * Row view for one debris entry, inflated from item_debris_pool, with its child views looked
     * up once in initViews.
     */
    private static final class DebrisViewHolder extends BaseRecyclerViewHolder<CardInfoModel> {

        private XMRoundedImageView cardImage;
        private TextView countText;
        private TextView nameText;
        private XMAutoHeightImageView borderImage;
        private XMAutoHeightImageView debrisImage;
        private XMAutoHeightImageView qualityImage;
        private XMAutoHeightImageView pickImage;


        @Override
        public void initViews() {
            cardImage = findView(R.id.iv_card);
            countText = findView(R.id.tv_count);
            nameText = findView(R.id.tv_name);
            borderImage = findView(R.id.iv_border);
            debrisImage = findView(R.id.iv_debris);
            qualityImage = findView(R.id.iv_quality);
            pickImage = findView(R.id.iv_pick);
        }

        @Override
        public void bindData(final CardInfoModel model, int position) {
            ImageLoaderUtil.loadDefaultCardImage(cardImage.getContext(), model.getCardPicture(), cardImage);
            // The quality id picks all three overlay icons through RewardIcons, so the corner
            // label, badge and banner always match for one card.
            debrisImage.setImageResource(RewardIcons.getCornerLabelIcon(model.getCardQualityId()));
            qualityImage.setImageResource(RewardIcons.getBadgeIcon(model.getCardQualityId()));
            borderImage.setImageResource(RewardIcons.getBannerIcon(model.getCardQualityId()));
            // The count is shown as a plain number, e.g. 4 becomes "4".
            countText.setText(String.valueOf(model.getNum()));
            nameText.setText(model.getName());
            // The pick mark is shown only while hasCard() is true, and it is hidden again when a
            // recycled row is bound to a model without it.
            ViewUtils.setVisible(pickImage, model.hasCard());
        }

        private DebrisViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_debris_pool);
        }
    }
}
