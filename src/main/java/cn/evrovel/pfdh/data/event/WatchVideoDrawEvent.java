/*
 * An event that carries only a type string; data and tag stay null.
 */
package cn.evrovel.pfdh.data.event;

public class WatchVideoDrawEvent extends BaseEvent {

    public WatchVideoDrawEvent(String type) {
        super(type);
    }
}
