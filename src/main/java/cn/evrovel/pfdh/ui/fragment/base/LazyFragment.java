/*
 * Defers data loading until the fragment's view exists and its user-visible hint is true, which
 * suits pages built before they are shown. onCreateView and setUserVisibleHint both lead into
 * loadIfVisible, which runs loadData then initView once per view and calls onUserHidden when a
 * loaded page is hidden. onDestroyView clears both flags, so a recreated view loads again.
 */
package cn.evrovel.pfdh.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;

/**
 * 使用该基类实现懒加载
 */
public abstract class LazyFragment extends BaseFragment {

    //是否已经创建视图
    protected boolean viewCreated = false;
    //是否已经加载数据
    protected boolean dataLoaded = false;

    protected abstract int getLayoutId();

    protected abstract void loadData();

    protected abstract void initView();

    protected void onUserHidden() {
    }

    private void loadIfVisible() {
        // setUserVisibleHint may arrive before the view is inflated; the load then waits for
        // onCreateView.
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint() && !dataLoaded) {
            context = getContext();
            loadData();
            initView();
            dataLoaded = true;
        } else if (dataLoaded && !getUserVisibleHint()) {
            onUserHidden();
        }
    }

    protected <T extends View> T findViewFromRoot(int id) {
        return getRootView().findViewById(id);
    }

    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here because onActivityCreated, where BaseFragment makes the same check, runs after
        // this.
        if (DeviceUtils.isTablet(ResourceUtils.getContext())) {
            pageSize = 30;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewCreated = true;
        loadIfVisible();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }
}
