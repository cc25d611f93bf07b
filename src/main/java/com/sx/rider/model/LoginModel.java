package com.sx.rider.model;

/**
 * 登录、注册返回的数据。
 */
public class LoginModel {
    /*请求头 Authorization 使用的令牌*/
    private String token;

    /**
     * Null when the reply has no token, because Gson leaves absent fields unset.
     */
    public String getToken() {
        return token;
    }
}
