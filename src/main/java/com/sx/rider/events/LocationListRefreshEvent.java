package com.sx.rider.events;

/**
 * 保存了新的定位后发出，各列表据此刷新距离。
 */
public class LocationListRefreshEvent {
}
