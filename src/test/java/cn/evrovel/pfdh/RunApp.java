package cn.evrovel.pfdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: runs the app under Robolectric for a person to look at. Its name does not
 * match Surefire's default includes, so {@code mvn test} skips it; start it with
 *
 * <pre>mvn -B test -Dtest=RunApp [-Dapp.clicks=id,id] [-Dapp.activity=cn.evrovel.pfdh.ui.activity.X]
 *     [-Dapp.qualifiers=w411dp-h891dp-xxhdpi]</pre>
 *
 * It starts the backend stand-in, lets Robolectric create the Application, launches the
 * MAIN/LAUNCHER activity (or app.activity) and follows each activity that the app starts; it plays
 * the system's permission prompt (granting) and the WeChat app (allowing an authorization), taps
 * the views named in app.clicks (resource entry names, looked up in the showing dialog first, then
 * in the activity), and for each screen prints its name and visible texts and writes
 * target/run/&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver.startBackend();
        WeChatHost.install();
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"));
        Deque<String> clicks = new ArrayDeque<>();
        for (String name : System.getProperty("app.clicks", "").split(",")) {
            if (!name.isBlank()) {
                clicks.add(name.trim());
            }
        }
        Activity current = launch(launchIntent());
        ShadowActivity.PermissionsRequest answered = null;
        while (true) {
            AppDriver.settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && WeChatHost.authRequest(next) != null) {
                System.out.println("[run] WeChat asked for an authorization: it allows it");
                next = WeChatHost.answer("run-code");
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("cn.")) {
                current = launch(next);
                continue;
            } else if (next != null) {
                System.out.println("[run] the app opened " + next);
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                AppDriver.grantPermissions(current);
                System.out.println("[run] permissions granted: " + String.join(", ", asked.requestedPermissions));
                continue;
            }
            if (clicks.isEmpty()) {
                break;
            }
            String name = clicks.poll();
            System.out.println("[run] click #" + name + " -> " + find(current, name).performClick());
            AppDriver.settle();
            show(current);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        System.out.println("[run] launching " + intent.getComponent().getClassName());
        Activity activity = AppDriver.start(intent);
        show(activity);
        return activity;
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = null;
        if (id != 0 && dialog != null && dialog.isShowing()) {
            v = dialog.findViewById(id);
        }
        if (v == null && id != 0) {
            v = activity.findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id '" + name + "'");
        }
        return v;
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("[run] screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[run] dialog " + dialog.getClass().getName() + ":\n"
                    + Screens.viewTree(dialog.getWindow().getDecorView()));
        }
        System.out.println("[run] view tree:\n" + Screens.viewTree(activity.getWindow().getDecorView()));
        try {
            Bitmap bitmap = Screens.capture(activity);
            File png = Screens.writePng(bitmap, new File("target/run/" + name + ".png"));
            System.out.println("[run] screenshot: " + png.getAbsolutePath());
        } catch (IllegalStateException e) {
            System.out.println("[run] no screenshot: " + e.getMessage());
        }
    }

    private static Intent launchIntent() {
        String name = System.getProperty("app.activity", "");
        if (!name.isBlank()) {
            return new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launch == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest; pass -Dapp.activity=");
        }
        return launch;
    }
}
