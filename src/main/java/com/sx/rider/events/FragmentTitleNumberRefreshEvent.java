package com.sx.rider.events;

/**
 * 通知首页重新获取各标签上的订单数量。
 */
public class FragmentTitleNumberRefreshEvent {
}
