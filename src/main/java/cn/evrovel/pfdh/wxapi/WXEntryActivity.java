/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp with this activity as handler. A
 * successful SendAuth response is broadcast through EventDispatcher.notifyDataChanged, while
 * requests, non-auth responses and failed auth responses end the flow through notifyDataRefresh.
 * Both callbacks finish the activity after handling.
 */
package cn.evrovel.pfdh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.util.WeChatHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    //保存 ERR_COMM 错误码，授权流程已由 onResp 结束，onCreate 中据此清除
    private int pendingErrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, WeChatHelper.getAppId(), false);
        // The app is registered with the same id used to create the API object, before any intent
        // is handled.
        wxApi.registerApp(WeChatHelper.getAppId());
        wxApi.handleIntent(getIntent(), this);
        LogUtils.log(this + ",onCreate");

        if(pendingErrCode == BaseResp.ErrCode.ERR_COMM){
            // onResp 已通知结束授权流程并关闭页面，这里只清除错误码
            pendingErrCode = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(this + ",onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces what getIntent returns, keeping it in step with the intent just
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // An incoming request is not acted on; it only ends the auth flow and closes the page.
        LogUtils.log(  this + "openid = " + baseReq.openId);
        finishAuthFlow();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("openid: " + resp.openId + ",errStr: " + resp.errStr
                + ",errCode: " + resp.errCode + ",transaction: " + resp.transaction);

        boolean isAuth = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        if (isAuth) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            // 授权码不写入日志
            LogUtils.log(String.format("country%s,lang:%s,state:%s,url:%s",
                    sendAuthResp.country, sendAuthResp.lang,
                    sendAuthResp.state, sendAuthResp.url));
            // res stays 0 for ERR_COMM and unknown codes, so those end the flow with no toast.
            // Example: ERR_USER_CANCEL sets err_auth_cancel, calls finishAuthFlow and shows a long
            // toast.
            int res = 0;
            switch (resp.errCode) {
                // Only success skips finishAuthFlow; the SendAuth response itself goes to
                // listeners through notifyDataChanged.
                case BaseResp.ErrCode.ERR_OK:
                    EventDispatcher.getInstance().notifyDataChanged(sendAuthResp);
                    res = R.string.errcode_ok;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    res = R.string.err_auth_cancel;
                    finishAuthFlow();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    res = R.string.err_auth_denied;
                    finishAuthFlow();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    // The code is saved and then falls into default, so ERR_COMM gets the same
                    // finishAuthFlow call as unknown codes.
                    pendingErrCode = resp.errCode;
                    // fall through
                default:
                    finishAuthFlow();
                    break;
            }
            if (res != 0) {
                Toast.makeText(this, res, Toast.LENGTH_LONG).show();
            }
        } else {
            finishAuthFlow();
        }
        // Reached on every path, auth or not, so the activity never stays open after a response.
        finish();
    }

    /**
     * Shared by every non-success path; listeners are told the flow ended through
     * notifyDataRefresh, which carries no payload.
     */
    private void finishAuthFlow(){
        EventDispatcher.getInstance().notifyDataRefresh();
    }
}
