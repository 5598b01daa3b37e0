package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/** Stand-in for the Alibaba Baichuan trade SDK's init: marks the SDK initialised. */
public class AlibcTradeSDK {
    static boolean initialised;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        initialised = true;
        callback.onSuccess();
    }
}
