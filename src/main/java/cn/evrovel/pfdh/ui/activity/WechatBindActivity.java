/*
 * Binds a WeChat account to the signed-in user. onCreate starts WeChat authorization and registers
 * for EventDispatcher data events. The auth response arriving in onDataChanged supplies the code
 * sent to the bind request. The screen finishes when binding succeeds, when it fails, or when a
 * refresh event arrives.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.WeChatHelper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WechatBindActivity extends BaseActivity implements EventDispatcher.DataListener {

    private void initPlaceholder() {
    }

    private void requestWechatAuth() {
        WeChatHelper.getInstance().sendLoginAuth();
    }

    private void makeStatusBarTranslucent() {
        // Lets the window draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    private void bindWechatAccount(SendAuth.Resp resp) {
        // On success the screen shows a toast and posts the bind and user-data events so other
        // listeners can refresh, then finishes. On failure it finishes without a message.
        TycoonApi.bindAccount(activity, resp.code, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                ToastUtils.show(ResourceUtils.getString(R.string.bind_phone_wechat_bind_success));
                EventPoster.postWechatBind();
                EventPoster.postUserData();
                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                finish();
            }
        });
    }

    private void setWechatListening(boolean listening) {
        if (listening) {
            EventDispatcher.getInstance().addDataListener(this);
        } else {
            EventDispatcher.getInstance().removeDataListener(this);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WechatBindActivity.class));
    }

    @Override
    public void onDataChanged(Object dataObject) {
        // Expects the dispatched object to be a SendAuth.Resp, whose code is passed to the bind
        // request.
        bindWechatAccount((SendAuth.Resp) dataObject);
    }

    @Override
    public void onRefresh() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind);
        initPlaceholder();
        makeStatusBarTranslucent();
        requestWechatAuth();
        setWechatListening(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the dispatcher stop delivering events to this finished screen.
        setWechatListening(false);
    }
}
