package com.lorbera.framework.eventbus;

/**
 * 区长 采购权限 刷新
 */
public class LeaderPurchaseRefreshEvent {
}
