/*
 * Tests the invite screen's sharing and the My Friends reward claim against the fake server. setUp
 * installs the WeChat host, initialises the app, caches the user, and only then opens the invite
 * screen. The shareTo helper taps share, checks the share dialog's target label, and taps that
 * target. The WeChat test decodes the sent intent's extras. The QQ test decodes the poster from
 * the intent's stream, checks the QR corner pixels, and checks that the share request waits for
 * QQ's result.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.WeChatHost;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.dialog.RewardDialog;
import cn.evrovel.pfdh.dialog.ShareDialog;
import cn.evrovel.pfdh.util.AppHelper;

import com.misano.library.utils.display.DisplayUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Inviting friends: the invite picture shared to WeChat or QQ, and the invited friends' rewards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFriendActivityTest {
    private Activity invite;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        // Gives the WeChat share a target package. The first test checks that the sent intent goes
        // to it.
        WeChatHost.install();
        // a later run: the app set up after the agreement, the account cached
        AppHelper.initApp(RuntimeEnvironment.getApplication());
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        // Settling here lets the user request finish, so the invite screen opens with the account
        // already cached.
        AppDriver.settle();
        invite = AppDriver.start(InviteFriendActivity.class);
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    /** Taps share, then the share dialog's target that shows the label. */
    private void shareTo(int target, String label) throws Exception {
        invite.findViewById(R.id.iv_operation).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof ShareDialog);
        String shown = Screens.viewTree(choice.findViewById(target));
        assertTrue(shown, shown.contains("\"" + label + "\""));
        choice.findViewById(target).performClick();
        AppDriver.settle();
    }

    @Test
    public void theInvitePictureGoesToAWeChatChat() throws Exception {
        shareTo(R.id.view_wechat_friend, "微信好友");

        Intent sent = AppDriver.nextIntent();
        assertEquals(WeChatHost.PACKAGE, sent.getComponent().getPackageName());
        assertNull("a share, not an authorization", WeChatHost.authRequest(sent));
        // Rebuilds the WeChat request from the intent's extras to read its scene and its media
        // object type.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // For WeChat the share is counted as soon as the intent is sent. The QQ test below instead
        // waits for QQ's result.
        assertEquals(1, AppDriver.requests("/mapi/common/share"));
    }

    @Test
    public void theInvitePictureGoesToQqAndTheShareCountsWhenQqIsDone() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a QQ package with Robolectric's package manager, so the app finds QQ installed
        // when it chooses how to share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // The target id view_wechat_circle is the one that shows the QQ label; shareTo's label
        // check pins that mapping.
        shareTo(R.id.view_wechat_circle, "QQ");

        Intent sent = AppDriver.nextIntent();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Bitmap poster;
        // The poster is read back through the content resolver from the EXTRA_STREAM Uri, so the
        // check covers what QQ would receive.
        try (InputStream in = invite.getContentResolver().openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            poster = BitmapFactory.decodeStream(in);
        }
        assertEquals("the poster, whole", 1334, poster.getHeight());
        int qr = DisplayUtils.dp2px(35.0f);
        // The two pixels are the top-left and bottom-right corners of a square of side dp2px(35)
        // in the poster's bottom-right corner, taking the poster as 750 wide. Each must be pure
        // black or white for the QR code to fill that corner.
        for (int corner : new int[]{poster.getPixel(750 - qr, 1334 - qr), poster.getPixel(749, 1333)}) {
            assertTrue("the QR code fills the poster's corner", corner == Color.BLACK || corner == Color.WHITE);
        }
        assertEquals(0, AppDriver.requests("/mapi/common/share"));
        // The share request is counted only after QQ returns RESULT_OK; before that the count is
        // 0.
        shadowOf(invite).receiveResult(sent, Activity.RESULT_OK, null);
        AppDriver.settle();
        assertEquals(1, AppDriver.requests("/mapi/common/share"));
    }

    @Test
    public void anInvitedFriendsRewardIsClaimedFromMyFriends() throws Exception {
        invite.findViewById(R.id.tv_my_friend).performClick();
        Activity friends = AppDriver.next();
        assertTrue(friends instanceof MyFriendActivity);
        ViewGroup list = friends.findViewById(R.id.rv_content);
        assertEquals("好友甲", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).performClick();
        AppDriver.settle();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        assertEquals("X100", ((TextView) reward.findViewById(R.id.tv_num)).getText().toString());
        // The server's coin total after the claim confirms that the reward reached the backend,
        // not just the dialog.
        assertEquals(400, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        TextView operation = list.getChildAt(0).findViewById(R.id.tv_operation);
        assertEquals("已领取", operation.getText().toString());
        // a friend whose reward is not yet available is not claimed
        list.getChildAt(1).performClick();
        AppDriver.settle();
        // A total of one claim request after both taps shows that the second row's tap sent
        // nothing.
        assertEquals(1, AppDriver.requests("/mapi/invite/receive_invite_reward"));
    }
}
