/*
 * A tappable row with a title, a content text and a "more" indicator. It inflates its layout into
 * itself in the constructor and looks up the child views once. A click on the inner item_view is
 * sent to the TabDelegate. The setters write straight to the cached views.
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

/** @Description : 每选项卡标题 */
@SuppressLint("NewApi")
public class ItemTabDataView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    ImageView moreView;
    private TabDelegate delegate;

    public ItemTabDataView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ItemTabDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view, so the returned rootView
        // is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_item_tab_data, this);
        titleView = rootView.findViewById(R.id.tv_name);
        contentView = rootView.findViewById(R.id.tv_desc);
        moreView = rootView.findViewById(R.id.iv_more);
        // The listener sits on the inner item_view and not on this view, so only taps on that
        // child reach onItemClick.
        rootView.findViewById(R.id.item_view).setOnClickListener(this);
    }

    public void setMoreVisibility(boolean visibilit) {
        if (visibilit) {
            moreView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so the texts do not shift when it is hidden.
            moreView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_view) {
            if (delegate != null) {
                delegate.onItemClick();
            }
        }
    }

    /** 设置标题 */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /** 设置内容 */
    public void setContentText(CharSequence content) {
        contentView.setText(content);
        // Each call makes the content visible again. No method here hides it.
        contentView.setVisibility(VISIBLE);
    }

    /** 设置内容文本颜色 */
    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setDelegate(TabDelegate delegate) {
        this.delegate = delegate;
    }

    public interface TabDelegate {
        void onItemClick();
    }
}
