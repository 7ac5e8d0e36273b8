/*
 * Clock-in cell that takes all its behaviour from LuckyDrawClockInView and only supplies
 * view_clock_in_normal through getLayoutId. Because the base class finds its children by id in
 * initView, that layout must provide the same ids.
 */
package cn.lanlelin.draw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evrovel.pfdh.R;

public class LuckyDrawClockInNormalView extends LuckyDrawClockInView {

    public LuckyDrawClockInNormalView(@NonNull Context context) {
        super(context);
    }

    public LuckyDrawClockInNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckyDrawClockInNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_clock_in_normal;
    }
}
