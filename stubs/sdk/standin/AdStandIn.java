package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.UUID;

/**
 * Stand-in helper shared by the ad SDK stand-ins in stubs/sdk (AnyThink/TopOn, GroMore, Kuaishou):
 * no ad network is reached. Every ad loads at once and, when shown, its callbacks are posted to the
 * main thread in the order that the SDK would give them.
 *
 * Test switch: {@link #closeVideoEarly}. While it is true, every video that is shown (AnyThink
 * rewarded video and full-screen interstitial, GroMore rewarded video, Kuaishou interstitial) is
 * closed before its end: no reward callback, no video-end callback. It defaults to false, a full
 * watch that ends in the reward and then the close.
 */
public final class AdStandIn {
    /** Flip to true in a test to close the next videos early, without reward. */
    public static volatile boolean closeVideoEarly = false;

    /** The eCPM that every stand-in ad reports. */
    public static final double ECPM = 1.0;

    /** The network id that every stand-in ad reports: no real network serves it. */
    public static final int NETWORK_ID = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(String placementId) {
        return TextUtils.isEmpty(placementId) || TextUtils.isEmpty(placementId.trim());
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The ad's content: a grey box with the word "AD". height is in px, or a LayoutParams constant. */
    public static View adBox(Context context, int height) {
        TextView box = new TextView(context);
        box.setText("AD");
        box.setTextColor(Color.WHITE);
        box.setTextSize(18);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.GRAY);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return box;
    }
}
