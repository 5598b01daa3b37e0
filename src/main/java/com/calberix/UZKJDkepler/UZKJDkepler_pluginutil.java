/*
 * Turns SDK failure codes into PluginResponse objects whose code is the number as a string and
 * whose data is null. authError picks a fixed Chinese message for six known codes and a generic
 * one for any other code, while addCartError passes the caller's message through unchanged.
 */
package com.calberix.UZKJDkepler;

public class UZKJDkepler_pluginutil {
    
    public static PluginResponse authError(int i) {
        switch(i){
            case -3004:
                return new PluginResponse(String.valueOf(i),"打开授权页面失败",null);

            case -3003:
                return new PluginResponse(String.valueOf(i),"跳转url为null",null);

            case -3002:
                return new PluginResponse(String.valueOf(i),"初始化没有完成",null);

            case -3001:
                return new PluginResponse(String.valueOf(i),"初始化失败",null);

            case -1:
                return new PluginResponse(String.valueOf(i),"获取cookie过程出错",null);

            case 2:
                return new PluginResponse(String.valueOf(i),"用户取消",null);
            default:
                return new PluginResponse(String.valueOf(i),"未定义的失败原因",null);
        }
    }

    public static PluginResponse addCartError(int i, String msg) {
        switch(i){
            default:
                return new PluginResponse(String.valueOf(i),msg,null);
        }
    }
}
