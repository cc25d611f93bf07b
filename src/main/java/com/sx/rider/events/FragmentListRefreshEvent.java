package com.sx.rider.events;

/**
 * 订单状态变化后，通知首页各列表重新加载。
 */
public class FragmentListRefreshEvent {
}
