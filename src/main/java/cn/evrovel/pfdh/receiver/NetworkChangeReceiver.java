/*
 * Logs every broadcast it receives and, only for the connectivity-change action, tells
 * EventDispatcher to notify its action listeners; other actions are only logged.
 */
package cn.evrovel.pfdh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.listener.EventDispatcher;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("网络状态改变");
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            EventDispatcher.getInstance().notifyActionListeners();
        }
    }


}
