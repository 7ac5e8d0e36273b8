/*
 * Classifies a RecyclerView's layout manager as grid or plain linear. From the span count,
 * orientation and adapter item count, it reports whether a position sits in the last column or the
 * last row. With no layout manager, or a manager of neither kind, both edge checks return false.
 */
package cn.evrovel.pfdh.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutUtil {
    public static boolean isGridLayout(@NonNull RecyclerView recyclerView) {
        return recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof GridLayoutManager;
    }

    public static boolean isRightEdgeItem(@NonNull RecyclerView recyclerView, int position) {
        if (recyclerView.getLayoutManager() == null) {
            return false;
        }

        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (isGridLayout(recyclerView)) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // Vertical grid: columns repeat every spanCount items, so with 3 spans positions
                // 2, 5 and 8 are rightmost.
                return (((position + 1) % spanCount) == 0);
            } else {
                // Horizontal grid: the last column holds the trailing items. With 10 items and 3
                // spans the remainder is 1, so only position 9 qualifies; with 9 items, positions
                // 6 to 8 do.
                int remainder = count % spanCount;
                if (remainder == 0) {
                    return position >= count - spanCount;
                } else {
                    return position >= count - remainder;
                }
            }
        } else if (isLinearLayout(recyclerView)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // In a vertical list every item spans the full width, so each one is on the right
            // edge; in a horizontal list only the last item is.
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL ||
                    position == count - 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBottomEdgeItem(@NonNull RecyclerView recyclerView, int position) {
        if (recyclerView.getLayoutManager() == null) {
            return false;
        }
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (isGridLayout(recyclerView)) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                int remainder = count % spanCount;
                if (remainder == 0) {
                    return position >= count - spanCount;
                } else {
                    return position >= count - remainder;
                }
            } else {
                return ((position + 1) % spanCount) == 0;
            }
        } else if (isLinearLayout(recyclerView)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Mirror of the right-edge rule: a horizontal list puts every item on the bottom edge,
            // a vertical list only its last item.
            return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ||
                    position == count - 1;
        }
        return false;
    }

    public static boolean isLinearLayout(@NonNull RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so grids must be excluded explicitly.
        return recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !isGridLayout(recyclerView);
    }
}
