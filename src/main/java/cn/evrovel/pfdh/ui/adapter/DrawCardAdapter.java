/*
 * Feeds a ViewPager2 with one CardPackageFragment per card package. Each package is passed as a
 * Serializable argument, and every fragment created receives the shared click listener. Created
 * fragments are cached by position in an array sized once from the package list.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.evrovel.pfdh.data.model.CardPackageModel;
import cn.evrovel.pfdh.ui.fragment.CardPackageFragment;

import com.misano.library.utils.ListUtils;

import java.util.List;

public class DrawCardAdapter extends FragmentStateAdapter {
    private final List<CardPackageModel> packages;
    /**
     * Sized from the list at construction; each slot holds the last fragment built for that
     * position.
     */
    private final Fragment[] fragments;
    CardPackageFragment.CardClickListener listener;

    public void setListener(CardPackageFragment.CardClickListener listener) {
        // Only fragments created after this call get the new listener; ones already created keep
        // the listener they were given.
        this.listener = listener;
    }

    public DrawCardAdapter(@NonNull Fragment fragment, List<CardPackageModel> models) {
        super(fragment);
        this.packages = models;
        this.fragments = new Fragment[ListUtils.getSize(models)];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // A position reuses its cached fragment only while that instance is still added.
        Fragment fragment = fragments[position];
        // A cached fragment that is no longer added is replaced by a fresh one below.
        if (fragment != null && fragment.isAdded()) {
            return fragment;
        }

        Bundle args = new Bundle();
        // The package is passed under the key "CardPackageModel".
        args.putSerializable("CardPackageModel", packages.get(position));

        fragment = new CardPackageFragment();
        fragment.setArguments(args);

        fragments[position] = fragment;

        ((CardPackageFragment) fragment).setClickListener(listener);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(packages);
    }
}
