package com.sx.rider.model;

/**
 * 首页订单分页列表。
 */
public class OrderListModel extends PageBean<ListModel> {
}
