/*
 * Writes the ad module's debug log lines only while AdSdkConfig.enableLog is set, and turns league
 * numbers into readable network names for those lines.
 */
package cn.lanlelin.adunion.config;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

/**
 * 广告日志，由 AdSdkConfig.enableLog 控制
 */
public class AdLog {

    public static void log(String msg) {
        if (AdSdkConfig.enableLog) {
            LogUtils.debug("AdUnion", msg);
        }
    }

    /**
     * The error message always reaches the log file through ErrorLogger, even with the debug
     * switch off; only the message, not the code, is written there.
     */
    public static void logError(int code, String msg) {
        log(String.format("error code:%s, msg:%s", code, msg));
        ErrorLogger.record(msg);
    }

    /**
     * 激励视频关闭时没有获得奖励
     */
    public static void recordNoReward(int leagueType) {
        log("激励视频未获得奖励，" + getLeagueName(leagueType));
    }

    public static String getLeagueName(int leagueType) {
        switch (leagueType) {
            case AdFlowVo.LEAGUE_TT:
                return "穿山甲";
            case AdFlowVo.LEAGUE_YLH:
                return "优量汇";
            case AdFlowVo.LEAGUE_HUIDU:
                return "灰度联盟";
            case AdFlowVo.LEAGUE_FELINK:
                return "风灵";
            case AdFlowVo.LEAGUE_TT_UNION:
                return "穿山甲聚合联盟";
            case AdFlowVo.LEAGUE_KUAISHOU:
                return "快手";
            case AdFlowVo.LEAGUE_TOPON:
                return "Topon";
            // An unknown league such as 5 still gets a name: the word for league followed by its
            // number.
            default:
                return "联盟" + leagueType;
        }
    }
}
