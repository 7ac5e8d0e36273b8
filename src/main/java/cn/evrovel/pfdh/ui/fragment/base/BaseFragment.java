/*
 * Common base for the app's fragments: once the activity is created it caches that activity as
 * both activity and context and raises pageSize from 10 to 30 on tablets. It plays a click sound
 * for clicks it receives, and it drops pending main-thread handler work on destroy.
 */
package cn.evrovel.pfdh.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lanlelin.quicklibrary.util.system.DeviceUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.SoundManager;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected Activity activity;
    protected int pageSize = 10;
    protected String tag = toString();
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected View rootView;

    private void initActivityInfo() {
        FragmentActivity fragmentActivity = getActivity();
        activity = fragmentActivity;
        context = fragmentActivity;
        if (DeviceUtils.isTablet(fragmentActivity)) {
            pageSize = 30;
        }
        LogUtils.log(getClass().getName() + "," + tag);
    }

    protected <T extends View> T findView(int id) {
        // Returns null until a subclass sets rootView, for example before LazyFragment inflates
        // it.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivityInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sound-effect toggle itself plays no click sound.
        if (id == R.id.iv_sound_effect) {
            return;
        }
        SoundManager.getInstance().playClick();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted to this
        // handler runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
