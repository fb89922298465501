/*
 * Read-only holder for the new-user cash activity settings: the user's status, one cash status for
 * each entry point, the task progress and two cash amounts. Every field has only a getter and no
 * setter or constructor.
 */
package com.quaronia.finevideo.module.newuser.bean;

/**
 * 新人现金活动配置：各入口的现金状态（1 为可领取）与任务进度
 */
public class NewUserCashActivityConfig {
    private int userStatus;
    private int indexCashStatus;
    /**
     * Together with taskTargetNum this gives the progress; for example, 3 and 5 mean three of five
     * tasks are done.
     */
    private int userCompleteTaskNum;
    private int taskTargetNum;
    /**
     * Both cash amounts are held as text rather than as numbers.
     */
    private String userCashMoney;
    private String taskCash;
    /**
     * This field and the five that follow are per-entry cash statuses of the same kind as
     * indexCashStatus.
     */
    private int materialCashStatus;
    private int userDesktopUnloadToolCashStatus;
    private int userLevitatedSphereCashStatus;
    private int userDesktopPushPopWindowCashStatus;
    private int userMsgPushCashStatus;
    private int userFixedPushCashStatus;

    public int getUserStatus() {
        return userStatus;
    }

    public int getIndexCashStatus() {
        return indexCashStatus;
    }

    public int getUserCompleteTaskNum() {
        return userCompleteTaskNum;
    }

    public int getTaskTargetNum() {
        return taskTargetNum;
    }

    public String getUserCashMoney() {
        return userCashMoney;
    }

    public String getTaskCash() {
        return taskCash;
    }

    public int getMaterialCashStatus() {
        return materialCashStatus;
    }

    public int getUserDesktopUnloadToolCashStatus() {
        return userDesktopUnloadToolCashStatus;
    }

    public int getUserLevitatedSphereCashStatus() {
        return userLevitatedSphereCashStatus;
    }

    public int getUserDesktopPushPopWindowCashStatus() {
        return userDesktopPushPopWindowCashStatus;
    }

    public int getUserMsgPushCashStatus() {
        return userMsgPushCashStatus;
    }

    public int getUserFixedPushCashStatus() {
        return userFixedPushCashStatus;
    }
}
