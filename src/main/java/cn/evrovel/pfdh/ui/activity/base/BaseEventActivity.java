/*
 * Adds EventBus registration to BaseActivity: the activity subscribes in onCreate and unsubscribes
 * in onDestroy before the base teardown runs.
 */
package cn.evrovel.pfdh.ui.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.evrovel.pfdh.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {
  /**
   * 注册EventBus 本Activity是否需要监听
   */
  public void registerEventBus(boolean isRegister) {
    if (isRegister) {
      EventBus.getDefault().register(this);
    } else {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 注册EventBus
    registerEventBus(true);
  }

  @Override
  protected void onDestroy() {
    // 注销EventBus
    registerEventBus(false);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onMessageEvent(BaseEvent event) { }
}
