/*
 * A bottom tab bar. Its layout is inflated in the constructor, and each tab has an icon, a title
 * and a red dot. setup must be called before the other methods, because it fills the per-tab
 * arrays. Those arrays run in parallel, indexed by a tab's position in itemIds. A tap plays a
 * click sound, highlights the tapped tab and clears the others, and calls onTabSelected. A second
 * tap on the same tab within 500ms also calls onTabReselected.
 */
package cn.evrovel.pfdh.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.SoundManager;

/** @Description : 底部tab栏 */
@SuppressLint("NewApi")
public class NavigationbarBottom extends LinearLayout implements View.OnClickListener {

    private Context context;
    private NavigationDelegate delegate;
    /** 上次点击相应item的时间 */
    private long[] lastClickTimes;
    /** 按下选中item状态 */
    private boolean showCheckedState = true;

    /**
     * The order of this array sets each tab's index for every other array and callback.
     */
    private int[] itemIds;
    private ImageView[] iconViews;
    private TextView[] titleViews;
    private View[] redDots;
    private View rootView;

    public NavigationbarBottom(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public NavigationbarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Each id must exist in the tab_bottom layout, and each item must contain img_bottom,
     * tv_bottom and view_red.
     */
    private void initItems() {
        lastClickTimes = new long[itemIds.length];
        iconViews = new ImageView[itemIds.length];
        titleViews = new TextView[itemIds.length];
        redDots = new View[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            lastClickTimes[i] = 0;
            View itemView = rootView.findViewById(itemIds[i]);
            // Only the listed items are made visible. Other items keep whatever visibility the
            // layout gives them.
            itemView.setVisibility(VISIBLE);
            iconViews[i] = itemView.findViewById(R.id.img_bottom);
            titleViews[i] = itemView.findViewById(R.id.tv_bottom);
            redDots[i] = itemView.findViewById(R.id.view_red);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * iconRes needs at least as many entries as itemIds, or the loop goes past its end.
     */
    private void setIcons(int[] iconRes) {
        for (int i = 0; i < itemIds.length; i++) {
            iconViews[i].setImageResource(iconRes[i]);
        }
    }

    private void initLayout() {
        // In the layout preview nothing is inflated, so rootView stays null.
        if (isInEditMode()) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_bottom, this);
    }

    private void setTitles(int[] stringIdRes) {
        // A null or empty array hides every title. A shorter array leaves the extra tabs with
        // their layout text.
        if (stringIdRes == null || stringIdRes.length == 0) {
            for (TextView tv : titleViews) {
                tv.setVisibility(GONE);
            }
        } else {
            for (int i = 0; i < itemIds.length; i++) {
                if (i < stringIdRes.length) {
                    titleViews[i].setText(context.getString(stringIdRes[i]));
                }
            }
        }
    }

    public void setup(
        int[] itemIds, int[] iconRes, int[] stringIdRes) {
        this.itemIds = itemIds;
        initItems();
        setIcons(iconRes);
        setTitles(stringIdRes);
    }

    /** 设置选中tag */
    public void setSelectedIndex(int index) {
        // The loop only counts tabs. An index out of range, such as 5 with 4 tabs, deselects every
        // tab.
        int tempIndex = 0;
        for (int tempId : itemIds) {
            if (tempIndex == index) {
                iconViews[index].setSelected(true);
                titleViews[index].setSelected(true);
            } else {
                iconViews[tempIndex].setSelected(false);
                titleViews[tempIndex].setSelected(false);
            }
            tempIndex++;
        }
    }

    /** 设置小红点显示状态 */
    public void setRedDotVisible(int tabIndex, int count) {
        // The tab index wraps by the number of dots. For example, tab 5 with 4 dots lights dot 1.
        // A count of zero or less hides the dot but keeps its space.
        redDots[tabIndex % redDots.length].setVisibility(count > 0 ? VISIBLE : INVISIBLE);

    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playClick();
        int clickId = view.getId();
        int index = 0;
        for (int itemId : itemIds) {
            // 点击tab
            if (itemId == clickId) {
                // 点击高亮icon
                if (showCheckedState) {
                    iconViews[index].setSelected(true);
                    titleViews[index].setSelected(true);
                }
                if (delegate != null) {
                    // onTabSelected fires on every tap. The reselect check is added after it. The
                    // timestamp is updated only when a delegate is set.
                    delegate.onTabSelected(index);
                    long currentTime = System.currentTimeMillis();
                    // The stored time is updated only after an ordinary selection. For example,
                    // taps at t, t+300 and t+600 give selected, reselected, selected, because each
                    // tap is measured from t.
                    if (currentTime - lastClickTimes[index] > 500) {
                        // 更新最后一次点击时间
                        lastClickTimes[index] = System.currentTimeMillis();

                    } else { // 再次点击当前tab图标
                        delegate.onTabReselected(index);
                    }
                }
            }
            // 未点击tab
            else {
                // Resetting the other tabs to 0 means that switching away and back is never
                // counted as a reselect.
                lastClickTimes[index] = 0;
                if (showCheckedState) {
                    iconViews[index].setSelected(false);
                    titleViews[index].setSelected(false);
                }
            }
            index++;
        }
    }

    public void setDelegate(NavigationDelegate delegate) {
        this.delegate = delegate;
    }

    /** 是否显示选中状态（点击的Item状态） */
    public void setShowCheckedState(boolean showCheckedState) {
        this.showCheckedState = showCheckedState;
    }

    public void setTitlesColorRes(int colorId) {
        for (int i = 0; i < itemIds.length; i++) {
            // Uses a color state list, so the title color can follow the selected state set by
            // clicks and setSelectedIndex.
            titleViews[i].setTextColor(context.getResources().getColorStateList(colorId));
        }
    }

    public interface NavigationDelegate {

        /** tab 被选择 */
        void onTabSelected(int position);

        /** 再次点击相同tag */
        void onTabReselected(int position);
    }

}
