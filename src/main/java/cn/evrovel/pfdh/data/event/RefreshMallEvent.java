/*
 * Holds the type strings for mall refresh events, with a string passed as data. The value of
 * TOGGLE_FAVORITE_STATE differs from its name, so subscribers must compare against the constant
 * rather than its name.
 */
package cn.evrovel.pfdh.data.event;

public class RefreshMallEvent extends BaseEvent {

    /**
     * 收藏状态改变
     */
    public static final String TOGGLE_FAVORITE_STATE = "UPDATE_FAVORITE_STATE";

    /**
     * 刷新兑换记录数据
     */
    public static final String REFRESH_EXCHANGE_RECORD = "REFRESH_EXCHANGE_RECORD";

    public static final String UPDATE_DEBRIS_INCREASE_ONE = "UPDATE_DEBRIS_INCREASE_ONE";

    public static final String UPDATE_DEBRIS_SYNTHESIS_COST = "UPDATE_DEBRIS_SYNTHESIS_COST";

    /**
     * 设置显示记录数据红点
     */
    public static final String SHOW_RECORD_RED = "SHOW_RECORD_RED";

    /**
     * 清除记录数据红点
     */
    public static final String CLEAR_RECORD_RED = "CLEAR_RECORD_RED";


    public static final String TOGGLE_GOODS_STATUS = "TOGGLE_GOODS_STATUS";

    /**
     * Both arguments go straight to BaseEvent; the tag stays null.
     */
    public RefreshMallEvent(String type, String data) {
        super(type, data);
    }
}
