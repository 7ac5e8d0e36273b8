/*
 * Startup screen that runs agreement, permissions and login before handing off to the ad screen.
 * If the agreement is already accepted it goes straight to checkPermissions; otherwise accepting
 * the dialog initializes the app first. Every path out of checkPermissions ends in
 * continueStartup, which initializes the library and runs checkLoginStatus. A stored login, or a
 * normal account from registerOrLogin, goes to the ad screen; otherwise the register or login
 * button appears. Either button starts WeChat authorization, and onDataChanged uses the response
 * to log in or bind the account.
 */
package cn.evrovel.pfdh.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import agreement.ui.dialog.helper.AgreementHelper;
import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.permission.PermissionCallbacks;
import cn.lanlelin.quicklibrary.permission.PermissionRequest;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.WeChatHelper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements EventDispatcher.DataListener {

    /**
     * Set by a register or login click and cleared once the next WeChat result is handled, so
     * results that arrive without a click are ignored.
     */
    boolean waitingWechatLogin;

    /**
     * Both are hidden until checkLoginStatus shows one. onDataChanged uses loginView's visibility
     * to choose between login and binding.
     */
    View loginView, registerView;

    /**
     * Reached on every path through checkPermissions, whether permissions were granted, denied or
     * never asked.
     */
    private void continueStartup() {
        AppHelper.initQuickLibrary(context);
        checkLoginStatus();
    }


    private void bindWechatAccount(SendAuth.Resp resp) {
        // On success the screen refreshes user info and leaves for the ad screen. On error it
        // stays, so the user can press the button again.
        TycoonApi.bindAccount(activity, resp.code, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                ToastUtils.show(ResourceUtils.getString(R.string.bind_phone_wechat_bind_success));
                TycoonApi.getUserInfo(ResourceUtils.getContext());
                showAdAndFinish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }


    private void showPrivacyAgreement() {
        // The error callback does nothing, leaving the user on this screen with startup stopped.
        AgreementHelper.showAgreementDialog(context, ResourceUtils.getString(R.string.protocol_privacy_agreement),
                ResourceUtils.getString(R.string.protocol_user_agreement), new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        // initApp runs first because checkPermissions can reach continueStartup
                        // synchronously.
                        PrefsUtils.setPushSwitchOpen(activity, true);
                        AppHelper.initApp(context);
                        checkPermissions();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
    }

    private void showAdAndFinish() {
        // Finishing right after the launch keeps this screen off the back stack.
        WelcomeAdActivity.start(activity);
        finish();
    }

    private void setWechatListening(boolean listening) {
        if (listening) {
            EventDispatcher.getInstance().addDataListener(this);
        } else {
            EventDispatcher.getInstance().removeDataListener(this);
        }
    }

    private void bindLoginButtons() {
        registerView = findViewById(R.id.ll_register);
        registerView.setOnClickListener(this);
        loginView = findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);
    }


    /**
     * 微信登录
     */
    private void loginWithWechat(Activity activity) {
        // A non-cancelable loading dialog covers the request and is dismissed on both outcomes;
        // only success moves on.
        LoadingDialog.show(activity, false);
        TycoonApi.login(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                LoadingDialog.dismiss();
                TycoonApi.getUserInfo(ResourceUtils.getContext());
                showAdAndFinish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    private void checkPermissions() {
        // Devices from these two makers skip the permission prompt entirely.
        if(AppHelper.isHuawei(context) || AppHelper.isVivo(context)){
            continueStartup();
            return;
        }

        long lastPermissionTime = PrefsUtils.getPermissionTimes(context);

        // The prompt appears when no show has been recorded (a value of 0 or less) or when
        // PrefsUtils reports it is due again.
        if (lastPermissionTime <= 0
                || PrefsUtils.isPermissionShowDue(context)) {

            PermissionRequest request = PermissionRequest.with(activity);
            request.permissions(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            request.setCancelable(false);
            request.setRationaleMessage(getString(R.string.permission_storage_define));
            request.setSettingsTitle(getString(R.string.permission_set_storage_title));
            // Granted, denied and never-ask-again all continue startup, so refusing permissions
            // never blocks the app.
            request.setCallback(new PermissionCallbacks.PermissionCallback() {
                @Override
                public void onPermissionGranted(Object data, int requestCode) {
                    LogUtils.log("permissionCheck doExecuteSuccess");
                    continueStartup();
                }

                @Override
                public void onPermissionNeverAskAgain(Object data, int requestCode) {
                    LogUtils.log("permissionCheck doExecuteFailAsNeverAskAgain");
                    continueStartup();
                }

                @Override
                public void onPermissionDenied(Object data, int requestCode) {
                    LogUtils.log("permissionCheck doExecuteFail");
                    continueStartup();
                }
            });
            request.request();

            // The count and time are saved as soon as the request is launched, not when the user
            // answers.
            PrefsUtils.increasePermissionTimes(context);
            PrefsUtils.saveLastPermissionShowTime(context);
        } else {
            LogUtils.log("not 48h over");
            continueStartup();
        }

    }


    private void checkLoginStatus() {
        // 已经登录
        if (PrefsUtils.isLogined(context)) {
            showAdAndFinish();
        } else {
            // 未登录
            TycoonApi.registerOrLogin(context, new HttpCallback() {
                @Override
                public void onSuccessResponse(Object data) {
                    // A success response carries an AppResponseDto whose data is the UserDto.
                    UserDto user = (UserDto) ((AppResponseDto) data).data;
                    // A cancelled account is checked before a logged-out one, so an account in
                    // both states gets the register button.
                    if (user.isAccountCancellation()) {
                        registerView.setVisibility(View.VISIBLE);
                    } else if (user.isLogout()) {
                        loginView.setVisibility(View.VISIBLE);
                    } else {
                        //调用 userinfo 接口
                        TycoonApi.getUserInfo(ResourceUtils.getContext());
                        showAdAndFinish();
                    }
                }

                @Override
                public void onErrorResponse(ResponseBean responseBean) {
                    // Registering through WeChat is left as the way on.
                    registerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    //--------------------外部方法--------------------

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    //--------------------实现接口--------------------

    @Override
    public void onDataChanged(Object dataObject) {
        // A visible login button means a logged-out account, which logs in again. Otherwise the
        // response code is bound to the current account. The flag is cleared after either choice.
        if (waitingWechatLogin) {
            if (loginView.getVisibility() == View.VISIBLE) {
                loginWithWechat(activity);
                waitingWechatLogin = false;
            } else {
                bindWechatAccount((SendAuth.Resp) dataObject);
                waitingWechatLogin = false;
            }
        }
    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons start the same authorization; which action follows is decided when the
        // response arrives.
        if (v.getId() == R.id.ll_register || v.getId() == R.id.ll_login) {
            waitingWechatLogin = true;
            WeChatHelper.getInstance().sendLoginAuth();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        bindLoginButtons();
        // Startup waits for the agreement; a first run goes through the dialog before anything
        // else.
        if (AgreementHelper.isAgreed(context)) {
            checkPermissions();
        } else {
            showPrivacyAgreement();
        }
        // Listening starts whatever path startup takes and stops in onDestroy.
        setWechatListening(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setWechatListening(false);
    }
}
