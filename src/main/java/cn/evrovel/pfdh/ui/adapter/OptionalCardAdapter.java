/*
 * Lets the user pick one card from a list of optional cards. The constructor puts the adapter's
 * select manager in single-selection mode, and bindData shows the check mark only on the selected
 * position. An edit-mode flag on the adapter controls a shadow overlay: setEditMode stores the
 * flag and refreshes every row, and each holder reads it back through getRecyclerAdapter.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.OptionalCardInfo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class OptionalCardAdapter extends BaseRecyclerAdapter<OptionalCardInfo> {
    public OptionalCardAdapter() {
        super();
        // The mode is set in the constructor so that it is in place before any data is bound.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
    }

    @Override
    protected BaseRecyclerViewHolder<OptionalCardInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new OptionalCardViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<OptionalCardInfo> holder, OptionalCardInfo item, int position) {
        // No-op
    }

    private static final class OptionalCardViewHolder extends BaseRecyclerViewHolder<OptionalCardInfo> {
        private OptionalCardViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_optional_card);
        }

        private ImageView checkView;
        private XMRoundedImageView cardView;
        private ImageView qualityView;
        private TextView nameView;
        private ImageView borderView;
        private XMAutoHeightImageView debrisView;
        private XMRoundedImageView shadowView;

        @Override
        public void initViews() {
            checkView = findView(R.id.iv_check);
            cardView = findView(R.id.iv_card);
            qualityView = findView(R.id.iv_quality);
            nameView = findView(R.id.tv_name);
            borderView = findView(R.id.iv_border);
            debrisView = findView(R.id.iv_debris);
            shadowView = findView(R.id.view_shadow);
        }

        @Override
        public void bindData(OptionalCardInfo item, int position) {
            ImageLoaderUtil.loadDefaultCardImage(cardView.getContext(), item.getIcon(), cardView);
            debrisView.setImageResource(RewardIcons.getCornerLabelIcon(item.getCardQualityId()));
            qualityView.setImageResource(RewardIcons.getBadgeIcon(item.getCardQualityId()));
            borderView.setImageResource(RewardIcons.getBannerIcon(item.getCardQualityId()));
            nameView.setText(item.getCardName());
            // Selection is looked up by adapter position, so the check mark follows the position
            // rather than the card object. Reordering the data without updating the selection
            // would move the check to another card.
            ViewUtils.setVisible(checkView, getRecyclerAdapter().getSelectManager().isSelected(position));
            // The shadow shows when editMode is false and is hidden while it is true. The cast
            // holds because this holder is created only by OptionalCardAdapter.
            ViewUtils.setVisibleOrInvisible(shadowView, !((OptionalCardAdapter) getRecyclerAdapter()).editMode);
        }
    }

    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Without this full refresh, rows already on screen would keep the old shadow state until
        // they are rebound.
        notifyDataSetChanged();
    }
}
