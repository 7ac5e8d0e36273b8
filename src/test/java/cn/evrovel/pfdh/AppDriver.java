package cn.evrovel.pfdh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import backend.GameServer;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.ui.activity.WelcomeActivity;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.AppHelper;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.utils.thread.ThreadPool;

import okhttp3.OkHttpClient;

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
        // answers still on their way would post their toasts into the next test
        try {
            settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        GameServer.stop();
        System.clearProperty(RequestBuilder.BACKEND_PROPERTY);
    }

    /**
     * Runs the main looper until the app is quiet: no request of the request layer in flight, no
     * task in the app's thread pool (files saved from answers) and nothing left for the main
     * thread, for a few turns in a row (at most ten seconds).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = requestsInFlight() + poolTasks() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests that the request layer's OkHttp client is running. */
    private static int requestsInFlight() {
        try {
            Field client = RequestBuilder.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tasks that the app's thread pool has been given and not yet finished. */
    private static int poolTasks() {
        try {
            Field executor = ThreadPool.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(ThreadPool.getInstance());
            return (int) (pool.getTaskCount() - pool.getCompletedTaskCount());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper's clock run on (animations, countdowns, delayed posts), then settles. */
    public static void pass(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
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

    /**
     * A user who accepted the agreement on an earlier run and is logged in: the set-up that the
     * Application runs once agreed, then the global settings, the account and its coin offer, as
     * the app fetches them when it comes back on a new day.
     */
    public static void signedIn() throws InterruptedException {
        AppHelper.initApp(RuntimeEnvironment.getApplication());
        AppFlowUtils.fetchAppGlobalInfo(RuntimeEnvironment.getApplication());
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        WishCoinManager.getInstance().fetchCoinInfo();
        settle();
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
