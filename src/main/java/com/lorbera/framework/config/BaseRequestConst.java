package com.lorbera.framework.config;

public class BaseRequestConst {
    /**
     * Static and mutable; stays null until setBaseServerAddress is called.
     */
    public static String HOST_SERVER;//服务器地址
    public static String H5_SERVER;//H5地址


    /**
     * 设置服务器地址
     *
     * @param hostServer 接口地址
     * @param h5Server   H5地址
     */
    public static void setBaseServerAddress(String hostServer, String h5Server) {
        HOST_SERVER = hostServer;
        H5_SERVER = h5Server;
    }

}
