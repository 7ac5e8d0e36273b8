package cn.evrovel.pfdh.data.event;

// 刷新看广告抽奖详情
public class RefreshWatchAdDrawInfoEvent extends BaseEvent {
}
