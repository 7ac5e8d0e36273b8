/*
 * Builds a two-page tab screen. It finds the TabLayout and ViewPager, then builds the pages from
 * parallel arrays of fragment class names, titles and tags. It hands those arrays to a
 * TabFragmentAdapter and links the tabs to the pager. onActivityCreated runs the setup in order:
 * views first, then tabs.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.fragment.base.BaseFragment;
import cn.evrovel.pfdh.util.AppFlowUtils;

import com.google.android.material.tabs.TabLayout;

public class AppTabFragment extends BaseFragment {

    private String[] titles;
    private String[] classNames;
    private Fragment[] fragments;
    private String[] tags;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and rootView is kept for findViews to search.
        rootView = inflater.inflate(R.layout.fragment_app_tabs, null);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because bindTabs uses viewPager and tabLayout.
        findViews();
        initTabs();
        setAutoRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setAutoRefresh(false);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAutoRefresh(boolean autoRefresh) {
    }



    private void findViews() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.vPager);
    }

    private void initTabs() {
        bindTabs();
    }

    private void bindTabs() {
        // The arrays are read by index together, so classNames, titles and tags must stay the same
        // length: two pages here, TestFragment and DatasFragment.
        classNames = new String[]{TestFragment.class.getName(), DatasFragment.class.getName()};
        titles = new String[]{"关注", "推荐"};

        tags=new String[]{"",""};

        // Sized to match the class names and left empty here, then passed to the adapter together
        // with the names.
        fragments = new Fragment[classNames.length];
        // A limit equal to the page count keeps both pages alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(classNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles, classNames, tags));
        // setupWithViewPager builds one tab per adapter page, using the adapter's page titles, so
        // it must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        AppFlowUtils.applyDefaultTabStyle(context,tabLayout);
        // Every callback is empty, so page changes trigger no extra work here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


}
