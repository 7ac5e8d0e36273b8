/*
 * Process-wide registry of four listener lists, reached through a singleton created on first use.
 * The add methods ignore listeners that are already present, and the remove methods drop one. Each
 * notify method calls every listener in one list, in registration order. BaseDialog instances
 * register as DialogListener while started, and that interface declares no callbacks.
 */
package cn.evrovel.pfdh.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发者
 *
 */
public class EventDispatcher {
    private List<ActionListener> actionListeners = new ArrayList<>();
    private List<CallbackListener> cardListeners = new ArrayList<>();
    private List<DataListener> dataListeners = new ArrayList<>();
    private List<DialogListener> dialogListeners = new ArrayList<>();
    private static EventDispatcher instance;

    private EventDispatcher() {
    }

    /**
     * Synchronized so that two first callers cannot each create their own instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void notifyActionListeners() {
        // Iterates the live list. A listener that adds or removes listeners of the same list from
        // inside its callback makes the iterator throw ConcurrentModificationException.
        for (ActionListener listener : actionListeners) {
            listener.onAction();
        }
    }

    public void notifyCallbacks() {
        for (CallbackListener listener : cardListeners) {
            listener.onCallback();
        }
    }

    public void notifyDataChanged(Object data) {
        for (DataListener listener : dataListeners) {
            listener.onDataChanged(data);
        }
    }

    public void notifyDataRefresh() {
        // Uses the same list as notifyDataChanged, but onRefresh carries no data.
        for (DataListener listener : dataListeners) {
            listener.onRefresh();
        }
    }

    public void addDialogListener(DialogListener dialogListener) {
        // Duplicates are judged by equals, so a dialog started twice stays registered once.
        if (dialogListeners.contains(dialogListener)) {
            return;
        }
        this.dialogListeners.add(dialogListener);
    }

    public void addActionListener(ActionListener listener) {
        if (actionListeners.contains(listener)) {
            return;
        }
        this.actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    public void addDataListener(DataListener listener) {
        if (dataListeners.contains(listener)) {
            return;
        }
        this.dataListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        if (!dataListeners.contains(listener)) {
            return;
        }
        this.dataListeners.remove(listener);
    }

    public void removeDialogListener(DialogListener dialogListener) {
        if (!dialogListeners.contains(dialogListener)) {
            return;
        }
        this.dialogListeners.remove(dialogListener);
    }

    public interface ActionListener {
        void onAction();
    }

    public interface CallbackListener {
        void onCallback();
    }

    public interface DataListener {
        void onRefresh();

        void onDataChanged(Object data);
    }

    /**
     * An empty marker interface. Registration only records which dialogs are between onStart and
     * onStop.
     */
    public interface DialogListener {
    }
}
