/*
 * Sends the rider's login, registration, SMS code and agreement requests. Each one is a fresh
 * parameter map passed through RequestEntityBuilder2.build and sent by ApiBase2 with GET, POST or
 * PUT. Passwords in this class are not sent as typed: each is prefixed with the current time in
 * milliseconds and passed through AesUtils.encrypt. Two base builders split URLs between the auth
 * service and the SMS code service, and several methods use full paths of their own.
 */
package com.sx.rider.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.sx.rider.model.LoginModel;
import com.sx.rider.utils.AesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 登录注册相关请求
 */
public class ApiLogin {

    /**
     * Base for the auth service; loginPassword, loginRiderValidCode and loginFlag append their own
     * suffixes to it.
     */
    private static String getAuthUrl() {
        return BaseRequestConst.HOST_SERVER + "/mall4cloud_auth/ua";
    }

    /**
     * SMS code base used only by loginCode; it differs from the same-named builder in ApiMine,
     * which adds a rider segment.
     */
    private static String getValidCodeUrl() {
        return BaseRequestConst.HOST_SERVER + "/mall4cloud_biz/ua/sms/verification_code";
    }

    /**
     * @Description 登录
     */
    public static void loginPassword(Context context, String mobile, String password, ApiBase.ResponseMoldel<LoginModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        // The mobile number goes under userName and the password under passWord, unlike register,
        // which uses mobile and password; the keys must match what each endpoint reads.
        map.put("userName", mobile);
        // The millisecond clock is prepended before encryption, so with a clock of 1000 and
        // password abc the plaintext is 1000abc. The same password therefore yields a different
        // value on each call.
        map.put("passWord", AesUtils.encrypt(String.valueOf(System.currentTimeMillis()) + password));
        // sysType is sent as the fixed value 102, the same as in loginRiderValidCode.
        map.put("sysType", 102);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getAuthUrl() + "/login_rider_pwd", mapParams, responseMoldel);
    }

    /**
     * @Description 验证码登录
     */
    public static void loginCode(Context context, String mobile, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // Only the mobile is meaningful here and validCode is sent blank. The reply is a String
        // rather than a LoginModel, so logging in with the received code goes through
        // loginRiderValidCode.
        map.put("validCode", "");
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, getValidCodeUrl() + "/login_code", mapParams, responseMoldel);
    }

    /**
     * @Description 获取注册验证码
     */
    public static void registerCode(Context context, String mobile, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", "");
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Uses a full path with a rider segment rather than getValidCodeUrl, and PUT like the
        // other code requests.
        ApiBase2.put(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_biz/ua/sms/rider/verification_code/register", mapParams, responseMoldel);
    }

    /**
     * @Description 校验验证码
     */
    public static void registerCheckCode(Context context, String mobile, String code, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", code);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.put(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_biz/ua/sms/rider/verification_code/check_register", mapParams, responseMoldel);
    }

    /**
     * @Description 手机号和验证码登录配送员
     */
    public static void loginRiderValidCode(Context context, String mobile, String code, ApiBase.ResponseMoldel<LoginModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", code);
        map.put("sysType", 102);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.post(context, getAuthUrl() + "/login_rider_valid_code", mapParams, responseMoldel);
    }

    /**
     * @Description 配送人员服务协议
     */
    public static void protocal(Context context, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_admin/ua/app/sys_config/rider_server_protocal", mapParams, responseMoldel);
    }

    /**
     * @Description 配送人员隐私政策
     */
    public static void privacy(Context context, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        ApiBase2.get(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_admin/ua/app/sys_config/rider_privacy_protocol", mapParams, responseMoldel);
    }

    /**
     * @Description 配送人员展示验证码登录
     */
    public static void loginFlag(Context context, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // The flag arrives as a plain String; any parsing of it is left to the caller.
        ApiBase2.get(context, getAuthUrl() + "/get_rider_show_validcode_login_flag", mapParams, responseMoldel);
    }

    /**
     * @Description 注册
     */
    public static void register(Context context, String mobile, String password, int cityId, String registerSmsFlag, ApiBase.ResponseMoldel<LoginModel> responseMoldel) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("cityId", cityId);
        // Encrypted the same way as in loginPassword, with its own clock read as the prefix.
        map.put("password", AesUtils.encrypt(String.valueOf(System.currentTimeMillis()) + password));
        // registerSmsFlag is forwarded unchanged under the key checkRegisterSmsFlag; nothing here
        // checks it.
        map.put("checkRegisterSmsFlag", registerSmsFlag);
        Map<String, Object> mapParams = RequestEntityBuilder2.build(map);
        // Registration goes to the delivery service under a ua path, not the auth service, yet its
        // reply is still typed as LoginModel.
        ApiBase2.post(context, BaseRequestConst.HOST_SERVER + "/mall4cloud_delivery/ua/delivery_rider_info/register", mapParams, responseMoldel);
    }
}
