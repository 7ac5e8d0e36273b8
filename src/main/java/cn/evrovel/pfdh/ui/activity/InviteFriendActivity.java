/*
 * Shows the invite-friends screen and routes its three taps: back, sharing an invite through
 * ShareHelper, and opening MyFriendActivity. Click handling is centralised in onClick, with the
 * activity itself set as the listener on each view.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity
{
    private void initViews()
    {
        ImageView backButton = findViewById(R.id.iv_back);
        TextView myFriend = findViewById(R.id.tv_my_friend);
        // Each of the two views gets status-bar padding separately.
        ViewUtils.addStatusBarPadding(backButton);
        ViewUtils.addStatusBarPadding(myFriend);

        backButton.setOnClickListener(InviteFriendActivity.this);
        myFriend.setOnClickListener(InviteFriendActivity.this);
        findViewById(R.id.iv_operation).setOnClickListener(InviteFriendActivity.this);
    }

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view)
    {
        // The base click handling runs before the id-specific action.
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_operation:
                ShareHelper.startInviteShare(activity);
                break;

            case R.id.tv_my_friend:
                MyFriendActivity.start(activity);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);

        // The status bar is set up after the layout is set, then kept visible.
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarHidden(false, activity);

        initViews();
    }
}
