/*
 * Registers the fragment with the default EventBus from onCreate until onDestroy, so sticky
 * BaseEvent posts reach onMessageEvent on the main thread.
 */
package cn.evrovel.pfdh.ui.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.evrovel.pfdh.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus基类Fragment
 */
public abstract class BaseEventFragment extends BaseFragment {

    public void setEventBusRegistered(boolean on) {
        if (on) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBusRegistered(true);
    }

    /**
     * Empty hook for subclasses to override; it also gives the class the subscriber method that
     * EventBus register requires. Being sticky, the latest sticky BaseEvent is delivered as soon
     * as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onDestroy() {
        setEventBusRegistered(false);
        super.onDestroy();
    }
}
