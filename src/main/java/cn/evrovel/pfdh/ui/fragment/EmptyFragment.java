/*
 * Fragment with an empty layout. It inflates fragment_empty, runs two empty setup hooks once the
 * activity is created, and handles no click ids.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.fragment.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    /**
     * 初始化点击监听器
     */
    private void initListeners() {
    }

    /**
     * 初始化控件
     */
    private void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, and kept in rootView like the other fragments built on
        // BaseFragment.
        rootView = inflater.inflate(R.layout.fragment_empty, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The switch only has a default branch, so every click does nothing beyond the superclass
        // handling.
        switch (v.getId()){
            default:
                break;
        }
    }

}
