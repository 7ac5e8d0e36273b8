/*
 * Builds one runtime-permission request through chained setters. request() then checks which
 * permissions are still missing and either reports success at once, shows the rationale dialog, or
 * asks the platform. Only a request that reaches the platform is parked in PermissionUtils.pending
 * under its own request code. PermissionUtils hands the answer back to onResult, which picks
 * granted, denied or never-ask-again. The callback always gets null as data, together with this
 * request's code.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions on the platform's flow: the missing ones go to
 * Activity.requestPermissions, and the answer comes back through the activity's
 * onRequestPermissionsResult to {@link PermissionUtils#onRequestPermissionsResult}. When all are
 * already granted the callback hears so at once. When the platform wants a rationale, the
 * rationale message is shown first.
 */
public class PermissionRequest {
    /**
     * Each new request takes the next code from this counter, so requests pending at the same time
     * are told apart in PermissionUtils.pending.
     */
    private static int nextRequestCode = 0x5100;

    final Activity activity;
    final int requestCode = nextRequestCode++;
    private final List<String> permissions = new ArrayList<>();
    private boolean cancelable = true;
    private boolean guideToSettings;
    private String rationaleMessage;
    private String settingsTitle;
    private PermissionCallbacks.PermissionCallback callback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... names) {
        Collections.addAll(permissions, names);
        return this;
    }

    /** Whether the rationale and settings dialogs can be dismissed without an answer. */
    public PermissionRequest setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** After "don't ask again", offers to open the app's settings page. */
    public PermissionRequest setGuideToSettings(boolean guideToSettings) {
        this.guideToSettings = guideToSettings;
        return this;
    }

    public PermissionRequest setRationaleMessage(String message) {
        this.rationaleMessage = message;
        return this;
    }

    public PermissionRequest setSettingsTitle(String title) {
        this.settingsTitle = title;
        return this;
    }

    public PermissionRequest setCallback(PermissionCallbacks.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One missing permission that wants a rationale is enough to show the rationale
                // dialog for the whole batch.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // Nothing missing, including an empty permission list, counts as granted without asking
        // the platform.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted(null, requestCode);
            }
            return;
        }
        final String[] asked = missing.toArray(new String[0]);
        // Without a rationale message the platform is asked directly even when a rationale is
        // wanted. Pressing cancel or dismissing the dialog reports denial without asking the
        // platform.
        if (rationale && rationaleMessage != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationaleMessage)
                    .setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(asked))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> denied())
                    .setOnCancelListener(dialog -> denied())
                    .show();
        } else {
            ask(asked);
        }
    }

    private void ask(String[] asked) {
        // Registered before asking, so the answer that comes back through PermissionUtils finds
        // this request.
        PermissionUtils.pending.put(requestCode, this);
        ActivityCompat.requestPermissions(activity, asked, requestCode);
    }

    private void denied() {
        if (callback != null) {
            callback.onPermissionDenied(null, requestCode);
        }
    }

    /** Called with the platform's answer. */
    void onResult(String[] names, int[] results) {
        boolean neverAskAgain = false;
        // An empty result, which the platform can give when the request is interrupted, counts as
        // not granted. With no refusal seen in the loop, it ends as denied.
        boolean granted = results.length > 0;
        for (int i = 0; i < names.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A refused permission for which the platform no longer wants a rationale is taken
                // as never ask again.
                neverAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i]);
            }
        }
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onPermissionGranted(null, requestCode);
        } else if (neverAskAgain) {
            // The settings dialog is shown before the callback runs, and it reuses the rationale
            // message as its text.
            if (guideToSettings) {
                showSettingsGuide();
            }
            callback.onPermissionNeverAskAgain(null, requestCode);
        } else {
            callback.onPermissionDenied(null, requestCode);
        }
    }

    /**
     * OK opens this app's details page in the system settings; cancel only closes the dialog.
     */
    private void showSettingsGuide() {
        new AlertDialog.Builder(activity)
                .setTitle(settingsTitle)
                .setMessage(rationaleMessage)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
