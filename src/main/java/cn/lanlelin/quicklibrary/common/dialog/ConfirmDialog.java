/*
 * Wraps an AlertDialog builder: title and message go straight to the builder, the callback is
 * stored, and show adds the OK and Cancel buttons before showing.
 */
package cn.lanlelin.quicklibrary.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A yes/no question: the callback hears only the confirmation, cancelling just closes it.
 */
public class ConfirmDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private final AlertDialog.Builder builder;
    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // The callback field is read when OK is pressed, so a callback set after show still
        // counts, and a null one leaves OK only closing the dialog.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
