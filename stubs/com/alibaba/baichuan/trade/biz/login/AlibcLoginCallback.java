package com.alibaba.baichuan.trade.biz.login;

/** Stand-in for the Alibaba Baichuan login: answer of sign-in or sign-out. */
public interface AlibcLoginCallback {
    void onSuccess(int code, String msg, String data);

    void onFailure(int code, String msg);
}
