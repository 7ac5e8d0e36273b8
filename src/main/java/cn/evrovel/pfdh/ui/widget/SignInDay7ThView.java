/*
 * The seventh-day sign-in cell. It uses its own layout, and initView fills the seven shared fields
 * that SignInDayView uses for binding and selection. The layout needs all seven ids, because the
 * base class writes to every one of them.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evrovel.pfdh.R;

public class SignInDay7ThView extends SignInDayView {

    public SignInDay7ThView(@NonNull Context context) {
        super(context);
    }

    public SignInDay7ThView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInDay7ThView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sign_in_day_7th;
    }

    @Override
    protected void initView() {
        dayImage = findViewById(R.id.iv_day);
        dayText = findViewById(R.id.tv_day);
        rewardImage = findViewById(R.id.iv_image);
        rewardNumText = findViewById(R.id.tv_num);
        rewardNameText = findViewById(R.id.tv_name);
        shadowImage = findViewById(R.id.iv_shadow);
        checkImage = findViewById(R.id.iv_check);
    }

    @Override
    protected void refreshView() {

    }
}
