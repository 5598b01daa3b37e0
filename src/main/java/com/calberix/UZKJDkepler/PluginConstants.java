package com.calberix.UZKJDkepler;

/**
 * 常量管理
 *
 */
public interface PluginConstants {

    //异常错误码
    String ERROR_CODE_EXCEPTION = "-99999";

    //超时时间
    int TIMEOUT = 15;

}
