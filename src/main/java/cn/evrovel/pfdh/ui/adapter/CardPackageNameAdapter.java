/*
 * Lists card package names in SINGLE selection mode, set on the adapter. Each holder reuses the
 * category item layout with its own background selector and shows the selected position in bold.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardPackageModel;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class CardPackageNameAdapter extends BaseRecyclerAdapter<CardPackageModel> {
    public CardPackageNameAdapter() {
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
    }

    @Override
    protected BaseRecyclerViewHolder<CardPackageModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PackageNameViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardPackageModel> holder, CardPackageModel model, int position) {

    }

    private static final class PackageNameViewHolder extends BaseRecyclerViewHolder<CardPackageModel> {
        private TextView nameText;

        public PackageNameViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_card_category);
        }

        @Override
        public void initViews() {
            nameText = findView(R.id.tv_name);
            // The background is swapped once per holder at creation. This gives the list its own
            // look on the shared item_card_category layout, and the selector reacts to setSelected
            // in bindData.
            nameText.setBackgroundResource(R.drawable.selector_card_package_category_bg);
        }

        @Override
        public void bindData(CardPackageModel data, int position) {
            // Selection is looked up by position on each bind, so a change shows only after the
            // item is rebound.
            boolean isSelected = getRecyclerAdapter().getSelectManager().isSelected(position);
            nameText.setSelected(isSelected);
            nameText.setText(data.getCardPackageName());
            if (isSelected) {
                nameText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                nameText.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
