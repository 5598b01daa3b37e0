/*
 * Holds the code and data string passed to a PPResultListener.
 */
package uni.pp.ppplugin_alibc.util;

/**
 * 用于Activity返回消息的类
 */
public class PPResultModel {
    public int code;
    public String data;
}
