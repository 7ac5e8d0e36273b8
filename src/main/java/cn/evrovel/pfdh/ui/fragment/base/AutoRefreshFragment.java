/*
 * Keeps a paged list for a lazily loaded fragment: a subclass fetches a page using pageIndex and
 * hands the result to setListData, which replaces or extends dataList, advances the page counter
 * and asks refreshAdapter to rebuild the adapter before RecyclerViewHelper stops the refresh
 * spinner. A page shorter than pageSize, or an empty one, ends load-more and shows emptyHint.
 */
package cn.evrovel.pfdh.ui.fragment.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoRefreshFragment<VH extends RecyclerView.ViewHolder, T> extends LazyFragment {

    protected RecyclerView.Adapter<VH> adapter;
    //空数据提示语
    protected String emptyHint;
    //查询页码
    protected int pageIndex = 1;
    //列表数据
    protected List<T> dataList = new ArrayList<>();
    private final StringBuilder textBuffer = new StringBuilder();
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
    protected void setListData(boolean refresh, List<T> list) {
        if (!(list == null || list.isEmpty())) {
            if (refresh) {
                // The caller's list becomes dataList itself, so later appends and the clear below
                // change that same object.
                this.dataList = list;
            } else {
                this.dataList.addAll(list);
            }
            // Counts up on both refresh and append, so a refresh followed by one append leaves
            // pageIndex at 3.
            pageIndex += 1;
            refreshAdapter();
            RecyclerViewHelper.finishRefreshAndNotify(this.recyclerView, this.refreshLayout, adapter);
            // pageSize is 10, or 30 on tablets; with 10, a page of 7 items marks the last page.
            if (list.size() < pageSize) {
                //最后一页
                RecyclerViewHelper.finishLoadAndDisableLoadMore(this.recyclerView, this.refreshLayout, adapter, emptyHint);
            }
        } else {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textBuffer.length() > 0) {
            textBuffer.delete(0, textBuffer.length());
        }
    }
}
