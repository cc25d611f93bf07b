package com.lorbera.framework.eventbus;

/**
 * 中央厨房发布后刷新
 */
public class CentreKitchenRefreshEvent {
}
