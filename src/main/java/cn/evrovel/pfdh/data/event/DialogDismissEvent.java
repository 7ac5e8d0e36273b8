/*
 * Posts to the default EventBus an event tagged with the dismissed dialog's fully qualified class
 * name. The private constructor means instances come only from notifyDialogDismiss.
 */
package cn.evrovel.pfdh.data.event;

import cn.evrovel.pfdh.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class DialogDismissEvent extends BaseEvent {
    private DialogDismissEvent() {
        // Hide constructor
    }

    public static void notifyDialogDismiss(BaseDialog dialog) {
        String name = dialog.getClass().getName();
        BaseEvent event = new DialogDismissEvent();
        event.setTag(name);
        EventBus.getDefault().post(event);
    }
}
