package com.lorbera.framework.model;

/**
 * 角色.1.默认基础角色 2.默认加工角色 3.默认烹饪角色 4.默认分装角色 5.默认配送角色 6.默认洗消角色
 */
public class RoleEnum {

    /**
     * Role codes are strings; 7 is not defined here, and 8 to 11 follow after it.
     */
    public static final String ROLE_STOCK      = "1";//基础
    public static final String ROLE_CLEAN      = "2";//加工
    public static final String ROLE_COOK       = "3";//烹饪
    public static final String ROLE_SEPARATE   = "4";//分装
    public static final String ROLE_DELIVERY   = "5";//配送
    public static final String ROLE_DISHWASH   = "6";//洗消
    public static final String ROLE_CHECK      = "8";//检验
    public static final String ROLE_BUYING     = "9";//采购:检验: 配送
    public static final String ROLE_CLEAN_STOCK     = "10";//加工审核
    public static final String ROLE_CLEAN_APPROVED     = "11";//加工入库
}
