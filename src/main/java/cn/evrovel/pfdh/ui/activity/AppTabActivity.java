/*
 * Hosts a two-tab pager whose pages are created from fragment class names through
 * TabFragmentAdapter, with the tab strip bound to the pager. onCreate reads the starting tab from
 * the launching intent, binds the views, then builds the pager. That order matters because
 * setupViewPager needs both the views and initialPosition.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.fragment.DatasFragment;
import cn.evrovel.pfdh.ui.fragment.TestFragment;
import cn.evrovel.pfdh.util.AppFlowUtils;

import com.google.android.material.tabs.TabLayout;

public class AppTabActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the tab shown first, taken from the intent extra "position" and 0 when it is
     * absent. start adds no extra, so launches through start open the first tab.
     */
    int initialPosition;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Fragment[] fragments;
    private String[] fragmentClasses;
    private String[] titles;
    private String[] subtitles;

    private void setupTabs() {
        setupViewPager();
    }

    /**
     * The arrays run in parallel: index i of fragmentClasses, titles and subtitles describes the
     * same tab. fragments is passed to the adapter with one empty slot per tab. The off-screen
     * limit equals the tab count, so both pages stay alive once they are created.
     */
    private void setupViewPager() {
        fragmentClasses = new String[]{
                DatasFragment.class.getName(),
                TestFragment.class.getName()
        };
        titles = new String[]{"关注", "粉丝"};
        subtitles = new String[]{"", ""};
        fragments = new Fragment[fragmentClasses.length];

        viewPager.setOffscreenPageLimit(fragmentClasses.length);
        viewPager.setAdapter(
                new TabFragmentAdapter(
                        getSupportFragmentManager(),
                        fragments,
                        titles,
                        fragmentClasses,
                        subtitles
                )
        );
        // Tabs are created from the pager's adapter here, so the default style is applied only
        // after they exist.
        tabLayout.setupWithViewPager(viewPager);
        AppFlowUtils.applyDefaultTabStyle(context, tabLayout);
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
        // Opens the tab requested by the intent; ViewPager clamps a position past the last tab to
        // the last one.
        viewPager.setCurrentItem(initialPosition);
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vPager);
    }

    private void readPosition() {
        initialPosition = getIntent().getIntExtra("position", 0);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tab);
        readPosition();
        bindViews();
        setupTabs();
    }
}
