/*
 * Offers a small screen of buttons that each launch another screen. onCreateView inflates the
 * layout and stores it in rootView, onActivityCreated then attaches this fragment as click
 * listener to four views, and onClick routes each click by view id to TestActivity, DatasActivity,
 * AppTabActivity or a WebViewActivity showing a fixed page.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.AppTabActivity;
import cn.evrovel.pfdh.ui.activity.DatasActivity;
import cn.evrovel.pfdh.ui.activity.TestActivity;
import cn.evrovel.pfdh.ui.fragment.base.BaseFragment;
import cn.brivirix.web.WebViewActivity;

public class TestFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView as well as returned, and it is inflated without a
        // parent.
        return rootView = inflater.inflate(R.layout.fragment_test, null);
    }

    private void initListeners() {
        findView(R.id.tv_hello_word).setOnClickListener(this);
        findView(R.id.btn_datas_activity).setOnClickListener(this);
        findView(R.id.btn_tabs_activity).setOnClickListener(this);
        findView(R.id.btn_web_activity).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here, after onCreateView has created the view they are looked up
        // in.
        initListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_hello_word:
                TestActivity.start(context);
                break;
            case R.id.btn_datas_activity:
                DatasActivity.start(context);
                break;
            case R.id.btn_tabs_activity:
                AppTabActivity.start(context);
                break;
            case R.id.btn_web_activity:
                // Opens a fixed web address inside the app's own WebViewActivity.
                WebViewActivity.start(context, "http://m.baidu.com/");
                break;
            default:
                break;
        }
    }
}
