/*
 * Shows the logged-in user's avatar, nickname, id, and phone and WeChat binding states from the
 * cached UserDto, and offers logout, account cancellation and WeChat binding. initViews sets up
 * the rows and fills them once, and each later UserUIEvent fills them again from the cache.
 * Tapping the WeChat row while it is unbound sets waitingWeChatAuth and sends an auth request. The
 * reply arrives through EventDispatcher's onDataChanged, which is registered in onCreate and
 * removed in onDestroy, and it is passed to bindWeChat only while that flag is set.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.common.dialog.ConfirmDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.clipboard.ClipboardUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.ui.widget.ItemTabDataView;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.WeChatHelper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.misano.library.view.XMCircleImageView;

/**
 * 个人数据面板
 */

public class PersonalDataActivity extends BaseEventActivity implements EventDispatcher.DataListener {
    /* 等待微信授权结果 */
    private boolean waitingWeChatAuth;
    /* 是否绑定微信 */
    private boolean wechatBound;
    /* 用户头像 */
    private XMCircleImageView avatarView;
    /* 用户昵称 */
    private ItemTabDataView nameView;
    /* 用户ID */
    private ItemTabDataView uidView;
    /* 电话号码 */
    private ItemTabDataView phoneView;
    /* 微信号 */
    private ItemTabDataView wechatView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    /**
     * Leaves the rows as they were when the user is not logged in or when the cache holds no user.
     */
    private void loadUserInfo() {
        if (!PrefsUtils.isLogined(context)) {
            return;
        }
        UserDto userDto = GlobalInfoCache.getInstance().getUserDto();
        if (userDto == null) {
            return;
        }
        fillUserData(userDto);
    }

    /**
     * Must run after setContentView because every row is looked up by id, and it ends by filling
     * the rows from the cache. The back action finishes the screen; the close and right actions
     * only call their base handlers.
     */
    private void initViews() {
        ((TitleNavigationbar) findViewById(R.id.titlebar)).setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
            }
        });
        avatarView = findViewById(R.id.iv_head);
        nameView = findViewById(R.id.itdv_name);
        nameView.setTitleText(ResourceUtils.getString(R.string.personal_data_nickname));
        nameView.setMoreVisibility(false);
        uidView = findViewById(R.id.itdv_uid);
        uidView.setTitleText(ResourceUtils.getString(R.string.personal_data_id));
        uidView.setMoreVisibility(false);
        uidView.setDelegate(new ItemTabDataView.TabDelegate() {
            @Override
            public void onItemClick() {
                // The account code, which fillUserData stores in the row's tag, is what gets
                // copied, not the displayed random id. A missing or empty tag copies nothing.
                String id = uidView.getTag() == null ? null : uidView.getTag().toString();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ClipboardUtils.copy(activity, id, ResourceUtils.getString(R.string.personal_data_id_copy_success));
            }
        });


        phoneView = findViewById(R.id.itdv_phone);
        phoneView.setTitleText(ResourceUtils.getString(R.string.personal_data_phone));


        wechatView = findViewById(R.id.itdv_wechat);
        wechatView.setTitleText(ResourceUtils.getString(R.string.personal_data_wechat));
        wechatView.setDelegate(new ItemTabDataView.TabDelegate() {
            @Override
            public void onItemClick() {
                // Once the account is bound, taps are ignored. Otherwise the flag is set before
                // the request, so the reply that later comes through onDataChanged is taken as
                // this screen's auth result.
                if (wechatBound) {
                    return;
                }
                waitingWeChatAuth = true;
                // 到微信授权
                WeChatHelper.getInstance().sendLoginAuth();
            }
        });

        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_cancellation).setOnClickListener(this);

        loadUserInfo();
    }

    /**
     * Data that arrives while no auth is pending is ignored. While auth is pending, the next
     * payload is cast to SendAuth.Resp, and the flag is cleared afterward so only that one reply
     * is used.
     */
    @Override
    public void onDataChanged(Object data) {
        if (waitingWeChatAuth) {
            bindWeChat((SendAuth.Resp) data);
            waitingWeChatAuth = false;
        }
    }

    /**
     * Success shows a toast and asks for the user again; the UserUIEvent that follows reloads the
     * rows from the cache.
     */
    private void bindWeChat(SendAuth.Resp resp) {
        // Only the reply's code is sent to the bind endpoint.
        TycoonApi.bindAccount(activity, resp.code, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                ToastUtils.show(ResourceUtils.getString(R.string.bind_phone_wechat_bind_success));
                EventPoster.postUserData();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Logout runs only from onConfirm, through AppFlowUtils.performLogout.
     */
    private void showLogoutDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("退出确认");
        dialog.setMessage("您确认退出登陆吗");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                AppFlowUtils.performLogout(activity);
            }
        });
        dialog.show();
    }

    /**
     * Each binding row shows a bound or unbound label in its own colour, and bound rows also hide
     * their more indicator. An empty avatar URL keeps the current image. The nickname comes from
     * GlobalInfoCache rather than from the DTO.
     */
    private void fillUserData(UserDto userDto) {
        if (!TextUtils.isEmpty(userDto.getHeadAvatar())) {
            ImageLoaderUtil.loadAvatar(activity, userDto.getHeadAvatar(), avatarView);
        }
        nameView.setContentText(GlobalInfoCache.getInstance().getDisplayNickname());
        uidView.setContentText(userDto.randomId);
        uidView.setTag(userDto.getAccountCode());

        if (userDto.hasBindPhone()) {
            phoneView.setContentText(ResourceUtils.getString(R.string.personal_data_has_bind));
            phoneView.setMoreVisibility(false);
            phoneView.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));
        } else {
            phoneView.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            phoneView.setContentText(ResourceUtils.getString(R.string.personal_data_unbound));
        }

        if (userDto.hasBindWeChat()) {
            wechatView.setContentText(ResourceUtils.getString(R.string.personal_data_has_bind));
            wechatView.setMoreVisibility(false);
            wechatView.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));
        } else {
            wechatView.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            wechatView.setContentText(ResourceUtils.getString(R.string.personal_data_unbound));
        }
        userDto.hasBindPhone();
        // Stored for the WeChat row's click handler, which skips auth once the account is bound.
        wechatBound = userDto.hasBindWeChat();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Logout asks for confirmation first, while cancellation opens its own confirmation
        // screen.
        switch (v.getId()) {
            // 退出登陆
            case R.id.tv_logout: {
                showLogoutDialog();
                break;
            }

            // 注销账号
            case R.id.tv_cancellation: {
                CancellationConfirmActivity.start(activity);
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);
        initViews();

        // Paired with removeDataListener in onDestroy, so the dispatcher stops calling this
        // activity once it is destroyed.
        EventDispatcher.getInstance().addDataListener(this);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // A user data change, such as the one posted after binding WeChat, fills the rows again
        // from the cache.
        if (event instanceof UserUIEvent) {
            loadUserInfo();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().removeDataListener(this);
        super.onDestroy();
    }
}
