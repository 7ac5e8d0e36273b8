/*
 * Holds one daily task: its name, icon, description, progress against a total, a status code and a
 * key for its kind. The helpers read taskStatus 1, 2 and 3 as undone, ready to claim and claimed,
 * and match taskKey against fixed strings to tell the buy, video and turntable tasks apart.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 每日任务信息
 */
public class DayTaskListVo extends BaseModel {

    private String id;
    private int progressNow; // 任务当前进度
    private String taskDesc; // 任务描述
    private String taskIcon; // 任务图标
    private String taskKey; // 任务key, buy【商城购买】,watch_video【看视频】,turntable【幻想转盘】
    private String taskName; // 任务名称
    /**
     * A value outside 1 to 3 makes all three status checks false.
     */
    private int taskStatus; // 任务完成状态 1: 未完成，2: 可领取, 3: 已领取
    private int totalProgress;//任务总进度

    public String getId() {
        return id;
    }

    public int getProgressNow() {
        return progressNow;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    /**
     * 是否是商城购买
     */
    public boolean isBuyTask() {
        // The literal comes first, so a null taskKey returns false instead of throwing.
        return "buy".equals(taskKey);
    }

    /**
     * 当前任务是否可以领取
     */
    public boolean isTaskCanReceive() {
        // Only status 2 counts; a task whose progress has reached the total is still not claimable
        // until the status says so.
        return getTaskStatus() == 2;
    }

    /**
     * 当前任务是否已领取
     */
    public boolean isTaskComplete() {
        return getTaskStatus() == 3;
    }

    /**
     * 当前任务是否还没完成
     */
    public boolean isTaskUnDone() {
        return getTaskStatus() == 1;
    }


    /**
     * 是否是转盘任务
     */
    public boolean isTurntableTask() {
        // Exact, case-sensitive match, so a key of "Turntable" is not a turntable task.
        return "turntable".equals(taskKey);
    }

    /**
     * 是否是视频任务
     */
    public boolean isVideoTask() {
        // Same null-safe literal comparison as isBuyTask.
        return "watch_video".equals(taskKey);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgressNow(int progressNow) {
        this.progressNow = progressNow;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }
}
