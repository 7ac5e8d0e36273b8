package cn.evrovel.pfdh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.GameServer;
import cn.evrovel.pfdh.ui.activity.WelcomeActivity;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as its user and the system would under Robolectric: the backend stand-in, the
 * main looper that the request threads post to, the activities that the app starts, and the
 * system's permission prompt.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend stand-in and points the app at it. */
    public static void startBackend() throws Exception {
        System.setProperty(RequestBuilder.BACKEND_PROPERTY, GameServer.start());
    }

    public static void stopBackend() {
        // dialogs left open stay subscribed to the app's event bus and would reload in later tests
        ShadowDialog.getShownDialogs().forEach(android.app.Dialog::dismiss);
        shadowOf(Looper.getMainLooper()).idle();
        GameServer.stop();
        System.clearProperty(RequestBuilder.BACKEND_PROPERTY);
    }

    /** Runs the main looper for a while, so that what the request threads post to it runs. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static Activity start(Class<? extends Activity> cls) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next Intent that the app started an activity with (the system's permission prompt aside). */
    public static Intent nextIntent() throws InterruptedException {
        settle();
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        assertNotNull("the app started no activity", next);
        return next;
    }

    /** Starts the next activity that the app asked for. */
    public static Activity next() throws Exception {
        return start(nextIntent());
    }

    /**
     * A first run from the launcher: the user accepts the agreement, the system grants the
     * permissions, the app registers, shows the splash ad and opens MainActivity, returned.
     */
    public static Activity firstRun() throws Exception {
        Activity welcome = start(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        grantPermissions(welcome);
        start(nextIntent());
        return next();
    }

    /** Plays the system's permission prompt: grants what the activity asked for, if it asked. */
    public static boolean grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        return true;
    }

    /** How many requests the backend received on a path, e.g. "/mapi/session/login". */
    public static int requests(String path) {
        synchronized (GameServer.REQUESTS) {
            return (int) GameServer.REQUESTS.stream().filter(r -> r[0].equals(path)).count();
        }
    }
}
