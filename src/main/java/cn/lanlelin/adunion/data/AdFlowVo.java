package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * The ad server's answer for one ad position: the league (network) that serves it and the
 * league's own code id. League numbers are the platform ids of AdSdkConfig.enablePlatforms.
 */
public class AdFlowVo extends BaseModel {
    public static final int LEAGUE_TT = 1;
    public static final int LEAGUE_YLH = 2;
    public static final int LEAGUE_HUIDU = 3;
    public static final int LEAGUE_FELINK = 4;
    public static final int LEAGUE_TT_UNION = 6;
    public static final int LEAGUE_KUAISHOU = 7;
    public static final int LEAGUE_TOPON = 8;

    public int leagueType;
    public String leagueCodeId;

    public boolean isTTLeagueType() {
        return leagueType == LEAGUE_TT;
    }

    public boolean isYLHLeagueType() {
        return leagueType == LEAGUE_YLH;
    }

    public boolean isHuiduLeagueType() {
        return leagueType == LEAGUE_HUIDU;
    }

    public boolean isFelinkLeagueType() {
        return leagueType == LEAGUE_FELINK;
    }

    public boolean isTTUnionLeagueType() {
        return leagueType == LEAGUE_TT_UNION;
    }

    public boolean isKuaishouLeagueType() {
        return leagueType == LEAGUE_KUAISHOU;
    }

    public boolean isTopOnLeagueType() {
        return leagueType == LEAGUE_TOPON;
    }
}
