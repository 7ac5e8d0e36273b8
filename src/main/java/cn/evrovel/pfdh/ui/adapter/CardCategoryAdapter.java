/*
 * Lists card categories by name with SINGLE_MUST_ONE selection set on the adapter. Each holder
 * reads its position's selected state from the adapter's SelectManager and marks its text view
 * selected and bold.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardCategoryModel;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class CardCategoryAdapter extends BaseRecyclerAdapter<CardCategoryModel> {
    public CardCategoryAdapter() {
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    protected BaseRecyclerViewHolder<CardCategoryModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent);
    }

    /**
     * Binding is done in CategoryViewHolder.bindData.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardCategoryModel> holder, CardCategoryModel model, int position) {

    }

    private static final class CategoryViewHolder extends BaseRecyclerViewHolder<CardCategoryModel> {
        private TextView nameText;

        public CategoryViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_card_category);
        }

        @Override
        public void initViews() {
            nameText = findView(R.id.tv_name);
        }

        @Override
        public void bindData(CardCategoryModel data, int position) {
            // Selection is looked up by adapter position, so a change in selection shows only once
            // the item is rebound.
            boolean isSelected = getRecyclerAdapter().getSelectManager().isSelected(position);
            // setSelected switches the view into its selected drawable state, which the item
            // layout can style.
            nameText.setSelected(isSelected);
            nameText.setText(data.getCardType());
            if (isSelected) {
                nameText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                nameText.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
