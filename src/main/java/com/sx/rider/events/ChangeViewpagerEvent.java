/*
 * Carries one page index; MainHomeFragment's subscriber passes it straight to
 * ViewPager.setCurrentItem.
 */
package com.sx.rider.events;

/**
 * 切换首页 ViewPager 到指定页（1 为待取货）。
 */
public class ChangeViewpagerEvent {
    private int position;

    public ChangeViewpagerEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
