/*
 * An event whose payload is stored as data; type and tag stay null.
 */
package cn.evrovel.pfdh.data.event;

public class ShowExchangeRecordEvent extends BaseEvent {

    public ShowExchangeRecordEvent(Object data) {
        setData(data);
    }
}
