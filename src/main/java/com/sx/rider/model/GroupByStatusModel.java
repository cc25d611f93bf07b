package com.sx.rider.model;

/**
 * 骑士某一状态下的配送单数量，用于首页标签上的数字。
 */
public class GroupByStatusModel {
    /*配送单状态，与 ApiHome.getList 的 status 相同*/
    private int status;
    /**
     * MainHomeFragment shows only statuses 1 to 4 on a tab and drops the rest.
     */
    private int count;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
