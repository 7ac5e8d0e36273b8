/*
 * An event that carries only a type string; data and tag stay null.
 */
package cn.evrovel.pfdh.data.event;

public class BgmEvent extends BaseEvent {

    public BgmEvent(String type) {
        super(type);
    }
}
