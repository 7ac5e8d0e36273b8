/*
 * Common base for the app's activities. onCreate fills context, activity, a main-thread Handler
 * and a log tag, and registers a connectivity broadcast receiver; onDestroy empties the Handler's
 * queue and unregisters that receiver. It also plays a click sound in onClick, forwards activity
 * results to QqShareHelper and permission results to PermissionUtils, and records itself in
 * ResourceUtils on each resume.
 */
package cn.evrovel.pfdh.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.permission.PermissionUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.receiver.NetworkChangeReceiver;
import cn.evrovel.pfdh.util.QqShareHelper;
import cn.evrovel.pfdh.util.SoundManager;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * 当前TAG
   */
  protected String tag;

  /**
   * 上下文处理
   */
  protected Context context;
  protected Activity activity;

  /**
   * Handler
   */
  protected Handler handler;

  /**
   * 网络监听
   */
  private NetworkChangeReceiver networkReceiver;
  private IntentFilter intentFilter;

  /**
   * A true call builds a fresh filter and receiver for ConnectivityManager.CONNECTIVITY_ACTION. A
   * false call unregisters the receiver stored by the latest true call, so it must come after one.
   */
  private void toggleNetworkReceiver(boolean isRegister) {
    if (isRegister) {
      intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      networkReceiver = new NetworkChangeReceiver();
      registerReceiver(networkReceiver, intentFilter);
    } else {
      unregisterReceiver(networkReceiver);
    }
  }

  /**
   * 修改窗口样式
   */
  public void applyWindowStyle(boolean isBlackText) {
    ViewUtils.initStatusBar(this);
    ViewUtils.setStatusBarMode(isBlackText, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    QqShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    // A subclass that overrides onClick keeps the click sound only if it calls super.onClick.
    SoundManager.getInstance().playClick();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化上下文
    context = this;
    activity = this;
    // Handler
    handler = new Handler(Looper.getMainLooper());
    // 初始化日志服务
    tag = toString();
    // toString() keeps the Object form unless a subclass overrides it, so the tag carries this
    // instance's class name and hash code.
    LogUtils.init(tag);
    // 注册网络监听
    toggleNetworkReceiver(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 释放Handler中的所有消息
    handler.removeCallbacksAndMessages(null);
    // 注销网络监听
    toggleNetworkReceiver(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtils.debug("onResume", tag);
    // This runs on every resume, so the static field holds whichever activity resumed last.
    ResourceUtils.currentActivity = this;
  }
}
