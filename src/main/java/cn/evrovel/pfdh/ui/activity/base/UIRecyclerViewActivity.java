/*
 * Raw-typed version of the paged-list base. Subclasses set refreshLayout, recyclerView and a
 * RecyclerViewAdapter, feed each loaded page to setData or a failed response to showError, and
 * redraw in notifyDataChanged. Unlike the generic version, setData still runs when recyclerView is
 * null, and it resets page on refresh.
 */
package cn.evrovel.pfdh.ui.activity.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evrovel.pfdh.util.RecyclerViewHelper;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class UIRecyclerViewActivity extends BaseActivity {
  protected SwipeRefreshLayout refreshLayout;
  protected MyRecyclerView recyclerView;
  protected RecyclerViewAdapter adapter;
  protected int page = 1;
  protected int pageSize = 10;
  protected List items = new ArrayList<>();
  protected String emptyText;

  private StringBuilder buffer = new StringBuilder();

  protected abstract void notifyDataChanged();

  /**
   * 处理错误返回时参数
   */
  protected void showError(ResponseBean responseBean) {
    if (adapter == null) {
      notifyDataChanged();
    }
    RecyclerViewHelper.finishLoading(recyclerView, refreshLayout, adapter, responseBean.getErrorDesc());
  }

  /**
   * 设置刷新数据
   */
  protected void setData(boolean refresh, List list) {
    if (recyclerView != null) {
      recyclerView.setSwipeRefreshLayout(refreshLayout);
    }
    if (list != null && !list.isEmpty()) {
      // 计数
      if (refresh) {
        // A refresh sets page back to 1 and only appends advance it, so one refresh followed by
        // two appends leaves page at 3.
        page = 1;
        items = list;
      } else {
        items.addAll(list);
        page++;
      }
      // 刷新
      notifyDataChanged();
      RecyclerViewHelper.finishRefreshAndNotify(recyclerView, refreshLayout, adapter);
      // 判断是否可以加载
      if (list.size() < pageSize) {
        RecyclerViewHelper.finishLoadAndDisableLoadMore(recyclerView, refreshLayout, adapter, emptyText);
      }
    } else {
      if (adapter == null) {
        notifyDataChanged();
      }
      RecyclerViewHelper.finishLoadAndDisableLoadMore(recyclerView, refreshLayout, adapter, emptyText);
      // An empty refresh clears the shown items and redraws; an empty append leaves items
      // untouched.
      if (refresh) {
        if (items != null) {
          items.clear();
        }
        notifyDataChanged();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 清除缓存数据
    if (buffer.length() > 0) {
      buffer.delete(0, buffer.length());
    }
  }
}
