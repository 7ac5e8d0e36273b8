/*
 * Raw-typed variant of the paged list fragment that also shows load errors. setListData resets
 * pageIndex to 1 on refresh and adds one only on append, then rebuilds the adapter through
 * refreshAdapter and lets RecyclerViewHelper stop the refresh. A short or empty page ends
 * load-more with emptyHint, and showError ends loading with the response's error text.
 */
package cn.evrovel.pfdh.ui.fragment.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evrovel.pfdh.util.RecyclerViewHelper;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class UIRecyclerFragment extends LazyFragment {

    protected RecyclerViewAdapter adapter;
    //空数据提示语
    protected String emptyHint;
    //查询页码
    protected int pageIndex = 1;
    //列表数据
    protected List dataList = new ArrayList();
    private StringBuilder textBuffer = new StringBuilder();
    //列表及下拉控件
    protected MyRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;

    /**
     * 刷新列表Adapter
     */
    protected abstract void refreshAdapter();

    /**
     * 设置列表数据
     *
     * @param refresh 是否为刷新动作
     * @param list    列表数据
     */
    protected void setListData(boolean refresh, List list) {
        if (!(list == null || list.isEmpty())) {
            if (refresh) {
                this.pageIndex = 1;
                // The caller's list object becomes dataList, so the append and clear below modify
                // that same object.
                this.dataList = list;
            } else {
                this.dataList.addAll(list);
                // For example, a refresh followed by two appends leaves pageIndex at 3.
                this.pageIndex += 1;
            }
            refreshAdapter();
            RecyclerViewHelper.finishRefreshAndNotify(this.recyclerView, this.refreshLayout, adapter);
            if (list.size() < pageSize) {
                //最后一页
                RecyclerViewHelper.finishLoadAndDisableLoadMore(this.recyclerView, this.refreshLayout, adapter, emptyHint);
            }
        } else {
            // Lets refreshAdapter create the adapter if none exists yet, before it is passed to
            // the helper.
            if (adapter == null) {
                refreshAdapter();
            }
            RecyclerViewHelper.finishLoadAndDisableLoadMore(this.recyclerView, this.refreshLayout, adapter, emptyHint);
            if (refresh) {
                if (dataList != null) {
                    dataList.clear();
                }
                refreshAdapter();
            }
        }
    }

    protected void showError(ResponseBean repsonse) {
        if (adapter == null) {
            refreshAdapter();
        }
        // repsonse must not be null; its error description is passed on as the message.
        RecyclerViewHelper.finishLoading(recyclerView, refreshLayout, adapter, repsonse.getErrorDesc());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textBuffer.length() > 0) {
            textBuffer.delete(0, textBuffer.length());
        }
    }
}
