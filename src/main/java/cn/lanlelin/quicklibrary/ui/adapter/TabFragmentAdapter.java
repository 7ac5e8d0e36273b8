package cn.lanlelin.quicklibrary.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tab pages made from fragment class names. Each page's fragment is created on first use and kept
 * in the caller's array; titles name the tabs. All arrays go by the same index.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final Fragment[] fragments;
    private final String[] titles;
    private final String[] classNames;

    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles, String[] classNames, String[] tags) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
        this.classNames = classNames;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            fragments[position] = fragmentManager.getFragmentFactory()
                    .instantiate(TabFragmentAdapter.class.getClassLoader(), classNames[position]);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return classNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
