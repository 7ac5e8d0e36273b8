/*
 * Keeps at most one spinner dialog in a static field: show first dismisses any earlier one, then
 * finds the activity behind the context and builds an untitled dialog with a transparent
 * background that a touch outside cannot close. dismiss clears the field even when the owning
 * activity is gone.
 */
package cn.lanlelin.quicklibrary.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * The one "please wait" spinner of the app, shown over an activity while a request runs.
 */
public class LoadingDialog {
    private static Dialog dialog;

    /** Shows the spinner over the context's activity (else the activity in front), replacing one already shown. */
    public static void show(Context context, boolean cancelable) {
        // Replacing instead of stacking keeps the static field pointing at the only live dialog.
        dismiss();
        Activity activity = activityOf(context);
        // A finishing or destroyed activity gets no spinner, and the field stays null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            Activity owner = activityOf(dialog.getContext());
            // The dismiss call is skipped on a destroyed activity, but the reference is still
            // dropped so it no longer holds that activity.
            if (dialog.isShowing() && owner != null && !owner.isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers until an Activity turns up; if none does, the activity in front
        // is used.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : ResourceUtils.currentActivity;
    }
}
