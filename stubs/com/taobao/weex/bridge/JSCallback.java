package com.taobao.weex.bridge;

/** Stand-in for the Weex bridge's callback to a JS function. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
