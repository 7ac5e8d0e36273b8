/*
 * Base for screens that show a paged list in a SwipeRefreshLayout and a MyRecyclerView. Subclasses
 * set refreshLayout, recyclerView and adapter, load a page, and then pass the rows to setData or a
 * failed response to showError. setData keeps items and page in step with each batch and calls the
 * abstract notifyDataChanged. RecyclerViewHelper then ends the spinner and turns load-more off
 * when a batch is short or empty.
 */
package cn.evrovel.pfdh.ui.activity.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoRefreshActivity<VH extends RecyclerView.ViewHolder, T> extends BaseActivity {
  protected SwipeRefreshLayout refreshLayout;
  protected MyRecyclerView recyclerView;
  protected RecyclerView.Adapter<VH> adapter;
  /**
   * Next page to request. It starts at 1 and rises by one for every non-empty batch, on refresh
   * and on append alike, and nothing here resets it.
   */
  protected int page = 1;
  protected int pageSize = 10;
  protected List<T> items = new ArrayList<>();
  protected String emptyText;

  private StringBuilder buffer = new StringBuilder();

  protected abstract void notifyDataChanged();

  /**
   * 处理错误返回时参数
   */
  protected void showError(ResponseBean responseBean) {
    // adapter is read only after this call, so any adapter the subclass assigns inside
    // notifyDataChanged is the one handed to the helper.
    if (adapter == null) {
      notifyDataChanged();
    }
    RecyclerViewHelper.finishLoading(recyclerView, refreshLayout, adapter, responseBean.getErrorDesc());
  }

  /**
   * 设置刷新数据
   */
  protected void setData(boolean refresh, List<T> list) {
    if (recyclerView == null) {
      return;
    }
    recyclerView.setSwipeRefreshLayout(refreshLayout);
    if (list != null && !list.isEmpty()) {
      // 计数
      if (refresh) {
        // On refresh, items becomes the very list passed in, so later appends write into the
        // caller's list.
        items = list;
      } else {
        items.addAll(list);
      }
      page++;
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
