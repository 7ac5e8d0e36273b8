/*
 * Carries fragment collection progress and composition counts, with getters that never return null
 * for progress. It checks today's composition count against a limit read from the shared global
 * info cache.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import java.math.BigDecimal;

public class PrizeProgressVo extends BaseModel {

    private int compoundNum ;  //碎片合成次数
    private int debrisNum ;    //碎片数量
    private int id ;       // 碎片id
    private int needNum ;      //所需碎片数量
    private BigDecimal progress ;  //碎片收集进度
    private int todayCompoundNum ;  //今日合成次数
    private BigDecimal upProgress ;

    public int getCompoundNum() {
        return compoundNum;
    }

    public int getDebrisNum() {
        return debrisNum;
    }

    public int getId() {
        return id;
    }

    public int getNeedNum() {
        return needNum;
    }

    /**
     * Returns BigDecimal.ZERO when progress was never set, so callers can compare or display it
     * without a null check. getUpProgress does the same.
     */
    public BigDecimal getProgress() {
        return progress == null ? BigDecimal.ZERO : progress;
    }

    public int getTodayCompoundNum() {
        return todayCompoundNum;
    }

    public BigDecimal getUpProgress() {
        return upProgress == null ? BigDecimal.ZERO : upProgress;
    }

    /**
     * 今日合成次数是否达到上限
     *
     * @return true 达到上限 ; 无全局配置时为 false
     */
    public boolean isTodayCompositeLimited(){
        // The limit is read from the cache on every call and not stored here, so the answer
        // follows whatever global info is cached at that moment.
        AppGlobalInfoDto globalInfo = GlobalInfoCache.getInstance().getAppGlobalInfo() ;
        if(globalInfo == null) return false ;
        int limitNum = globalInfo.getYoyoCompoundVideoNum() ;
        // The limit counts as reached when today's count equals or passes it, so 3 compositions
        // against a limit of 3 is limited. A limit of 0 makes the result true for any non-negative
        // count.
        return getTodayCompoundNum() >= limitNum ;
    }

    public void setCompoundNum(int compoundNum) {
        this.compoundNum = compoundNum;
    }

    public void setDebrisNum(int debrisNum) {
        this.debrisNum = debrisNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeedNum(int needNum) {
        this.needNum = needNum;
    }

    public void setProgress(BigDecimal progress) {
        this.progress = progress;
    }

    public void setTodayCompoundNum(int todayCompoundNum) {
        this.todayCompoundNum = todayCompoundNum;
    }

    public void setUpProgress(BigDecimal upProgress) {
        this.upProgress = upProgress;
    }
}
