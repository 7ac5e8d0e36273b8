/*
 * The ordinary sign-in day cell. It uses its own layout, and initView looks up the seven fields
 * that SignInDayView binds and selects. Its ids match the seventh-day cell, so both can be bound
 * through the same base-class code.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evrovel.pfdh.R;

public class SignInDayNormalView extends SignInDayView {

    public SignInDayNormalView(@NonNull Context context) {
        super(context);
    }

    public SignInDayNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInDayNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sign_in_day_normal;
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
