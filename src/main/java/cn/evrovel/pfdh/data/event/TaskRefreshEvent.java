/*
 * An empty event; subscribers identify it by its class alone.
 */
package cn.evrovel.pfdh.data.event;

public class TaskRefreshEvent extends BaseEvent {
    public TaskRefreshEvent() {
    }
}
