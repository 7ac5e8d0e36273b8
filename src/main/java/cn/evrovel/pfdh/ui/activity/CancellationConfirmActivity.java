/*
 * Shows the account-cancellation confirmation screen with a title bar whose back action closes it.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.AppFlowUtils;

/**
 * Confirmation screen. The cancellation button hands off to
 * AppFlowUtils.performAccountCancellation instead of acting here.
 */
public class CancellationConfirmActivity extends BaseActivity {

    TitleNavigationbar titleBar;

    /**
     * Back finishes this screen, while right and close run only the listener's default behaviour.
     * The cancellation button is routed to this activity's onClick.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
            }
        });
        findViewById(R.id.tv_cancellation).setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CancellationConfirmActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base handler runs first, and only the cancellation button id is handled here. This
        // method does not finish the activity itself after starting the cancellation flow.
        switch (view.getId()) {
            case R.id.tv_cancellation:
                AppFlowUtils.performAccountCancellation(activity);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_confirm);
        initTitleBar();
    }
}
