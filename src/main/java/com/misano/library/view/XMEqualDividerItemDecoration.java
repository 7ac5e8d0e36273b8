/*
 * Item decoration for RecyclerView that reserves space between items and paints a single-color
 * divider into that space, for linear and grid layout managers. getItemOffsets sizes each item's
 * gaps from its adapter position, and onDraw repaints the same gaps, so painted strips line up
 * with the reserved space. Both passes use the same first-row, first-column and grid-inset
 * helpers. The orientation field picks which gaps are used: VERTICAL separates items stacked top
 * to bottom, and HORIZONTAL separates items side by side. The manager type is tested on every call
 * rather than cached, and staggered grids get neither offsets nor drawing.
 */
package com.misano.library.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.misano.library.utils.display.DisplayUtils;

public class XMEqualDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Current orientation. Either {@link DividerItemDecoration#HORIZONTAL} or {@link DividerItemDecoration#VERTICAL}.
     */
    private int orientation = DividerItemDecoration.VERTICAL;
    /**
     * The divider drawable.
     */
    private Drawable divider;  // 设置Item之间的分割线
    /**
     * The size of the divider.
     */
    private int dividerSize;  // 分割线的厚度

    /**
     * 竖直方向绘制时，insetLeft 表示分割线距离左边的距离，insetRight 表示分割线距离右边的距离；
     * 水平方向绘制时，insetTop 表示分割线距离上面的距离，insetBottom 表示分割线距离下面的距离。
     */
    private int insetLeft;  // 分割线左补齐
    private int insetRight;   // 分割线右补齐
    private int insetTop;    // 分割线上补齐
    private int insetBottom;   // 分割线下补齐
    /**
     * 默认构造函数：{@link DividerItemDecoration#VERTICAL} 方向的透明分割线。
     */
    public XMEqualDividerItemDecoration() {
        this.dividerSize = DisplayUtils.dp2px(1.0f);  // 设置分割线的厚度
        this.divider = new ColorDrawable(Color.TRANSPARENT); // 设置分割线填充色默认为透明
    }

    /**
     * @param orientation one of {@link DividerItemDecoration#HORIZONTAL} or {@link DividerItemDecoration#VERTICAL}
     * @param dividerSize size of the divider in pixels
     * @param color       color value, same as in android.graphics.Color
     */
    public XMEqualDividerItemDecoration(int orientation, int dividerSize, int color) {
        // Validation runs before any field is assigned, so an invalid value throws
        // IllegalArgumentException and no decoration is built.
        checkOrientation(orientation); // 检查是否是VERTICAL/HORIZONTAL
        this.orientation = orientation; // 设置分割线的方向
        this.dividerSize = dividerSize;  // 设置分割线厚度
        // Every segment in every draw pass is painted with this one drawable, repositioned by
        // setBounds before each draw call.
        this.divider = new ColorDrawable(color); // 设置分割线填充色
    }


    private void checkOrientation(int orientation) {
        // HORIZONTAL is 0 and VERTICAL is 1, the same values as the RecyclerView and
        // LinearLayoutManager constants, which lets getLinearItemOffsets compare this field with
        // the manager's orientation directly.
        if (orientation != DividerItemDecoration.HORIZONTAL && orientation != DividerItemDecoration.VERTICAL) {
            throw new IllegalArgumentException("Orientation must be RecyclerView.HORIZONTAL or RecyclerView.VERTICAL");
        }
    }

    /**
     * Scratch rectangle reused for every child in each draw pass; getDecoratedBoundsWithMargins
     * overwrites it, so its contents are only valid until the next child is read.
     */
    private final Rect decoratedBounds = new Rect();

