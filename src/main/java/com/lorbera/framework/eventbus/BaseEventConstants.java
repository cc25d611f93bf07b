/*
 * Negative int event codes, commented as close-all, back-to-main, server power-down and
 * push-notice signals.
 */
package com.lorbera.framework.eventbus;

public class BaseEventConstants {
    public static final int EVENTCODE_CLOSE_ALL_ACTIVITY = -1;//关闭所有Activity
    public static final int EVENTCODE_BACK_TO_MAIN = -2;//返回主页
    public static final int EVENTCODE_SERVER_POWER_DOWN = -3;//服务器断电

    public static final int EVENTCODE_RECEIVE_NOTICE_FROM_PUSH = -1001;//接收消息推送的公用广播


}
