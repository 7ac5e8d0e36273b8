/*
 * Supplies a ViewPager2 with one MallListFragment per card category, and passes each category's
 * card type id to its page as a string argument. The page count and the length of the fragment
 * array both come from the category list given at construction. createFragment records each new
 * page in that array by position.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.ui.fragment.MallListFragment;

import com.misano.library.utils.ListUtils;

import java.util.List;

public class MallTabAdapter extends FragmentStateAdapter {
    private final List<CardCategoryModel> categories;

    /**
     * One slot per category, indexed by page position. Its length is fixed in the constructor, so
     * the category list must not grow afterwards or createFragment would index past the end.
     */
    private final Fragment[] fragments;

    public MallTabAdapter(@NonNull Fragment fragment, List<CardCategoryModel> categories) {
        super(fragment);
        this.categories = categories;
        this.fragments = new Fragment[ListUtils.getSize(categories)];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A fragment already built for this position is returned again only if it was never
        // attached; otherwise a new one is created.
        Fragment fragment = fragments[position];
        if (fragment != null && fragment.getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) return fragment;
        Bundle bundle = new Bundle();
        bundle.putString("key_mall_category_id", categories.get(position).getCardTypeId());
        MallListFragment listFragment = new MallListFragment();
        listFragment.setArguments(bundle);
        fragments[position] = listFragment;
        return listFragment;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(categories);
    }
}
