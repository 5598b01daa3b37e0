package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for the Alibaba Baichuan trade SDK: answer of its init. */
public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
