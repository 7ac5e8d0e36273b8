/*
 * A labelled on/off switch row. The image view's selected flag holds the state, and its icon is
 * swapped to match. A tap flips the state and then tells the delegate open or close. setSwitch,
 * setSwitchOpen and setSwitchClose change the state and icon without notifying the delegate, so
 * code can restore a saved value without firing callbacks.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrovel.pfdh.R;

public class ItemSwitchView extends LinearLayout {

    private Context context;
    private TextView labelView;
    private ImageView switchView;
    private SwitchDelegate delegate;

    public ItemSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public ItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_view, this);
        labelView = view.findViewById(R.id.tv_lab);
        switchView = view.findViewById(R.id.img_switch);
        // Starts off. No icon is set here, so the layout's image shows until one of the setters
        // runs.
        switchView.setSelected(false);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A selected flag means open, so a tap while selected closes the switch.
                if (switchView.isSelected()) {
                    setSwitchClose();
                    if (delegate != null) {
                        delegate.close();
                    }
                } else {
                    setSwitchOpen();
                    if (delegate != null) {
                        delegate.open();
                    }
                }
            }
        });
    }

    public void setDelegate(SwitchDelegate delegate) {
        this.delegate = delegate;
    }

    public void setLabText(String text) {
        labelView.setText(text);
    }

    /**
     * Same effect as setSwitchOpen or setSwitchClose. Open uses gy_icon_guan and closed uses
     * gy_icon_kai, and the delegate is not called.
     */
    public void setSwitch(boolean isOpen) {
        if (isOpen) {
            switchView.setSelected(true);
            switchView.setImageResource(R.mipmap.gy_icon_guan);
        } else {
            switchView.setSelected(false);
            switchView.setImageResource(R.mipmap.gy_icon_kai);
        }
    }

    public void setSwitchClose() {
        switchView.setSelected(false);
        switchView.setImageResource(R.mipmap.gy_icon_kai);
    }

    public void setSwitchOpen() {
        switchView.setSelected(true);
        switchView.setImageResource(R.mipmap.gy_icon_guan);
    }

    /**
     * Called only for user taps, after the icon and selected state have already changed.
     */
    public interface SwitchDelegate {
        void open();

        void close();
    }

}