    /**
     * {@link GridLayoutManager} 布局下按 {@link DividerItemDecoration#HORIZONTAL} 方向绘制分割线，
     * 每个 item 的左右两侧各画一段。
     */
    private void drawGridHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        // Saving before the optional clipRect and restoring at the end keeps the clip from
        // affecting later drawing on the same canvas.
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {  // 如果分割线不能超出 RecyclerView 的 padding
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            // With clipToPadding, strips of items scrolled under the padding are cut off the same
            // way the children themselves are.
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            // Without clipping, strips run the full height of the RecyclerView, padding included.
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);  // i是当前第几个child，不是adapter position
            final int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // These bounds include decoration offsets and margins, so their left and right edges
            // sit on the outer edges of the gaps reserved by getGridItemOffsets.
            manager.getDecoratedBoundsWithMargins(child, decoratedBounds);
            int[] outer = new int[2];
            getGridHorizontalInsets(parent, position, outer);   // 填入当前item position 的左右分割线的厚度
            int outLeft = outer[0];
            int outRight = outer[1];
            // 左分割线
            int left = decoratedBounds.left + Math.round(child.getTranslationX());
            int right = left + outLeft;
            // The strip spans the parent area from top to bottom, not just the child's height, so
            // in a vertical grid children of the same column paint the same strip.
            divider.setBounds(left, top + insetTop, right, bottom - insetBottom);
            divider.draw(c);
            // 右分割线
            right = decoratedBounds.right + Math.round(child.getTranslationX());
            left = right - outRight;
            divider.setBounds(left, top + insetTop, right, bottom - insetBottom);
            divider.draw(c);
        }
        c.restore();
    }

    /**
     * {@link GridLayoutManager} 布局下按 {@link DividerItemDecoration#VERTICAL} 方向绘制分割线，
     * 每个 item 的上下两侧各画一段。
     */
    private void drawGridVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) { // 如果分割线不能超出 RecyclerView 的 padding
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());

        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);  // i是当前第几个child，不是adapter position
            int position = parent.getChildAdapterPosition(child);
            parent.getDecoratedBoundsWithMargins(child, decoratedBounds);
            int[] outer = new int[2];
            getGridVerticalInsets(parent, position, outer);   // 填入当前item position 的上下分割线的厚度
            int outTop = outer[0];
            int outBottom = outer[1];
            int top = decoratedBounds.top + Math.round(child.getTranslationY());
            int bottom = top + outTop;

            // The strip spans the parent's full width minus the side insets, so every child of a
            // row paints the same horizontal band; it covers the outTop pixels under the outer top
            // edge.
            divider.setBounds(left + insetLeft, top, right - insetRight, bottom);
            divider.draw(c);

            // Here top holds the outer bottom edge and bottom lies outBottom above it, so the next
            // setBounds passes them swapped to keep its top smaller than its bottom.
            top = decoratedBounds.bottom + Math.round(child.getTranslationY());
            bottom = top - outBottom;
            divider.setBounds(left + insetLeft, bottom, right - insetRight, top);
            divider.draw(c);
        }
        c.restore();
    }


    /**
     * {@link LinearLayoutManager} 布局下按 {@link DividerItemDecoration#HORIZONTAL} 方向绘制分割线。
     */
    private void drawLinearHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {   //  如果分割线不能超出 RecyclerView 的 padding
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        // 绘制分割线
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);  // i是当前第几个child，不是adapter position
            int position = parent.getChildAdapterPosition(child);
            // The first item has no gap before it; for a vertical LinearLayoutManager every item
            // counts as first in its row, so nothing is drawn, matching the empty offsets
            // getLinearItemOffsets gives when orientations differ.
            if (isFirstInRow(parent, position)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, decoratedBounds);
            // View absX 经过动画要处理动画偏移量
            final int left = decoratedBounds.left + Math.round(child.getTranslationX());
            // The strip covers exactly the dividerSize pixels that getLinearItemOffsets reserves
            // on the item's left.
            final int right = left + dividerSize;
            divider.setBounds(left, top + insetTop, right, bottom - insetBottom);
            divider.draw(c);
        }
        c.restore();
    }


    /**
     * Draw horizontal.
     */
    private void drawHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        // isLinearLayout excludes GridLayoutManager, so at most one branch runs; any other manager
        // type draws nothing.
        if (isLinearLayout(parent)) {
            drawLinearHorizontal(c, parent);
        } else if (isGridLayout(parent)) {
            drawGridHorizontal(c, parent);
        } else if (isStaggeredLayout(parent)) {
            drawStaggeredHorizontal(c, parent);
        }
    }

    /**
     * {@link StaggeredGridLayoutManager} 布局暂不绘制分割线。
     */
    private void drawStaggeredHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {

    }

    /**
     * Draw vertical.
     */
    private void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        if (isLinearLayout(parent)) {
            drawLinearVertical(c, parent);
        } else if (isGridLayout(parent)) {
            drawGridVertical(c, parent);
        } else if (isStaggeredLayout(parent)) {
            drawStaggeredVertical(c, parent);

        }
    }

    /**
     * {@link LinearLayoutManager} 布局下按 {@link DividerItemDecoration#VERTICAL} 方向绘制分割线。
     */
    private void drawLinearVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {   //  如果分割线不能超出 RecyclerView 的 padding
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        // 绘制分割线
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);  // i是当前第几个child，不是adapter position
            int position = parent.getChildAdapterPosition(child);
            // In a vertical list only position 0 is skipped; in a horizontal list every item
            // counts as first in its column, so no lines are drawn.
            if (isFirstInColumn(parent, position)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, decoratedBounds);
            // View absY 经过动画要处理动画偏移量
            final int top = decoratedBounds.top + Math.round(child.getTranslationY());
            // Covers the dividerSize band reserved above the item by getLinearItemOffsets, shifted
            // by translationY during animations.
            final int bottom = top + dividerSize;
            divider.setBounds(left + insetLeft, top, right - insetRight, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    /**
     * {@link StaggeredGridLayoutManager} 布局暂不绘制分割线。
     */
    private void drawStaggeredVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {

    }

    /**
     * 获取 item 在水平方向上的序号。
     * 网格布局返回从 1 开始的列号；竖直的线性布局返回 1，水平的线性布局返回 position。
     */
    private int getVerticalSpanIndex(@NonNull RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            // 0 means no supported manager; the only caller here has already checked for a grid.
            return 0;
        }
        if (isLinearLayout(parent)) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                return 1;
            }
            return position;
        }
        else if (isGridLayout(parent)) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanCount = manager.getSpanCount(); // 获得一行有几个view
            // VERTICAL
            if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
                // A vertical grid fills each row left to right, so the column is position %
                // spanCount + 1; with spanCount 3, position 4 is in column 2. The index comes from
                // the position alone, which matches the layout when every item takes one span.
                return position % spanCount + 1;
            }
            // HORIZONTAL
            else {
                // A horizontal grid fills each column top to bottom before moving right, so the
                // column is position / spanCount + 1; position 4 with spanCount 3 gives 2.
                return position / spanCount + 1;
            }
        }
        return 0;
    }

    /**
     * Get the top and bottom line insets of a grid item.
     *
     * @param inset 长度必须为2，inset[0] 是 item 上方分割线的厚度，inset[1] 是 item 下方分割线的厚度
     */
    private void getGridVerticalInsets(@NonNull RecyclerView parent, int position, @NonNull int[] inset) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // If this check fails the array is left unchanged; callers pass a fresh zeroed int[2], so
        // the item gets no vertical gap.
        if (manager == null || !isGridLayout(parent) || inset.length != 2) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
        int spanCount = gridLayoutManager.getSpanCount();  // 获得一行（列）可以容纳几个item
        int orientation = gridLayoutManager.getOrientation(); // 获得布局方向

        // orientaion VERTICAL
        if (orientation == GridLayoutManager.VERTICAL) {
            // 第一行的 item 上方不画线，其余 item 上方画整条分割线
            if (isFirstInColumn(parent, position)) {
                inset[1] = 0;
                inset[0] = 0;
            } else {
                inset[0] = dividerSize;
                inset[1] = 0;
            }
        }
        // orientaion HORIZONTAL
        else {
            // Inside each column of a horizontal grid, items take rows 1 to spanCount, and each
            // gap between neighbouring rows is split between them.
            int rowIndex = getHorizontalSpanIndex(parent, position); // 行下标1~n

            // 按行号平分分割线厚度，使每个 item 的上下偏移之和相等
            int top = ((rowIndex - 1) * dividerSize) / spanCount;
            // With spanCount 3 and dividerSize 6, row 1 gets top 0 and bottom 4, row 2 gets 2 and
            // 2, and row 3 gets 4 and 0. Each gap is bottom of row k plus top of row k+1, which is
            // dividerSize minus floor(k·size/span) plus the same floor, so exactly dividerSize.
            // Per-item totals can differ by one pixel when dividerSize is not a multiple of
            // spanCount.
            int bottom = dividerSize - (rowIndex * dividerSize) / spanCount;
            inset[0] = top;
            inset[1] = bottom;
        }

    }

    /**
     * Get the offset of the grid item.
     */
    private void getGridItemOffsets(@NonNull Rect outRect, @NonNull RecyclerView parent, int position) {

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }

        // The cast is unchecked; only getItemOffsets calls this, and only after isGridLayout
        // returned true.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
        int orientation = gridLayoutManager.getOrientation(); // 获得布局方向
        if (orientation == GridLayoutManager.VERTICAL) {
            // 垂直方向画线
            if (this.orientation == DividerItemDecoration.VERTICAL) {
                if (!isFirstInColumn(parent, position)) {
                    // The whole gap goes above each item outside the first row: with spanCount 2,
                    // positions 0 and 1 get nothing and position 2 gets dividerSize on top.
                    outRect.set(0, dividerSize, 0, 0);
                }
            } else {
                // 水平画线
                int[] inset = new int[2];
                getGridHorizontalInsets(parent, position, inset);
                // Column gaps are split across both sides of every item so that all columns keep
                // nearly equal width.
                outRect.set(inset[0], 0, inset[1], 0);
            }

        } else {
            // 水平方向画线
            if (this.orientation == DividerItemDecoration.HORIZONTAL) {
                if (!isFirstInRow(parent, position)) {
                    // The whole gap sits left of each item outside the first column, which holds
                    // positions below spanCount.
                    outRect.set(dividerSize, 0, 0, 0);
                }
            }
            // 垂直方向画线
            else {
                int[] inset = new int[2];
                getGridVerticalInsets(parent, position, inset);
                outRect.set(0, inset[0], 0, inset[1]);
            }

        }

    }

    /**
     * Gets linear item offsets.
     */
    private void getLinearItemOffsets(@NonNull Rect outRect, @NonNull RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // 方向不一样，不画线
        if (orientation != linearLayoutManager.getOrientation()) {
            // Gaps are only reserved across the scroll direction; a vertical decoration on a
            // horizontal list reserves nothing, and the draw pass skips every item as well.
            return;
        }
        // 第一个 item 前面不留分割线
        if ((isFirstInRow(parent, position) && orientation == DividerItemDecoration.HORIZONTAL) || (isFirstInColumn(parent, position) && orientation == DividerItemDecoration.VERTICAL)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // 垂直方向，分割线留在 item 上方
            if (orientation == DividerItemDecoration.VERTICAL) {
                outRect.set(0, dividerSize, 0, 0);
            } else {
                // 水平方向，分割线留在 item 左侧
                outRect.set(dividerSize, 0, 0, 0);
            }
        }
    }

    /**
     * 获取 item 在竖直方向上的序号。
     * 网格布局返回从 1 开始的行号；水平的线性布局返回 1，竖直的线性布局返回 position。
     *
     * @return spanIndex
     */
    private int getHorizontalSpanIndex(@NonNull RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return 0;
        }
        if (isLinearLayout(parent)) {
            // 水平的线性布局只有一行，index 为 1
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() != LinearLayoutManager.VERTICAL) {
                return 1;
            }
            // 竖直的线性布局，index 为 position
            else {
                return position;
            }
        }
        else if (isGridLayout(parent)) {
            GridLayoutManager manager2 = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = manager2.getSpanCount(); // 获得一行有几个view
            if (manager2.getOrientation() == GridLayoutManager.VERTICAL) {
                // In a vertical grid this is the row: spanCount 3 and position 4 give 4 / 3 + 1 =
                // 2.
                return position / spanCount + 1;
            } else {
                // A horizontal grid fills each column top to bottom, so the row is position %
                // spanCount + 1.
                return position % spanCount + 1;
            }
        }
        return 0;

    }

    /**
     * Get the left and right line insets of a grid item.
     *
     * @param inset 长度至少为2，inset[0] 是 item 左侧分割线的厚度，inset[1] 是 item 右侧分割线的厚度
     */
    private void getGridHorizontalInsets(@NonNull RecyclerView parent, int position, @NonNull int[] inset) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Arrays longer than 2 are accepted and only the first two slots are written, unlike
        // getGridVerticalInsets, which requires exactly 2.
        if (manager == null || !isGridLayout(parent) || inset.length < 2) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
        int spanCount = gridLayoutManager.getSpanCount();  // 获得一行（列）可以容纳几个item
        int orientation = gridLayoutManager.getOrientation(); // 获得布局方向

        if (orientation == GridLayoutManager.HORIZONTAL) {
            // 第一列的 item 左侧不画线，其余 item 左侧画整条分割线
            if (isFirstInRow(parent, position)) {
                inset[1] = 0;
                inset[0] = 0;
            } else {
                inset[0] = dividerSize;
                inset[1] = 0;
            }

        } else {
            // Same split as getGridVerticalInsets, with columns in place of rows.
            int columnIndex = getVerticalSpanIndex(parent, position); // 列下标1~n
            // 按列号平分分割线厚度，使每个 item 的左右偏移之和相等
            int left = ((columnIndex - 1) * dividerSize) / spanCount;
            // With spanCount 2 and dividerSize 4, column 1 gets left 0 and right 2, and column 2
            // gets left 2 and right 0, so the gap between them is 4.
            int right = dividerSize - (columnIndex * dividerSize) / spanCount;
            inset[0] = left;
            inset[1] = right;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The superclass leaves outRect empty, so staggered grids, unknown managers and branches
        // that set nothing end with no offsets.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (isLinearLayout(parent)) {
            getLinearItemOffsets(outRect, parent, position);
        } else if (isGridLayout(parent)) {
            getGridItemOffsets(outRect, parent, position);
        }
    }


    /**
     * 是否位于一行的最左侧。
     */
    protected boolean isFirstInRow(@NonNull RecyclerView parent, int position) {
        if (parent.getLayoutManager() == null) {
            // A missing or non-grid, non-linear manager gives false, so callers treat the item as
            // not first.
            return false;
        }
        if (isGridLayout(parent)) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = manager.getSpanCount(); // 获得一行有几个view
            if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
                // In a vertical grid the leftmost column holds positions 0, 3, 6, … with spanCount
                // 3.
                return position % spanCount == 0;
            } else {
                // A horizontal grid fills its first column with positions 0 to spanCount − 1.
                return position < spanCount;
            }
        } else if (isLinearLayout(parent)) {
            // LinearLayoutManager VERTICAL,肯定在第一列
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL) {
                // A vertical list has a single column, so every item is leftmost.
                return true;
            }

            return position == 0;

        }

        return false;
    }

    /**
     * 是否位于一列的最上方。
     */
    protected boolean isFirstInColumn(@NonNull RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return false;
        }
        if (isGridLayout(parent)) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount(); // 获得一行（列）有几个view
            // 纵向的Vertical 第一行
            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // In a vertical grid the first row holds the positions below spanCount.
                return position < spanCount;

            }

            // In a horizontal grid the top row is every spanCount-th position, starting at 0.
            return position % spanCount == 0;

        }
        else if (isLinearLayout(parent)) {
            // LinearLayoutManager HORIZONTAL,肯定在第一行
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() != LinearLayoutManager.VERTICAL) {
                // A horizontal list has a single row, so every item is topmost.
                return true;
            }
            return position == 0;
        }

        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // ItemDecoration.onDraw paints beneath the item views, so strips show only in reserved
        // gaps or behind transparent items.
        if (parent.getLayoutManager() == null || divider == null)
            return;
        // Any value other than VERTICAL goes to drawHorizontal; the constructor check limits the
        // field to the two valid constants.
        if (orientation == DividerItemDecoration.VERTICAL) {
            drawVertical(c, parent);
        }
        else {
            drawHorizontal(c, parent);
        }
    }


    /**
     * 是否是GridLayoutManger布局
     *
     * @param parent the parent
     * @return the boolean
     */
    protected boolean isGridLayout(@NonNull RecyclerView parent) {
        return parent.getLayoutManager() != null && parent.getLayoutManager() instanceof GridLayoutManager;
    }


    /**
     * 是否是LinearLayoutManager布局（不含GridLayoutManager）
     *
     * @param parent the parent
     * @return the boolean
     */
    protected boolean isLinearLayout(@NonNull RecyclerView parent) {
        // GridLayoutManager extends LinearLayoutManager, so grids are excluded here to keep the
        // linear and grid branches apart.
        return parent.getLayoutManager() != null && (parent.getLayoutManager() instanceof LinearLayoutManager && !isGridLayout(parent));
    }


    /**
     * 是否是{@link StaggeredGridLayoutManager}
     *
     * @param parent the parent
     * @return boolean
     */
    protected boolean isStaggeredLayout(@NonNull RecyclerView parent) {
        return parent.getLayoutManager() != null && parent.getLayoutManager() instanceof StaggeredGridLayoutManager;
    }

}
