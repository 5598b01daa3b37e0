/*
 * Plain value holder: the constructor fills all three public fields, and callers such as the
 * error-mapping tests read them directly.
 */
package com.calberix.UZKJDkepler;

/**
 * 插件返回结果：code 为错误码文本，msg 为说明，data 为附带数据
 */
public class PluginResponse {
    public String code;
    public String msg;
    public Object data;

    public PluginResponse(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
