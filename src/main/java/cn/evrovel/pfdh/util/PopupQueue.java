package cn.evrovel.pfdh.util;

import android.app.Dialog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Pop-ups waiting for the one on screen. When a dialog is dismissed its owner calls showNext, and
 * the next waiting pop-up, if any, is shown.
 */
public class PopupQueue {
    private static final Queue<Dialog> QUEUE = new LinkedList<>();

    public static void showNext() {
        Dialog next = QUEUE.poll();
        if (next != null) {
            next.show();
        }
    }
}
