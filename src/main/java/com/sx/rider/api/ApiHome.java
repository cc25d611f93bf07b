/*
 * Wraps the rider's delivery-bill endpoints as static calls. Each method fills a new HashMap of
 * parameters, passes it through RequestEntityBuilder2.build, and sends it with ApiBase2 get or
 * post to a URL built on BaseRequestConst.HOST_SERVER. The typed reply is handed to the caller's
 * ResponseMoldel. No state is kept between calls, and every URL is rebuilt on each call, so a
 * change to HOST_SERVER applies from the next request. Most paths share the delivery_bill base
 * from getDeliveryBillUrl; the order detail goes to a separate order service path.
 */
package com.sx.rider.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.sx.rider.model.GroupByStatusModel;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderInfoModel;
import com.sx.rider.model.OrderListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 首页相关请求
 */
public class ApiHome {

    /**
     * Builds the shared base on every call rather than caching it, so it follows the current
     * HOST_SERVER; callers append a suffix such as /page.
     */
    private static String getDeliveryBillUrl() {
        return BaseRequestConst.HOST_SERVER + "/mall4cloud_delivery/r/delivery_bill";
    }

    /**
     * @Description 配送任务列表
     */
    public static void getList(Context context, int pageNum, int status, ApiBase.ResponseMoldel<OrderListModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("status", status);
        // Page size is fixed at 20 here, so pageNum is the only paging input from the caller; page
        // 2 covers items 21 to 40.
        map.put("pageSize", 20);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, getDeliveryBillUrl() + "/page", mapParams, responseMoldel);
    }

    /**
     * @Description 我要接单
     */
    public static void allocation(Context context, long deliveryBillId, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // The same single deliveryBillId key is posted by allocation, pickedUp, transfer and
        // delivered; these four differ only in the path suffix and all reply with a String.
        map.put("deliveryBillId", deliveryBillId);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getDeliveryBillUrl() + "/allocation", mapParams, responseMoldel);
    }

    /**
     * @Description 配送人员配送账单详情
     */
    public static void orderDetail(Context context, long deliveryBillId, ApiBase.ResponseMoldel<ListModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // The bill id goes into the path instead of the map, so the parameter map stays empty. For
        // id 42 the path ends in /delivery_bill/delivery_bill/42, with the base segment repeated.
        ApiBase2.get(context, getDeliveryBillUrl() + "/delivery_bill/" + deliveryBillId, mapParams, responseMoldel);
    }

    /**
     * @Description 账单订单详情
     */
    public static void orderInfoDetail(Context context, long orderId, ApiBase.ResponseMoldel<OrderInfoModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Uses the order service under mall4cloud_order instead of the delivery_bill base, and
        // keys the request by orderId rather than deliveryBillId.
        ApiBase2.get(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_order/r/rider_order/order_detail", mapParams, responseMoldel);
    }

    /**
     * @Description 已取货
     */
    public static void pickedUp(Context context, long deliveryBillId, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("deliveryBillId", deliveryBillId);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getDeliveryBillUrl() + "/pickedup", mapParams, responseMoldel);
    }

    /**
     * @Description 配送中
     */
    public static void transfer(Context context, long deliveryBillId, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("deliveryBillId", deliveryBillId);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getDeliveryBillUrl() + "/transfer", mapParams, responseMoldel);
    }

    /**
     * @Description 已送达
     */
    public static void delivered(Context context, long deliveryBillId, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("deliveryBillId", deliveryBillId);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getDeliveryBillUrl() + "/delivered", mapParams, responseMoldel);
    }

    /**
     * @Description 订单状态分组查询
     */
    public static void groupByStatus(Context context, ApiBase.ResponseMoldel<List<GroupByStatusModel>> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // No filter is sent; the reply is a list of GroupByStatusModel, each giving the count for
        // one status.
        ApiBase2.get(context, getDeliveryBillUrl() + "/group_by_status", mapParams, responseMoldel);
    }
}
