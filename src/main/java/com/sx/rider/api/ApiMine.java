/*
 * Sends the rider's profile, earnings, withdrawal, upload-credential and account-change requests.
 * Each method builds a new parameter map, runs it through RequestEntityBuilder2.build, and hands
 * it to ApiBase2, using GET for reads and PUT or POST for changes. The typed reply goes to the
 * caller's ResponseMoldel. Paged lists fix pageSize at 20 and take only pageNum. Uploaded object
 * names get a leading slash, and passwords are clock-prefixed and encrypted with AesUtils before
 * sending. Changing the phone number takes three calls: request a code for the current number,
 * check it, then send the new number with a flag.
 */
package com.sx.rider.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.sx.rider.model.PageBean;
import com.sx.rider.model.UserModel;
import com.sx.rider.model.UserOtherModel;
import com.sx.rider.model.incomePageModel;
import com.sx.rider.model.withdrawRecordModel;
import com.sx.rider.utils.AesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 我的页面相关请求
 */
public class ApiMine {

    /**
     * Base for the delivery service; most methods here append a path below it.
     */
    private static String getDeliveryUrl() {
        return BaseRequestConst.HOST_SERVER + "/mall4cloud_delivery/r";
    }

    /**
     * Includes a rider segment, unlike the same-named builder in ApiLogin, so the two cannot be
     * swapped.
     */
    private static String getValidCodeUrl() {
        return BaseRequestConst.HOST_SERVER + "/mall4cloud_biz/ua/sms/rider/verification_code";
    }

    /**
     * @Description 配送人员信息
     */
    public static void mineInfo(Context context, ApiBase.ResponseMoldel<UserModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, getDeliveryUrl() + "/delivery_rider_info/info", mapParams, responseMoldel);
    }

    /**
     * @Description 配送人员信息
     */
    public static void mineOtherInfo(Context context, ApiBase.ResponseMoldel<UserOtherModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Same service as mineInfo but uses the /my path, replying with UserOtherModel instead of
        // UserModel.
        ApiBase2.get(context, getDeliveryUrl() + "/delivery_rider_info/my", mapParams, responseMoldel);
    }

    /**
     * @Description 提现记录
     */
    public static void withdrawRecord(Context context, int pageNum,  ApiBase.ResponseMoldel<PageBean<withdrawRecordModel>> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // Fixed page size of 20, the same as incomePage, so page 3 covers records 41 to 60.
        map.put("pageSize", 20);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, getDeliveryUrl() + "/delivery_rider_withdraw_record/page", mapParams, responseMoldel);
    }

    /**
     * @Description 余额提现
     */
    public static void balanceWithdraw(Context context, int amount, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // amount is an int passed on unchanged; no unit conversion or range check happens here.
        map.put("amount", amount);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getDeliveryUrl() + "/delivery_rider_withdraw_record", mapParams, responseMoldel);
    }

    /**
     * @Description 收益账单统计
     */
    public static void incomePage(Context context, int pageNum, ApiBase.ResponseMoldel<PageBean<incomePageModel>> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // Paging matches withdrawRecord: pageNum comes from the caller and pageSize is fixed at
        // 20.
        map.put("pageSize", 20);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, getDeliveryUrl() + "/delivery_bill/incomePage", mapParams, responseMoldel);
    }

    /**
     * @Description 阿里云oss权限和token
     */
    public static void uploadToken(Context context, int fileNum, ApiBase.ResponseMoldel<AliyunOssAuthModel> responseMoldel) {
        // fileNum is sent unchanged with the OSS credential request; current callers pass 1.
        Map<String, Object> map = new HashMap<>();
        map.put("fileNum", fileNum);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Goes to the biz service under a ua path, not to the delivery base.
        ApiBase2.get(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_biz/ua/oss/info", mapParams, responseMoldel);
    }

    /**
     * @Description 修改配送员头像
     */
    public static void changeHeaderImg(Context context, String objectName, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // A leading slash is added to the OSS object name, so riders/a.png is stored as
        // /riders/a.png. A name that already starts with a slash would end up with two.
        map.put("img", "/" + objectName);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getDeliveryUrl() + "/delivery_rider_info/img", mapParams, responseMoldel);
    }

    /**
     * @Description 实名认证
     */
    public static void realnameAuth(Context context, String name, String idCardNo, String idCardImage, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // idType is fixed at 1 for every call.
        map.put("idType", 1);
        map.put("name", name);
        // The ID image name gets the same leading slash as the avatar in changeHeaderImg.
        map.put("idImg", "/" + idCardImage);
        map.put("idNo", idCardNo);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getDeliveryUrl() + "/delivery_rider_info/realnameAuth", mapParams, responseMoldel);
    }

    /**
     * @Description 验证当前手机号验证码
     */
    public static void changePhoneCheckCode(Context context, String mobile, String verifyCode, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", verifyCode);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Checks the code for the current number; the reply comes back as a String.
        ApiBase2.put(context, getValidCodeUrl() + "/check_update_phone", mapParams, responseMoldel);
    }

    /**
     * @Description 修改手机号, 校验当前手机号获取验证码
     */
    public static void changePhoneCode(Context context, String mobile, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // Requests a code for the current number, with validCode sent blank.
        map.put("validCode", "");
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getValidCodeUrl() + "/update_phone", mapParams, responseMoldel);
    }

    /**
     * @Description 修改手机号
     */
    public static void changePhone(Context context, String mobile, String checkUpdatePhoneSmsFlag, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // The new number is sent under telephone, not under mobile as in the code requests.
        map.put("telephone", mobile);
        // The flag is forwarded unchanged; this method does not validate it.
        map.put("checkUpdatePhoneSmsFlag", checkUpdatePhoneSmsFlag);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getDeliveryUrl() + "/delivery_rider_info/update_rider_telphone", mapParams, responseMoldel);
    }

    /**
     * @Description 修改密码
     */
    public static void changePassword(Context context, String oldPassword, String newPassword, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // Each password gets its own clock read, so the two prefixes may differ by a millisecond
        // or more. Both follow the same prefix-then-encrypt scheme as login.
        map.put("oldPassword", AesUtils.encrypt(String.valueOf(System.currentTimeMillis()) + oldPassword));
        map.put("newPassword", AesUtils.encrypt(String.valueOf(System.currentTimeMillis()) + newPassword));
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getDeliveryUrl() + "/delivery_rider_info/update_rider_pwd", mapParams, responseMoldel);
    }
}
