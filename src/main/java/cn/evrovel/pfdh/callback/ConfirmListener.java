/*
 * Callbacks for a choice that is either confirmed or cancelled.
 */
package cn.evrovel.pfdh.callback;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
