/*
 * Posted by MainHomeFragment's page-change listener with the newly selected page index.
 */
package com.sx.rider.events;

/**
 * 首页当前显示的列表页（0-3），切到"我的"时为 -1。
 */
public class FragmentChangeEvent {
    private int currentItem;

    public FragmentChangeEvent(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
