/*
 * Shows an empty screen under a title bar whose back button acts as the system back and whose
 * close button does nothing.
 */
package cn.evrovel.pfdh.ui.activity;

import android.os.Bundle;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;

public class EmptyActivity extends BaseActivity {

    private void initTitleBar() {
        TitleNavigationbar mTitleBar = findViewById(R.id.view_title);
        mTitleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onCloseClick() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the window style is already set when the layout is
        // inflated.
        applyWindowStyle(true);
        setContentView(R.layout.activity_empty);
        initTitleBar();
    }
}
